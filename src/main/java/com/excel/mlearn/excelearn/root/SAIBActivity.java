/*
 * Enforces an inactivity timeout for every activity that extends it. onCreate turns the stored
 * timeout in minutes (default 5) into milliseconds. onResume compares the timestamp in the
 * SESSION_MANAGEMENT preferences with the current time when the same activity class is resuming,
 * and calls AppUtils.logoutAndClearData if the gap is too long. Otherwise it records the class and
 * time and schedules logoutRunnable on the shared static handler, which onUserInteraction
 * reschedules and onStop cancels. The runnable sends a LogoutUser request whose response
 * handleIntent reads, clearing the sessionID preferences on status S001.
 */
package com.excel.mlearn.excelearn.root;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.session.net.RequestType;
import app.ui.listener.SaibClickListener;

import com.excel.saksham.R;

import org.json.JSONObject;

public class SAIBActivity extends SAIBBaseActivity implements IntentListener {

    /**
     * Static, so every instance shares it; onCreate sets it, e.g. a stored value of 10 minutes
     * gives 10 * 60 * 1000 = 600000 ms.
     */
    public static long sessionTimeoutMillis;
    public BroadcastReceiver logoutReceiver;
    /**
     * Static handler shared by all instances; its callback consumes any Message without acting, so
     * it is used only to post and remove logoutRunnable.
     */
    public static Handler sessionHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });
    /**
     * Broadcast action for the logout response and for AppUtils.logoutAndClearData; it stays null
     * until logoutRunnable has run once.
     */
    public String logoutAction;
    public static boolean nightModeEnabled;

    @Override
    public void onResume() {

        String currentClassName = getLocalClassName();

        boolean isSessionTimedOut = false;
        long millis = 0;
        String classNameSession;
        SharedPreferences prefs = getSharedPreferences("SESSION_MANAGEMENT", Context.MODE_PRIVATE);
        classNameSession = prefs.getString("classNamez", "");
        // The elapsed-time check applies only when the stored class name matches this activity, so
        // moving to a different activity restarts the timer instead of comparing against another
        // screen's timestamp.
        if (classNameSession.equalsIgnoreCase(getLocalClassName())) {
            SharedPreferences preferences = getSharedPreferences("SESSION_MANAGEMENT", Context.MODE_PRIVATE);
            Long timeInMillis = preferences.getLong("timeInMillis", 0);
            // A stored 0 means no timestamp was recorded, so millis stays 0 and does not exceed
            // any positive timeout.
            if (timeInMillis != 0) {
                millis = System.currentTimeMillis() - timeInMillis;
            }
            // With a 5-minute timeout (300000 ms), resuming 400000 ms after the stored time
            // exceeds it and clears the session; resuming after 200000 ms does not.
            if (millis > sessionTimeoutMillis) {
                AppUtils.logoutAndClearData(this, logoutAction);
                isSessionTimedOut = true;
                super.onResume();
            }
        }
        // Only a resume that did not time out refreshes the stored class and timestamp and
        // restarts the countdown.
        if (!isSessionTimedOut) {
            SharedPreferences.Editor editor = getSharedPreferences("SESSION_MANAGEMENT", Context.MODE_PRIVATE).edit();
            editor.putString("classNamez", currentClassName);
            editor.putLong("timeInMillis", System.currentTimeMillis());
            editor.commit();

            // Removing before posting keeps at most one pending copy of this instance's runnable
            // on the shared handler.
            sessionHandler.removeCallbacks(logoutRunnable);
            sessionHandler.postDelayed(logoutRunnable, sessionTimeoutMillis);
            super.onResume();
        }
    }

    public Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            final SAIBActivity activity = SAIBActivity.this;

            // Built from the runtime class name, so each subclass gets its own action.
            logoutAction = activity.getClass().getName()
                    + "excel.mlearn.demo";
            // Registered before the request is sent, so the LogoutUser response can reach
            // handleIntent.
            logoutReceiver = new WeakIntentReceiver(activity);
            activity.registerReceiver(logoutReceiver, new IntentFilter(logoutAction),
                    Context.RECEIVER_NOT_EXPORTED);
            LoadingDialogManager
                    .showOrRestartDialog(activity);

            // A failure while building or sending the request is only printed, and the data
            // clearing below still runs.
            try {
                SessionAwareRequest request;
                request = new SessionAwareRequest(activity, logoutAction,
                        "LogoutUser", null);
                request.send(RequestType.JSON_OBJECT, 0,
                        AppConstants.logoutUrl, null);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Runs right after send, without waiting for the LogoutUser response.
            AppUtils.logoutAndClearData(activity, logoutAction);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here means no timeout fires while the activity is stopped; onResume then
        // decides from the stored timestamp instead.
        sessionHandler.removeCallbacks(logoutRunnable);
    }


    @Override
    public void onUserInteraction() {
        // you're up again, let's reset the logout Handler
        sessionHandler.removeCallbacks(logoutRunnable);
        // Each touch or key event restarts the full timeout from now.
        sessionHandler.postDelayed(logoutRunnable, sessionTimeoutMillis);
    }

    @Override
    public void handleIntent(Intent intent) {
        // Get response from intent
        LoadingDialogManager.dismissDialog();
        // A null intent is treated as a failed response and still clears the session data.
        if (intent == null) {
            AppUtils.logoutAndClearData(this, logoutAction);
            return;
        }

        String type = intent.getExtras().getString("parcelType", "");
        String response = intent.getExtras().getString(type, "");
        // Handle common response actions here
        switch (type){
            case "LogoutUser":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("statusCode");
                    if(status.equals("S001")) {
                        SharedPreferences sessionPreferences = getSharedPreferences("sessionID", MODE_PRIVATE);
                        sessionPreferences.edit().clear().apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // getInt falls back to 5 minutes when no value is stored.
        sessionTimeoutMillis = prefs.getInt("sessionExpiryTimeout", 5) * 60 * 1000;
        Intent intent = getIntent();
        // When launched with callLogoutAPI set to true, a two-button dialog shows the session
        // texts, and SaibClickListener handles the button.
        if (intent.hasExtra("callLogoutAPI")) {
            boolean callLogoutAPI = intent.getBooleanExtra("callLogoutAPI", false);
            if (callLogoutAPI) {
                AppUtils.showTwoButtonDialog(this,
                        this.getResources().getString(R.string.session_over_text),
                        this.getResources().getString(R.string.session_out),
                        this.getResources().getString(R.string.ok),
                        new SaibClickListener(this), null, null);
            }
        }
        nightModeEnabled = prefs.getBoolean("NIGHT_MODE", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver exists only if logoutRunnable has run, so this check skips
            // unregistering otherwise.
            if (logoutReceiver != null) {
                unregisterReceiver(logoutReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
