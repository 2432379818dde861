/*
 * Checks the app's start, from splash to login with the settings it stores, and logging in with
 * and without a one-time password. The helpers build on each other: loginScreen runs
 * SplashActivity and follows it to LoginActivity, typeAndLogIn fills the credentials and taps
 * login, and logIn then follows to the next screen. logInWithOtp uses the ravi account, reads the
 * code the fake server last issued and types it one digit per box. Results are read from shared
 * preferences, the app_features store and UserSessionManager.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.LoginActivity;
import com.excel.mlearn.excelearn.profile.OTPActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.features.UserSessionManager;

/** The start (splash, app settings, login screen) and logging in, with and without a one-time password. */
public class StartAndLoginTest extends AppTestBase {

    /**
     * setup() runs the splash screen to its resumed state; followNextActivity then waits up to 8 s
     * for whatever it starts, and the message names that activity if it is not the login screen.
     */
    private static Activity loginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = followNextActivity(8000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        return login;
    }

    /**
     * Returns the login screen itself rather than the next one, so the wrong-password test can
     * stay on it.
     */
    private static Activity typeAndLogIn(String user, String password) throws Exception {
        Activity login = loginScreen();
        ((TextView) view(login, "username_editText")).setText(user);
        ((TextView) view(login, "password_editText")).setText(password);
        view(login, "login_button_layout").performClick();
        return login;
    }

    private static Activity logIn(String user, String password) throws Exception {
        typeAndLogIn(user, password);
        return followNextActivity(15000);
    }

    @Test
    public void startFetchesSettingsAndShowsLogin() throws Exception {
        loginScreen();
        Application app = RuntimeEnvironment.getApplication();
        // The defaults, 0 and true, are the opposite of the expected values, so a key the start
        // never stored makes the check fail.
        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(app).getInt("sessionExpiryTimeout", 0));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("allowLaunchOfExpiredProgram", true));
        // The features are stored as a JSON string; the "{}" default makes getBoolean throw
        // JSONException if nothing was stored.
        JSONObject features = new JSONObject(app.getSharedPreferences("app_features", 0).getString("app_fea", "{}"));
        assertTrue(features.getBoolean("peerChat"));
        assertTrue(features.getBoolean("catalog"));
    }

    @Test
    public void loginWithoutOtpReachesDashboard() throws Exception {
        Activity next = logIn("asha", "asha@123");
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        UserSessionManager session = UserSessionManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        assertEquals("Asha", session.getFirstName());
    }

    private static Activity logInWithOtp() throws Exception {
        // The ravi account is the one expected to land on the OTP screen instead of the dashboard.
        Activity otp = logIn("ravi", "ravi@123");
        assertTrue(String.valueOf(otp), otp instanceof OTPActivity);
        // The code must have at least four characters, one per box; a shorter one makes substring
        // throw.
        String code = server.lastOtp();
        String[] boxes = {"first_editText", "second_editText", "third_editText", "fourth_editText"};
        for (int i = 0; i < 4; i++) {
            ((TextView) view(otp, boxes[i])).setText(code.substring(i, i + 1));
        }
        view(otp, "validate_otp_button_layout").performClick();
        return followNextActivity(15000);
    }

    @Test
    public void loginWithOtpAsksForTheCodeThenReachesDashboard() throws Exception {
        Activity next = logInWithOtp();
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertEquals("Ravi", UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).getFirstName());
    }

    @Test
    public void afterTheOtpTheSessionServesTheLanguageList() throws Exception {
        Activity main = logInWithOtp();
        view(main, "menuIcon").performClick();
        // A condition that is never true just runs the looper for 1 s, giving the drawer time to
        // open before its entry is tapped.
        idleUntil(() -> false, 1000);
        view(main, "navLanguage").performClick();
        // Passes only if a showing dialog lists Hindi within 10 s, which needs the language
        // request to succeed for a session begun through the OTP.
        assertTrue(idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(
                dialog -> dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains("Hindi")), 10000));
    }

    @Test
    public void wrongPasswordShowsLoginFailed() throws Exception {
        typeAndLogIn("asha", "not-her-password");
        // The failure text comes from the app's resources, so the check follows any change to that
        // string.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.login_failed_msg);
        assertTrue(idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains(failed);
        }, 15000));
        // No activity was started and the session is not logged in, so a failed login leaves the
        // user on the login screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(UserSessionManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
