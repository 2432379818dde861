package com.excel.mlearn.excelearn.test_player.view;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Timer task that shows the report page on the UI thread.
 */
public class ReportTimerTask extends TimerTask {

	final TestPlayer testPlayer;
	
	final JSONObject response;

	/**
	 * Constructor
	 * @param context test player
	 * @param reportInfo report response
	 */
	public ReportTimerTask(final TestPlayer context, final JSONObject reportInfo) {
		super();
		testPlayer = context;
		response = reportInfo;
	}

    @Override
    public void run() {
    	testPlayer.runOnUiThread(new ReportLaunchTask(this));
    }
}
