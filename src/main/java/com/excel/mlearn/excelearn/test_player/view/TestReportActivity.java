/*
 * Fetches and shows one user's test report. onCreate binds the views, staggers their entrance
 * animations and registers a receiver on receiverAction. onStart shows a loading dialog and sends
 * a "GetTestReport" request tagged with that same action; handleIntent takes the reply.
 * handleIntent parses a JSON array of summaries and passes the first to showReport, which fills
 * the pie chart and the count texts. A parse or data failure shows an error dialog whose OK button
 * closes the screen with RESULT_CANCELED.
 */
package com.excel.mlearn.excelearn.test_player.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.IntentListener;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.view.ViewUtils;
import app.features.UserSessionManager;
import app.network.request.ApiRequest;
import app.network.request.Endpoints;
import app.session.net.RequestType;
import app.test.model.TestReportRequest;
import app.test.ui.FinishClickListener;
import app.test.ui.TestSummary;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test report activity.
 */
public class TestReportActivity extends SAIBActivity
		implements View.OnClickListener, IntentListener {

	/**
	 * user name
	 */
	public TextView userNameText;

	public TextView testNameText;

	/**
	 * total marks
	 */
	public TextView totalMarksText;

	/**
	 * total questions
	 */
	public TextView totalQuestionsText;

	public TextView obtainedMarksText;

	public TextView wrongCountText;

	public TextView correctCountText;

	/**
	 * no of question not attempted
	 */
	public TextView notAttemptedCountText;

	/**
	 * pie chart
	 */
	public ConstraintLayout pieChartLayout;

	public LinearLayout wrongAnswersLayout;

	public LinearLayout correctAnswersLayout;

	public LinearLayout notAttemptedLayout;

	public String receiverAction = "";
	
	public BroadcastReceiver receiver;
	
	/**
	 * PieGraph.setData keeps this same array, so the counts written by showReport are what the
	 * chart draws on its next redraw.
	 */
	public float[] chartValues = new float[] { 5, 3, 2 };

	public TestSummary summary;

	public TestReportRequest reportRequest;

	public ArrayList<TestSummary> summaries;

	/**
	 * Used by the error dialogs: it ends the screen and reports RESULT_CANCELED to the caller.
	 */
	public View.OnClickListener closeClickListener = new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				Intent resultIntent = new Intent();
				setResult(RESULT_CANCELED, resultIntent);
				finish();
			}
	};

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_report_activity);
		// buildRequestParams and handleIntent both read this request, so the launching intent must
		// carry it under "testreportrequest".
		reportRequest = getIntent().getParcelableExtra("testreportrequest");
		UserSessionManager.getInstance(this);
		RelativeLayout reportTabLayout =
				(RelativeLayout) findViewById(R.id.reportPagerTab);
		final ImageView reportPageBackImage =
				(ImageView) findViewById(R.id.back_image);
		reportPageBackImage.setOnClickListener(new FinishClickListener(this));
		obtainedMarksText = (TextView) findViewById(R.id.obtainedMarks);
		// All entrances use zoom_enter_view. The chart starts after the platform's medium
		// animation time, and the three count layouts follow it at 100, 200 and 300 ms later.
		Animation animationTitle = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
		animationTitle.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime));
		totalMarksText = (TextView) findViewById(R.id.totalMarks);
		totalQuestionsText = (TextView) findViewById(R.id.totalQuestionCount);
		testNameText = (TextView) findViewById(R.id.reportTestNameTextview);
		userNameText = (TextView) findViewById(R.id.userNameTextview);
		pieChartLayout = (ConstraintLayout) findViewById(R.id.pieChartLayout);
		pieChartLayout.startAnimation(animationTitle);
		wrongAnswersLayout = (LinearLayout) findViewById(R.id.wrongAnsLayout);
		correctAnswersLayout = (LinearLayout) findViewById(R.id.correctAnsLayout);
		notAttemptedLayout = (LinearLayout) findViewById(R.id.notAttemptedLayout);
		Animation animationCorrect = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
		animationCorrect.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 100);
		wrongAnswersLayout.startAnimation(animationCorrect);
		Animation animationWrong = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
		animationWrong.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 200);
		correctAnswersLayout.startAnimation(animationWrong);
		Animation animationNotAttempted = AnimationUtils.loadAnimation(this, R.anim.zoom_enter_view);
		animationNotAttempted.setStartOffset(getResources().getInteger(android.R.integer.config_mediumAnimTime) + 300);
		notAttemptedLayout.startAnimation(animationNotAttempted);
		wrongCountText = (TextView) findViewById(R.id.wrongAnsCount);
		correctCountText = (TextView) findViewById(R.id.correctAnsCount);
		notAttemptedCountText = (TextView) findViewById(R.id.notAttemptedCount);
		TextView reportText = (TextView) findViewById(R.id.notAttempted);
		reportText = (TextView) findViewById(R.id.wrongAns);
		reportText = (TextView) findViewById(R.id.correctAns);
		// The action is built from the runtime class name, giving
		// "TestReportActivityexcel.mlearn.demo" for this class. The same string tags the API
		// request below, so the reply reaches this receiver.
		receiverAction = this.getClass().getSimpleName() + "excel.mlearn.demo";
		// onDestroy unregisters this receiver.
		receiver = new WeakIntentReceiver(this);
		registerReceiver(receiver, new IntentFilter(receiverAction));
	}


    @Override
    public void onStart() {
        super.onStart();
		// onStart runs each time the activity becomes visible, so the report is requested again on
		// each return to the screen.
		try {
			LoadingDialogManager.showDialog(this,
					getResources().getString(R.string.loading_test_report_text));
			final ApiRequest reportRequestApi = new ApiRequest(getApplication(),
					receiverAction, "GetTestReport");
			reportRequestApi.send(RequestType.JSON_ARRAY, 1,
					Endpoints.testsReportUrl, buildRequestParams());
		} catch (Exception bee) {
			bee.printStackTrace();
        }
    }

    @Override
	public void handleIntent(Intent twoActionIntent) {
		try {
			// The dialog is dismissed first, so it closes on every outcome, including a null
			// intent.
			LoadingDialogManager.dismissDialog();
            if(twoActionIntent == null) {
                return;
            }
            // A missing DataStatus reads as 0. Missing extras throw here, and the outer catch
            // shows the error dialog.
            int dataStatus = twoActionIntent.getExtras().getInt("DataStatus", 0);

            // On a network error, the no-network dialog is shown and nothing is parsed.
            if (twoActionIntent.getExtras().getString("Error", "").
					equals("networkError")) {
            	AppUtils.showNoNetworkDialog(this);
            	return;
            }
            // parcelType names the extra that holds the JSON payload string.
            final String routerKey = twoActionIntent.getExtras().getString("parcelType", "");
			// DataStatus 3 means no report is available, and the user can only close the screen.
			if(dataStatus == 3) {
				AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.tr_not_available_text),
						getResources().getString(R.string.error), getResources().getString(R.string.ok),
						closeClickListener, null, null);
                return;
            } else {
				summaries = new ArrayList<>();
				String reportSummaryJsonStringArray = "";
				try {
					reportSummaryJsonStringArray = twoActionIntent.getExtras().getString(routerKey, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
                // An empty payload is not valid JSON, so it throws here and leads to the error
                // dialog.
                JSONArray reportSummaryArray = new JSONArray(reportSummaryJsonStringArray);
				// Every element needs a "summary" object with all of these keys. One missing key
				// throws and aborts the whole list, which shows the error dialog.
				for (int i = 0; i < reportSummaryArray.length(); i++) {
					JSONObject completeReportObject = reportSummaryArray.getJSONObject(i);
					JSONObject reportJsonObject = completeReportObject.getJSONObject("summary");
					TestSummary summary = new TestSummary();
					summary.attemptedQuestions = reportJsonObject.getInt("attemptedQuestions");
					summary.correctAttempts = reportJsonObject.getInt("correctAttempts");
					summary.totalQuestions = reportJsonObject.getInt("totalQuestions");
					summary.wrongAttempts = reportJsonObject.getInt("wrongAttempts");
					summary.score = reportJsonObject.getInt("obtainedScore");
					summary.totalScore = String.valueOf((reportJsonObject.getInt("maxScore")));
					summary.status = reportJsonObject.getString("status");
					summary.percentage = reportJsonObject.getString("percentage");
					summary.testType = completeReportObject.getString("testType");
					// The label shown is the name found in the request's testNames for this
					// element's testID.
					summary.testType = reportRequest.testNames.get(completeReportObject.getInt("testID"));
					summaries.add(summary);
				}
                // Only the first summary is displayed. An empty array leaves the screen showing no
                // report data.
                if(summaries.size() > 0) {
                    this.summary = summaries.get(0);
					showReport();
                }
            }

        } catch (Exception e) {
			e.printStackTrace();
			AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.tr_not_available_text),
					getResources().getString(R.string.error), getResources().getString(R.string.ok),
					closeClickListener, null, null);
        }
    }

	/**
	 * A JSONException is caught, and the object is returned with whatever keys were put before it.
	 */
	public final JSONObject buildRequestParams() {
		JSONObject requestObject = new JSONObject();
		try {
			UserSessionManager session = UserSessionManager.getInstance(this);
			requestObject.put("UserID", session.getUserId());
			requestObject.put("LMSUserID", reportRequest.lmsUserId);
			requestObject.put("courseID", reportRequest.courseId);
			requestObject.put("productID", reportRequest.productId);
			requestObject.put("appCode", reportRequest.appCode);
			requestObject.put("languageID", reportRequest.languageId);
			requestObject.put("testIDs", reportRequest.testIds);
			requestObject.put("scheduleDetailID", reportRequest.scheduleDetailId);
		} catch (JSONException jEx) {
			jEx.printStackTrace();
		}
		return requestObject;
	}

	/**
	 * shows report.
	 * */
	public final void showReport() {
		// The order matches PieGraph's colours: correct is green, wrong is red, not attempted is
		// gray. Example: 10 questions, 8 attempted, 6 correct and 2 wrong give {6, 2, 2}. The arcs
		// are 216, 72 and 72 degrees, each less a 1.8 degree gap.
		chartValues[0] = summary.correctAttempts;
		chartValues[1] = summary.wrongAttempts;
		chartValues[2] = summary.totalQuestions - summary.attemptedQuestions;
		PieGraph pg = (PieGraph) findViewById(R.id.pie_chart);
		pg.setData(chartValues);
		pg.invalidate();
		ViewUtils.setScoreText(new StringBuilder(), summary.score, "",
				obtainedMarksText);
		totalQuestionsText.setText(String.valueOf(summary.totalQuestions));
		correctCountText.setText(new StringBuilder("").append(summary.correctAttempts).toString());
		notAttemptedCountText.setText(new StringBuilder("")
				.append(summary.totalQuestions - summary.attemptedQuestions).toString());
		// An empty status falls back to "Fail", and an empty percentage to "0", so parseDouble
		// below gets a number.
		if (summary.status == null || summary.status.isEmpty()) {
			summary.status = "Fail";
		}
		if (summary.percentage == null || summary.percentage.isEmpty()) {
			summary.percentage = "0";
		}
		wrongCountText.setText(new StringBuilder("").append(summary.wrongAttempts).toString());
		double percentage = Double.parseDouble(summary.percentage);
		// If totalScore does not parse, the total shows 0. intValue drops any fraction, so "50.5"
		// shows as 50.
		Double maxScore = 0.0;
		try {
			maxScore = Double.parseDouble(summary.totalScore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewUtils.setLabelText(new StringBuilder(
						getString(R.string.tp_report_out_of_text))
						.append(" ").append(maxScore.intValue()), "",
				totalMarksText);
		ViewUtils.setLabelText(new StringBuilder("Test: "),
				summary.testType, testNameText);
		userNameText.setText(new StringBuilder("User name: ").append(UserSessionManager.getInstance(this).getUserName()).toString());
	}

	@Override
	public void onClick(final View view) {
		view.getId();
	}

    /**
     * This pairs with the registerReceiver call in onCreate.
     */
    @Override
    public void onDestroy() {
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
		super.onDestroy();
    }

	@Override
	public void onResume() {
		super.onResume();
	}


}
