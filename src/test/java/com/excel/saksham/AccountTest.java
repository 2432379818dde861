/*
 * Drives the app under Robolectric from its splash screen through three flows: self-registration
 * from the login screen, a guest joining a web meeting from a launch intent with username and
 * meetingId extras, and choosing an avatar on the profile screen. The helpers share the main
 * looper's clock and ShadowDialog's record of dialogs. tapRow clicks a row in the newest dialog's
 * list, and dialogShows polls that same dialog for a message. Checks poll with idleUntil up to a
 * timeout rather than waiting a fixed time, and the meeting test reads the server's recorded
 * participants through Meetings.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.profile.LoginActivity;
import com.excel.mlearn.excelearn.profile.OnlineRegistrationActivity;
import com.excel.mlearn.excelearn.profile.ProfileActivity;
import com.excel.mlearn.excelearn.profile.RegistrationActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.util.AppUtils;
import app.features.UserSessionManager;
import lms.Meetings;

import static org.robolectric.Shadows.shadowOf;

/** Self-registration, a guest joining a web meeting, and the profile's avatar. */
public class AccountTest extends AppTestBase {

    /** Clicks the row at position of the list with that id in the open dialog, as a tap on it would. */
    private static void tapRow(String listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(dialog.getContext().getResources().getIdentifier(listId, "id", RuntimeEnvironment.getApplication().getPackageName()));
        // Robolectric draws no frames, so the list is measured and laid out at a fixed 480 by 800
        // size; with no layout pass it holds no view holders and the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the pickers ignore a click within a second of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Only the newest dialog is checked, so an older dialog left open does not match; the result
     * is false once timeoutMs passes without the text appearing anywhere in that dialog's window.
     */
    private static boolean dialogShows(String text, long timeoutMs) {
        return idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains(text);
        }, timeoutMs);
    }

    /** The login screen's "New user? Register", the form filled in as a user would, then submitted. */
    private static Activity register(Activity login, String email, int organisation, String code) throws Exception {
        // the pickers' one-second guard reads a static last-click time that an earlier test's clock set
        AppUtils.lastClickTime = 0;
        view(login, "register_textView").performClick();
        RegistrationActivity form = (RegistrationActivity) followNextActivity(8000);
        // The organisation picker needs its list before a row can be tapped, so the test waits
        // until the form's organizations field is set.
        assertTrue(idleUntil(() -> form.organizations != null, 8000));
        // Moves the clock more than a second on, so the first picker click below is not dropped by
        // the one-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ((TextView) view(form, "registrationFirstNameEditText")).setText("Kiran");
        ((TextView) view(form, "registrationLastNameEditText")).setText("Das");
        view(form, "registrationGenderEditText").performClick();
        // Row 1 of the gender list, the second choice.
        tapRow("genderRecyclerView", 1);
        ((TextView) view(form, "registrationEmailEditText")).setText(email);
        ((TextView) view(form, "registrationPasswordEditText")).setText("Kiran2026x");
        ((TextView) view(form, "regPhoneNumberEditText")).setText("9000000110");
        view(form, "regOrganisationEditText").performClick();
        // The caller picks the organisation by row: the tests use 0, and 1 for a Partner
        // organisation.
        tapRow("organisationlistRecyclerView", organisation);
        ((TextView) view(form, "regEmpIdEditText")).setText("NW110");
        ((TextView) view(form, "regLicenseCodeEditText")).setText(code);
        view(form, "registrationSubmitButton").performClick();
        // Returns the form without waiting for the reply; callers poll for the dialog that answers
        // the submit.
        return form;
    }

    private static Activity loginScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = followNextActivity(8000);
        // On failure the message names the activity that opened instead of the login screen.
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        return login;
    }

    @Test
    public void newUserFillsTheFormAndIsRefusedWithoutAValidCode() throws Exception {
        Activity login = loginScreen();
        // the form's code is sent as a licence code: the stand-in accepts none
        register(login, "kiran.das@example.org", 0, "NW-JOIN-26");
        // The expected message is read from the app's own string resource, so the check follows
        // whatever that resource holds.
        assertTrue(dialogShows(login.getString(R.string.reg_invalid_license), 10000));
        assertFalse(UserSessionManager.getInstance(login).isLoggedIn());
    }

    @Test
    public void registrationCodesAreCheckedByTheOrganisation() throws Exception {
        Activity login = loginScreen();
        // a Partner organisation asks for a licence code: the server has none that is valid
        register(login, "kiran.partner@example.org", 1, "ANY-LICENCE-1");
        assertTrue(dialogShows(login.getString(R.string.reg_invalid_license), 10000));
        // a verification code past its last day
        register(login, "kiran.old@example.org", 0, "NW-JOIN-25");
        assertTrue(dialogShows(login.getString(R.string.expired_verification_code), 10000));
        assertFalse(UserSessionManager.getInstance(login).isLoggedIn());
    }

    private static ActivityController<? extends Activity> guestForm(int meetingId) throws Exception {
        // The extras are the ones a link into the app gives: "username" as guest and meetingId as
        // an int; the splash screen must route them to the online registration form.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("username", "guest").putExtra("meetingId", meetingId);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        // Keeps the controller rather than just the activity so the test can end the form's
        // lifecycle later.
        ActivityController<? extends Activity> controller = followNext(8000);
        Activity form = controller.get();
        assertTrue(String.valueOf(form), form instanceof OnlineRegistrationActivity);
        ((TextView) view(form, "onlineRegFirstNameEditText")).setText("Sam");
        ((TextView) view(form, "onlineRegLastNameEditText")).setText("Lee");
        ((TextView) view(form, "onlineRegEmailEditText")).setText("sam.lee@example.com");
        ((TextView) view(form, "onlineRegOrganisationEditText")).setText("Acme Traders");
        view(form, "onlineRegSubmitButton").performClick();
        return controller;
    }

    @Test
    public void guestJoinsAnOngoingMeetingButNotAnExpiredOne() throws Exception {
        ActivityController<? extends Activity> joined = guestForm(951);
        // A joined guest's form finishes, so isFinishing is polled as the sign of success.
        assertTrue(idleUntil(joined.get()::isFinishing, 10000));
        joined.pause().stop().destroy();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The opened link must start with the server's base URL and end with meetingId=951; the
        // data string is also the failure message.
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.baseUrl()) && browser.getDataString().endsWith("meetingId=951"));
        // Exactly one participant, this guest, is recorded for meeting 951.
        assertEquals(1, Meetings.participants(951).size());

        // Meeting 953 is refused: an error dialog shows, the form stays open and nobody is
        // recorded as a participant.
        Activity late = guestForm(953).get();
        assertTrue(dialogShows(late.getString(R.string.meeting_error_message), 10000));
        assertFalse(late.isFinishing());
        assertTrue(Meetings.participants(953).isEmpty());
    }

    @Test
    public void chosenAvatarIsSavedAndShownInTheDrawer() throws Exception {
        MainActivity main = (MainActivity) dashboardAs("asha", "asha@123");
        view(main, "navProfile").performClick();
        ProfileActivity profile = (ProfileActivity) followNextActivity(8000);
        view(profile, "profile_choose_avatar_textView").performClick();
        // The avatar dialog appears after the click is handled, so the test waits until the
        // profile's field is set and the dialog is showing.
        assertTrue(idleUntil(() -> profile.avatarDialog != null && profile.avatarDialog.isShowing(), 10000));
        tapRow("avatarRecyclerView", 1);
        UserSessionManager session = UserSessionManager.getInstance(profile);
        // Row 1 is the second avatar, whose saved path is expected to be "/avatars/avatar2.png".
        assertTrue(idleUntil(() -> session.getProfilePicPath().equals("/avatars/avatar2.png"), 10000));
        // The profile image holds a BitmapDrawable only once the chosen picture has been loaded
        // into it.
        assertTrue(idleUntil(() -> profile.profileImage.getDrawable() instanceof BitmapDrawable, 10000));

        view(profile, "back_image").performClick();
        // Nothing here resumes the dashboard on its own, so onResume is called directly, as
        // returning to it would, before checking the drawer header's picture.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ImageView header = main.findViewById(R.id.profileImage);
        assertTrue(idleUntil(() -> header.getDrawable() instanceof BitmapDrawable, 10000));
    }
}
