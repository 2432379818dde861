/*
 * Drives classroom training, live meetings, calendar events and certificates through the app.
 * Tests check three things: what the server recorded (an uploaded file, meeting participants), the
 * extras of the screens the app starts, and the intents it hands to other apps. Each test starts
 * as a new install, logs in and reaches its screen the way the user does: the notifications' type
 * drawer, the dashboard's Live tab and calendar, the certificate card, or a course's player.
 * idleUntil(() -> false, n) is a plain pause that lasts n ms on both the wall clock and the
 * looper's clock; it spaces taps the screens would drop as repeats. Other apps exist only as
 * activities, intent filters or an installed package registered on Robolectric's package manager.
 */
package com.excel.saksham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.util.LoadingDialogManager;
import app.config.AppConstants;

import com.excel.mlearn.excelearn.certificate.CertificateActivity;
import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.fcm.FirebaseMessagingService;
import com.excel.mlearn.excelearn.dashboard.CertificatesTagged.TaggedCertificateActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import com.google.firebase.messaging.RemoteMessage;

import lms.Classroom;
import lms.Meetings;

/** Classroom training, live web meetings, calendar event actions and certificates. */
public class ClassroomTest extends AppTestBase {

    /**
     * As in a new process: the app's last click time (static, on the looper's clock) starts unset; and, as
     * a new install, each test starts from the seeded stand-in (tests register and join) and an empty database.
     */
    @Before
    public void noEarlierClick() throws Exception {
        // Shares PlayerTest's setup, so both classes start each test from the same state.
        PlayerTest.newInstall();
    }

    /** The classroom training to attend, from the notifications' type drawer. */
    private static Activity classroomAs(String user, String password, String event) throws Exception {
        Activity main = dashboardAs(user, password);
        // The bell on the dashboard opens the notifications screen.
        view(main, "notificationImageView").performClick();
        Activity notifications = followNextActivity(8000);
        // the type drawer's button stands in the category page once it has loaded; the screen loads its
        // categories twice (create and resume) and builds its pages anew for each, each page asking its items
        assertTrue(String.valueOf(notifications), idleUntil(() -> server.calls("GetNotifications") >= 4 && view(notifications, "typeFilter") != null, 15000));
        view(notifications, "typeFilter").performClick();
        idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains("Classroom trainings to attend (2)"), 8000);
        // Pauses 1.1 seconds on both clocks, so the tap on the drawer entry lands more than a
        // second after the one before.
        idleUntil(() -> false, 1100);
        AppLauncher.tap(notifications, "Classroom trainings to attend (2)");
        // the type's list has loaded (its loading dialog is gone)
        idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains(event) && !LoadingDialogManager.isDialogShowing(), 8000);
        // a second tap within a second of the first is ignored by the list
        idleUntil(() -> false, 1100);
        AppLauncher.tap(notifications, event);
        // The event's row opens its classroom page as the next activity of the app.
        Activity classroom = followNextActivity(8000);
        assertTrue(String.valueOf(classroom), classroom instanceof VirtualClassRoomActivity);
        return classroom;
    }

    @Test
    public void theClassroomListsTheEventsActivitiesTakesAnAssignmentWholeAndStartsACourseWithItsTrainingIds() throws Exception {
        Activity classroom = classroomAs("asha", "asha@123", "Digital Banking Hands-on");
        // "Start course" shows only once the event's activities have loaded.
        assertTrue(idleUntil(() -> screenText(classroom.getWindow().getDecorView()).contains("Start course"), 8000));
        String shown = screenText(classroom.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Using the mobile app") && shown.contains("Ongoing") && shown.contains("The mobile app") && shown.contains("Store Basics Quiz"));

        // a report of three upload chunks, on the device's shared storage where the picker starts
        StringBuilder report = new StringBuilder("Branch visit report\n");
        // Appends numbered lines of about fifty characters until the text reaches 40,000
        // characters, which takes nearly eight hundred lines.
        for (int i = 0; report.length() < 40000; i++) {
            report.append("Customer ").append(i).append(" set up the mobile app and paid a bill.\n");
        }
        // The text is all ASCII, so its UTF-8 byte count equals its character count; these bytes
        // are what the server must end up with.
        byte[] bytes = report.toString().getBytes(StandardCharsets.UTF_8);
        Files.write(new File(FilePicker.externalStoragePath, "visit-report.txt").toPath(), bytes);

        AppLauncher.tap(classroom, classroom.getString(R.string.clt_upload));
        FilePicker picker = (FilePicker) followNextActivity(8000);
        // indexOf with a File built from the picker's currentDirectory matches by path, so this is
        // the report's position among the listed files.
        int file = picker.files.indexOf(new File(picker.currentDirectory, "visit-report.txt"));
        // its row, scrolled into the list's view
        ListView rows = picker.listView;
        // Scrolls to the row, and laying out at the current size makes the ListView create its
        // views.
        rows.setSelection(file);
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // getChildAt takes the position relative to the first visible row: with the file at 12 and
        // row 10 first on screen, child 2 is the report.
        rows.getChildAt(file - rows.getFirstVisiblePosition()).findViewById(R.id.check_box).performClick();
        view(picker, "ok_button").performClick();
        // Hands the picker's result code and intent to the classroom by hand, with the picker's
        // own intent as the request it answers.
        shadowOf(classroom).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(idleUntil(() -> Classroom.uploaded(101, "9023") != null, 15000));
        // The whole array must match, so the chunks reached the server in order with nothing lost
        // or added, filed under user 101 and key "9023".
        assertArrayEquals(bytes, Classroom.uploaded(101, "9023"));
        // the screen reloads the event after the upload
        idleUntil(() -> false, 500);
        // Waits until the reload's loading dialog is gone and the event shows again before
        // tapping.
        assertTrue(idleUntil(() -> !LoadingDialogManager.isDialogShowing() && screenText(classroom.getWindow().getDecorView()).contains("Start course"), 8000));

        AppLauncher.tap(classroom, "Start course");
        Activity player = followNextActivity(8000);
        assertTrue(String.valueOf(player), player instanceof ScoPlayer);
        Intent intent = player.getIntent();
        // The player is told it came from the classroom page and gets the event, program, activity
        // and course ids as string extras.
        assertTrue(intent.getBooleanExtra("isFromCltPage", false));
        assertEquals("902", intent.getStringExtra("TrainingEventID"));
        assertEquals("922", intent.getStringExtra("TrainingProgramID"));
        assertEquals("92201", intent.getStringExtra("TrainingProgramActivityID"));
        assertEquals("609", intent.getStringExtra("CLTCourseID"));
        assertTrue(idleUntil(() -> screenText(player.getWindow().getDecorView()).contains("The mobile app"), 8000));
        // it plays that course
        assertTrue(idleUntil(() -> ((ScoPlayer) player).exoPlayer != null && ((ScoPlayer) player).exoPlayer.getCurrentMediaItem() != null, 30000));
        // The media URL is the content base URL with media/609.mp4, the course named by
        // CLTCourseID.
        assertEquals(AppConstants.contentBaseUrl + "media/609.mp4", ((ScoPlayer) player).exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** The next intent the app hands to another app with that data scheme. */
    private static Intent handedTo(String scheme) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains the started-activity queue until a match: intents with no data or another
            // scheme are taken off and dropped.
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getData() != null && scheme.equals(i.getData().getScheme()) ? i : null;
            }
            return found[0] != null;
        }, 8000);
        return found[0];
    }

    @Test
    public void theClassroomsMapAndJoinHandThePlaceAndTheZoomMeetingToTheDevicesApps() throws Exception {
        // the device's maps and Zoom apps
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Registers one activity per scheme, each with a VIEW filter in the DEFAULT category for
        // that data scheme, so the app's view intent with a geo or meeting-app URI resolves to it.
        for (String scheme : new String[] {"geo", "zoomus"}) {
            ComponentName app = new ComponentName("app." + scheme, "app." + scheme + ".Main");
            apps.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            apps.addIntentFilterForActivity(app, filter);
        }
        Activity classroom = classroomAs("asha", "asha@123", "Digital Banking Hands-on");
        assertTrue(idleUntil(() -> screenText(classroom.getWindow().getDecorView()).contains("Start course"), 8000));
        AppLauncher.tap(classroom, classroom.getString(R.string.clt_map));
        // The geo URI carries the venue's coordinates both as the point and as the query.
        assertEquals("geo:18.5204,73.8567?q=18.5204,73.8567", handedTo("geo").getDataString());
        // A pause of 2.1 seconds, so the join tap is not dropped as a repeat of the map tap.
        idleUntil(() -> false, 2100);
        AppLauncher.tap(classroom, classroom.getString(R.string.join_virtual_session_text));
        String join = handedTo("zoomus").getDataString();
        // Checked with startsWith, so only the meeting number and password at the front are fixed.
        assertTrue(join, join.startsWith("zoomus://zoom.us/join?confno=84512907733&pwd=dbh902"));
    }

    /** The Live tab's meetings after the filter dialog applied the state given by its label. */
    private static RecyclerView meetingsShowing(Activity main, String state) throws Exception {
        AppLauncher.tap(main, "Live");
        RecyclerView list = view(main, "evnerelDateWiseDataRecyclerView");
        idleUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE, 8000);
        // The list is visible with an adapter before the filter icon is tapped.
        view(main, "liveMeetingFilterImageView").performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 4000);
        AppLauncher.tap(main, state);
        AppLauncher.tap(main, main.getString(R.string.catalog_apply_text));
        // Pauses 1.2 seconds after Apply, then waits for the list to show again with the filtered
        // meetings.
        idleUntil(() -> false, 1200);
        idleUntil(() -> list.getVisibility() == View.VISIBLE, 4000);
        return list;
    }

    /**
     * Empty when no dialog is showing, so a contains check stays false until one shows.
     */
    private static String dialogText() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "";
    }

    @Test
    public void theMeetingsFilterByStateAndJoiningAnOngoingOneRecordsTheUserAndOpensItsUrl() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        RecyclerView ongoing = meetingsShowing(main, main.getString(R.string.on_going));
        String shown = screenText(ongoing);
        // The ongoing filter leaves only the ongoing meeting, not the upcoming or expired ones.
        assertTrue(shown, shown.contains("Quarterly sales huddle") && !shown.contains("Product launch briefing") && !shown.contains("Compliance refresher"));

        // findViewById returns the first start button under the list, the only row shown.
        ongoing.findViewById(R.id.startButton).performClick();
        Intent browser = null;
        // Polls up to 80 times with a 100 ms pause, about eight seconds, keeping the first intent
        // taken off the queue.
        for (int i = 0; i < 80 && browser == null; i++) {
            idleUntil(() -> false, 100);
            browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("meetingId=951"));
        // The URL ends with the meeting id, and the server lists user "101" as the only
        // participant of meeting 951.
        assertEquals(List.of("101"), Meetings.participants(951));
    }

    @Test
    public void anExpiredMeetingCannotBeJoined() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        RecyclerView expired = meetingsShowing(main, main.getString(R.string.expired_text));
        String shown = screenText(expired);
        assertTrue(shown, shown.contains("Compliance refresher") && !shown.contains("Quarterly sales huddle"));
        // performClick calls the click listener even on a disabled view, so the click below still
        // reaches the app's handler.
        assertFalse(expired.findViewById(R.id.startButton).isEnabled());

        expired.findViewById(R.id.startButton).performClick();
        String ended = main.getString(R.string.webMeetingEndTimeReached);
        assertTrue(idleUntil(() -> dialogText().contains(ended), 8000));
        // The refused join records no participant for the expired meeting 953.
        assertTrue(Meetings.participants(953).isEmpty());
    }

    @Test
    public void aMeetingPushOpensTheLiveTabWithTheMeetingsJoinPopup() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        Bundle data = new Bundle();
        // The push carries its fields as one JSON string under "message": user 101, type "mta",
        // meeting 951, and the title and text to show.
        data.putString("message", "{\"uId\":\"101\",\"lt\":\"mta\",\"mId\":\"951\",\"title\":\"Your meeting has started\",\"msg\":\"Tap to join\"}");
        // Delivers the message straight to the app's messaging service, as a received push.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppLauncher.tap(main, "Your meeting has started");
        // The first activity the tap starts is passed through; the second one is the dashboard
        // opened on its Live tab.
        followNextActivity(8000);
        Activity live = followNextActivity(15000);
        assertTrue(String.valueOf(live), live instanceof MainActivity);
        assertTrue(idleUntil(() -> dialogText().contains("Quarterly sales huddle"), 15000));
        assertTrue(dialogText(), dialogText().contains("Dev Kumar"));
        // Closes the join popup with its cancel button.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
    }

    /** The shown view in root whose text is the given text. */
    private static View shown(View root, String text) {
        // contentEquals compares the CharSequence itself, so styled text still matches; only the
        // matching view's own visibility is checked, so a visible text under a hidden parent can
        // be returned.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible view in root with that id. */
    private static View shown(View root, int id) {
        // Returns root only when it is visible and has the id; a hidden view ends the search of
        // its subtree, unlike the text overload.
        if (root.getVisibility() != View.VISIBLE || root.getId() == id) {
            return root.getVisibility() == View.VISIBLE ? root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aClassroomTrainingInTheCalendarOpensItsClassroom() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        ViewPager pager = view(main, "eventViewPager");
        // Two pages in the event pager mean the calendar's events have loaded.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2, 15000);
        // her classroom training is five days from today
        LocalDate day = LocalDate.now().plusDays(5);
        // When today plus five days falls in the next month, the calendar moves a month first: on
        // the 28th of a 30-day month the day is the 3rd.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            view(main, "nextMonth").performClick();
            idleUntil(() -> false, 2000);
        }
        // Taps the first visible cell in layout order whose text is that day number.
        shown(view(main, "calendarGridView"), String.valueOf(day.getDayOfMonth())).performClick();
        assertTrue(idleUntil(() -> screenText(pager).contains("Customer Service Workshop"), 10000));
        // Taps the event's "yet to start" label to open its classroom.
        shown(pager, main.getString(R.string.yet_to_start_text)).performClick();
        Activity classroom = followNextActivity(8000);
        assertTrue(String.valueOf(classroom), classroom instanceof VirtualClassRoomActivity);
        // The calendar passes the event id 901 as an int extra.
        assertEquals(901, classroom.getIntent().getIntExtra("TrainingEventId", 0));
        assertTrue(idleUntil(() -> screenText(classroom.getWindow().getDecorView()).contains("Role plays at the counter"), 8000));
    }

    @Test
    public void aTaggedCertificateShowsItsTemplateFilledForTheUser() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        View card = view(main, "advancedCertificateLayout");
        // The certificate card turns visible only once the dashboard's data has arrived.
        idleUntil(() -> card.getVisibility() == View.VISIBLE, 15000);
        card.performClick();
        Activity list = followNextActivity(8000);
        assertTrue(idleUntil(() -> screenText(list.getWindow().getDecorView()).contains("Foundation"), 8000));
        AppLauncher.tap(list, "Advanced");
        Activity tagged = followNextActivity(8000);
        assertTrue(String.valueOf(tagged), tagged instanceof TaggedCertificateActivity);
        String shown = screenText(tagged.getWindow().getDecorView());
        // The template's fields are filled with the user's name and the course she passed.
        assertTrue(shown, shown.contains("Advanced merit Asha Rao passed the assessments of Savings Accounts Explained with merit"));
    }

    @Test
    public void aCompletedCoursesCertificateShowsTheUsersNameAndTheDay() throws Exception {
        // PlayerTest.programs opens the ongoing programs list with the completed course in it.
        Activity list = PlayerTest.programs("onGoingProgressionLayout", "Customer Service Basics");
        CatalogTest.tap(list, "Customer Service Basics");
        Activity player = followNextActivity(8000);
        // the certificate icon of her completed course
        assertTrue(idleUntil(() -> shown(player.getWindow().getDecorView(), R.id.certificateImageView) != null, 10000));
        shown(player.getWindow().getDecorView(), R.id.certificateImageView).performClick();
        Activity page = followNextActivity(8000);
        assertTrue(String.valueOf(page), page instanceof CertificateActivity);
        assertTrue(idleUntil(() -> screenText(page.getWindow().getDecorView()).contains("Asha Rao"), 8000));
        String shown = screenText(page.getWindow().getDecorView());
        // The date must be two digits, a three-letter month and a four-digit year.
        assertTrue(shown, shown.contains("Welcoming the customer") && shown.contains("Customer Service Basics") && shown.matches(".*Completed on: \\d\\d \\w{3} \\d{4}.*"));
    }

    @Test
    public void registeringFromThePlayersEventRowOpensTheTrainingsClassroomWhoseWebexSessionJoinsInTheWebexApp() throws Exception {
        Activity list = PlayerTest.programs("onGoingProgressionLayout", "Customer Service Basics");
        CatalogTest.tap(list, "Customer Service Basics");
        Activity player = followNextActivity(8000);
        // the video course that opens first may offer to resume where she left it
        if (idleUntil(() -> dialogText().contains("Start from Beginning"), 8000)) {
            AppLauncher.tap(player, "Start from Beginning");
        }
        CatalogTest.tap(player, "Customer Service Workshop (Mumbai)");
        Activity classroom = followNextActivity(8000);
        assertTrue(String.valueOf(classroom), classroom instanceof VirtualClassRoomActivity);
        // The event row opens the classroom of event 903, where the tap registered the user.
        assertEquals(903, classroom.getIntent().getIntExtra("TrainingEventId", 0));
        // registered: confirmed, with the training's activities
        assertTrue(idleUntil(() -> screenText(classroom.getWindow().getDecorView()).contains("Role plays at the counter"), 8000));
        assertTrue(screenText(classroom.getWindow().getDecorView()).contains(classroom.getString(R.string.confirmed_text)));

        PackageInfo webex = new PackageInfo();
        webex.packageName = "com.cisco.webex.meetings";
        webex.applicationInfo = new ApplicationInfo();
        webex.applicationInfo.packageName = webex.packageName;
        // Installs a package with that name, so the app finds the meeting app on the device when
        // joining.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(webex);
        // A pause of 2.1 seconds, so the join tap is not dropped as a repeat.
        idleUntil(() -> false, 2100);
        AppLauncher.tap(classroom, classroom.getString(R.string.join_virtual_session_text));
        Intent join = handedTo("wbx");
        assertEquals("25170431986", join.getStringExtra("MK"));
        // The join intent carries the meeting key and password as extras, under a URI with the wbx
        // scheme.
        assertEquals("csw903", join.getStringExtra("MPW"));
    }
}
