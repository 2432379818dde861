/*
 * Robolectric tests that drive the main screen's side drawer as a user would and check what each
 * job leaves behind: stored preferences, session state, server call effects and which activity
 * starts next. The dashboard helper logs in, waits and clears leftover dialogs. drawerEntry opens
 * the drawer and taps an entry; dialogShowing and tap find a dialog by its text and click it.
 * assertBackAtLogin follows the started activities through the splash to the login screen. Tests
 * that change shared state (the server's users or feature flags, or AppCompat's night mode) undo
 * it in finally blocks, so later tests start as the app does.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.ChangePasswordActivity;
import com.excel.mlearn.excelearn.profile.LoginActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;
import lms.LmsServer;

/** The drawer's own jobs: language, theme, change password, log out (by hand, idle, refused session), portal, exit, flags. */
public class DrawerJobsTest extends AppTestBase {

    private static Context app() {
        // This is the Robolectric application context, used for preferences and the session
        // manager.
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the drawer as the user does (the toolbar's menu icon) and taps the entry with that id. */
    private static void drawerEntry(Activity main, String idName) {
        view(main, "menuIcon").performClick();
        // The condition never holds, so this waits the full second and lets the drawer open before
        // the entry's visibility is asserted.
        idleUntil(() -> false, 1000);
        assertEquals(View.VISIBLE, view(main, idName).getVisibility());
        view(main, idName).performClick();
    }

    /** The shown dialog that shows this text, waiting for it while requests run. */
    private static Dialog dialogShowing(String text) {
        // The one-element array lets the lambda record the dialog it finds, since a lambda can
        // only capture effectively final locals. The loop keeps the last matching dialog, not the
        // first.
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        }, 10000);
        // The wait's result is not checked, so this assert is what fails the test when no such
        // dialog appears.
        assertNotNull("no dialog shows \"" + text + "\"", found[0]);
        return found[0];
    }

    /** Taps the view showing this text in the dialog (its nearest clickable ancestor). */
    private static void tap(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        // The matched view is often a label inside a clickable row, so the code climbs through the
        // parents until it reaches a view that takes the click.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * This uses the same visibility-first, depth-first, exact-text search as in the dashboard
     * tests, but returns any View. The loop condition stops at once for views that are not groups.
     */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Leaves the dashboard's other pages' error dialogs (areas not yet served) out of the way. */
    private static void dismissDialogs() {
        // Dismisses every dialog shown so far; dialogShowing later only considers dialogs that are
        // still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    private static Activity dashboard(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // The 1.5 s wait lets the dashboard's other requests finish, so the error dialogs they
        // raise are up and can be dismissed before the test acts.
        idleUntil(() -> false, 1500);
        dismissDialogs();
        return main;
    }

    private static Activity assertBackAtLogin() throws Exception {
        // The first activity started must be the splash, with the session ended and the stored
        // session id empty. The splash may then start further splashes before the login screen.
        Activity next = followNextActivity(8000);
        assertTrue(String.valueOf(next), next instanceof SplashActivity);
        assertFalse(UserSessionManager.getInstance(app()).isLoggedIn());
        assertEquals("", app().getSharedPreferences("sessionID", 0).getString("sessionID", ""));
        while (next instanceof SplashActivity) {
            next = followNextActivity(8000);
        }
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        return next;
    }

    @Test
    public void languageChoiceIsStoredAndApplied() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        drawerEntry(main, "navLanguage");
        Dialog languages = dialogShowing("Hindi");
        assertNotNull(withText(languages.getWindow().getDecorView(), "English"));
        tap(languages, "Arabic");
        // Choosing a language recreates the main screen: a new MainActivity starts and the old one
        // finishes. The code is stored under two separate preferences.
        Activity restarted = followNextActivity(8000);
        assertTrue(String.valueOf(restarted), restarted instanceof MainActivity);
        assertTrue(main.isFinishing());
        assertEquals("ar", app().getSharedPreferences("Language", 0).getString("LanguageCode", ""));
        assertEquals("ar", app().getSharedPreferences("LANG_NAME", 0).getString("DefalutLanguage", ""));
        Configuration config = restarted.getResources().getConfiguration();
        // The Arabic locale being applied is also shown by the right-to-left layout direction.
        assertEquals("ar", config.getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, config.getLayoutDirection());
    }

    @Test
    public void themeChoiceIsStoredAndAppliedOnRestart() throws Exception {
        // As in a new process, AppCompat holds no screens of earlier tests (never destroyed here): it would
        // recreate them for the new night mode.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        // Reflection reaches AppCompat's private static set of delegates, so clearing it drops
        // screens that earlier tests left behind.
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        Activity main = dashboard("asha", "asha@123");
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        drawerEntry(main, "navThemeLayout");
        tap(dialogShowing("Light Theme"), "Dark Theme");
        try {
            Activity restarted = followNextActivity(8000);
            assertTrue(String.valueOf(restarted), restarted instanceof MainActivity);
            // The dark choice shows in three places: the default preferences' NIGHT_MODE flag,
            // SAIBActivity's static flag and AppCompat's app-wide mode.
            assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("NIGHT_MODE", false));
            assertTrue(SAIBActivity.nightModeEnabled);
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        } finally {
            // the app-wide mode outlives the test: later tests start as the app starts, in light mode
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNextLoginNeedsTheNewOne() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        try {
            changePassword(main);
        } finally {
            // reset restores the server's data, so the changed password doesn't carry over into
            // later tests.
            server.reset();
        }
    }

    private static void changePassword(Activity main) throws Exception {
        drawerEntry(main, "navChangePassword");
        Activity screen = followNextActivity(8000);
        assertTrue(String.valueOf(screen), screen instanceof ChangePasswordActivity);
        ((TextView) view(screen, "oldPasswordEditText")).setText("wrong@123");
        ((TextView) view(screen, "newPasswordEditText")).setText("Asha2026x");
        ((TextView) view(screen, "confirmPasswordEditText")).setText("Asha2026x");
        // The first attempt uses a wrong old password: the screen must show the
        // incorrect-old-password dialog and stay open for a retry.
        view(screen, "doneButton").performClick();
        tap(dialogShowing(screen.getString(R.string.old_passwor_incorrect_text)), "OK");

        ((TextView) view(screen, "oldPasswordEditText")).setText("asha@123");
        // Only the old password field was corrected; the new and confirm fields keep their earlier
        // values.
        view(screen, "doneButton").performClick();
        tap(dialogShowing(screen.getString(R.string.changePassword_success)), "OK");
        assertTrue(screen.isFinishing());

        view(main, "navLogOut").performClick();
        tap(dialogShowing(main.getString(R.string.logout_msg)), "Yes");
        Activity login = assertBackAtLogin();
        // The screens of the first start were finished but, unlike on a device, never destroyed: they still
        // answer broadcasts (the old splash starts a second login screen). Their starts are dropped.
        idleUntil(() -> false, 2500);
        // This drains the activity starts that those leftover screens queued, so the next
        // followNextActivity sees only starts from this login.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        ((TextView) view(login, "username_editText")).setText("asha");
        ((TextView) view(login, "password_editText")).setText("asha@123");
        view(login, "login_button_layout").performClick();
        // The old password is now refused, which shows that the server stored the change.
        tap(dialogShowing(login.getString(R.string.login_failed_msg)), "OK");
        ((TextView) view(login, "password_editText")).setText("Asha2026x");
        view(login, "login_button_layout").performClick();
        // The wait is longer than elsewhere because logging in runs through several requests
        // before the main screen starts.
        Activity next = followNextActivity(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
    }

    @Test
    public void logoutEndsTheSessionAndLandsOnLogin() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        drawerEntry(main, "navLogOut");
        tap(dialogShowing(main.getString(R.string.logout_msg)), "Yes");
        assertBackAtLogin();
    }

    @Test
    public void idlePastTheTimeoutLogsOut() throws Exception {
        dashboard("asha", "asha@123");
        // The main looper's clock is moved 16 minutes ahead with no input. The test relies on this
        // passing the app's idle limit and causing a logout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertBackAtLogin();
    }

    @Test
    public void aRefusedTokenIsRenewedWhileTheSessionLivesAndLogsOutOnceItEnds() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        // Storing "expired" makes the next request's token refused. The same "expired" default
        // below means a removed key would also fail the check.
        app().getSharedPreferences("UserToken", 0).edit().putString("UserToken", "expired").commit();
        drawerEntry(main, "navLanguage");
        tap(dialogShowing("Hindi"), "English");
        // The language request must have renewed the token and stored a new one while the server
        // still held the session.
        assertNotEquals("expired", app().getSharedPreferences("UserToken", 0).getString("UserToken", "expired"));

        // After the reset the server no longer holds the session, so the next drawer request can't
        // renew the token.
        server.reset();
        view(main, "navLanguage").performClick();
        Activity over = followNextActivity(8000);
        // The session-over message is shown by a SAIBActivity, and its OK button leads back
        // through the splash to login.
        assertTrue(String.valueOf(over), over instanceof SAIBActivity);
        tap(dialogShowing(app().getString(R.string.session_over_text)), "OK");
        assertBackAtLogin();
    }

    @Test
    public void portalOpensTheSettingsUrlInTheAppsWebView() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        drawerEntry(main, "saafalyaLayout");
        Activity portal = followNextActivity(8000);
        assertTrue(String.valueOf(portal), portal instanceof TalroVanWebViewActivity);
        WebView page = view(portal, "webView");
        // The portal URL is the server's base URL followed by "portal/Login.aspx".
        assertEquals(server.baseUrl() + "portal/Login.aspx", shadowOf(page).getLastLoadedUrl());
        // the page loads as a web view reports it: the loading dialog goes
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(LoadingDialogManager.isDialogShowing());
    }

    @Test
    public void backOnTheDashboardAsksThenExits() throws Exception {
        Activity main = dashboard("asha", "asha@123");
        // The first back press asks for confirmation; answering Yes finishes the main screen.
        main.onBackPressed();
        tap(dialogShowing(main.getString(R.string.exit_confirm_text)), "Yes");
        assertTrue(main.isFinishing());
    }

    @Test
    public void aDrawerEntryWhoseFeatureIsOffIsGone() throws Exception {
        // Reflection reaches the server's private settings, and the features object is changed in
        // place, so the next login reads leaderboard as false.
        Field settings = LmsServer.class.getDeclaredField("settings");
        settings.setAccessible(true);
        JsonObject features = ((JsonObject) settings.get(server)).getAsJsonObject("features");
        features.addProperty("leaderboard", false);
        try {
            Activity main = dashboard("asha", "asha@123");
            // With leaderboard off, the navLive entry is gone while navSurvey stays, so only the
            // flagged entry is hidden.
            assertEquals(View.GONE, view(main, "navLive").getVisibility());
            assertEquals(View.VISIBLE, view(main, "navSurvey").getVisibility());
        } finally {
            // The flag is restored even when an assertion fails, because the server outlives this
            // test.
            features.addProperty("leaderboard", true);
        }
    }
}
