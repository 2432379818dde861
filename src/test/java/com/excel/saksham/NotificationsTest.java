/*
 * Tests the bell's notification screen, the launches made from its rows, and push messages, all
 * under Robolectric. The bell tests go from a logged-in dashboard through notificationsOf, then
 * use tapRow and find to click rows by their exact text. Pushes go straight to the app's messaging
 * service with a JSON message. The notifications it posts are then read from the
 * NotificationManager shadow, and their content intents are sent. nextStarted reads a started
 * intent without creating the activity, so screens such as the course player are checked only
 * through their extras.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.excel.mlearn.excelearn.fcm.FirebaseMessagingService;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.notification.AnnouncementActivity;
import com.excel.mlearn.excelearn.notification.NotificationActivity;
import com.excel.mlearn.excelearn.profile.SplashActivity;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.course.player.listener.CourseContext;

/** The bell's notifications by category, announcements, launches from a notification, and push messages. */
public class NotificationsTest extends AppTestBase {

    private static Activity notificationsOf(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        view(main, "notificationImageView").performClick();
        Activity notifications = followNextActivity(8000);
        // String.valueOf puts the activity that actually opened into the failure message.
        assertTrue(String.valueOf(notifications), notifications instanceof NotificationActivity);
        // the screen loads its categories twice (create and resume) and builds its pages anew for each;
        // a row tapped on the first pages answers on the second
        assertTrue(idleUntil(() -> server.calls("GetNotifications") >= 4, 15000));
        return notifications;
    }

    /** Clicks the row that shows the text (once it shows), as a finger on it would. */
    private static void tapRow(Activity activity, String text) {
        // The rows come from server answers after the screen opens, so the row is waited for
        // before it is searched again and clicked.
        idleUntil(() -> find(activity.getWindow().getDecorView(), text) != null, 8000);
        View row = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, row);
        // The click goes to the first clickable view at or above the text, as a finger on the row
        // would.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View find(View view, String text) {
        // Unlike KnowledgeTest.textView, this walks only children that already exist and never
        // scrolls a list. Only the matching TextView must be VISIBLE; a hidden group's children
        // are still searched.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity the app starts, without creating it (its own screen is another job's). */
    private static Intent nextStarted(long timeoutMs) {
        // The one-element array lets the lambda hand back the intent it found.
        // getNextStartedActivity takes the intent off Robolectric's queue, so later calls do not
        // see it again.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    private static String dialogText() {
        // Gives an empty string when there is no dialog or the latest one is closed, so a caller's
        // contains check just fails and its wait goes on.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                ? screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : "";
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static void push(String message) {
        Bundle data = new Bundle();
        data.putString("message", message);
        // A new service is built for each push, and onMessageReceived is called directly with a
        // RemoteMessage whose data holds the JSON under "message".
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void bellShowsTheUsersCategoriesAndItemsAndAnAnnouncementOpensWithItsText() throws Exception {
        Activity notifications = notificationsOf("asha", "asha@123");
        assertTrue(idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains("The mobile app")
                && screenText(notifications.getWindow().getDecorView()).contains("New leave policy"), 8000));
        String screen = screenText(notifications.getWindow().getDecorView());
        // The two category titles show with their counts, 5 and 2, in this order.
        assertTrue(screen, screen.contains("Courses |  (5) | Announcements |  (2)"));
        assertTrue(screen, screen.contains("The mobile app") && screen.contains("Quarterly town hall"));
        assertFalse(screen, screen.contains("Handling a complaint") || screen.contains("Partner meet"));

        tapRow(notifications, "Quarterly town hall");
        Activity announcement = followNextActivity(8000);
        assertTrue(String.valueOf(announcement), announcement instanceof AnnouncementActivity);
        String text = screenText(announcement.getWindow().getDecorView());
        assertTrue(text, text.contains("Join the town hall on Friday at 4 pm in the main hall."));
    }

    @Test
    public void aPushForTheLoggedInUserPostsANotificationThatLeadsSplashToTheAnnouncements() throws Exception {
        dashboardAs("asha", "asha@123");
        push("{\"uId\":\"101\",\"lt\":\"announcement\",\"title\":\"New announcement\",\"msg\":\"Town hall on Friday\"}");
        // Exactly one notification is posted for the one push.
        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("10001", notification.getChannelId());
        assertEquals("New announcement", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));

        // Sending the content intent plays the user's tap on the notification. Splash gets the
        // push JSON in its "message" extra, and its lt of announcement then leads to
        // NotificationActivity.
        notification.contentIntent.send();
        Activity splash = followNextActivity(8000);
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        assertTrue(splash.getIntent().getStringExtra("message").contains("\"lt\":\"announcement\""));
        Activity next = followNextActivity(8000);
        assertTrue(String.valueOf(next), next instanceof NotificationActivity);
        assertTrue(idleUntil(() -> screenText(next.getWindow().getDecorView()).contains("Quarterly town hall"), 8000));
    }

    @Test
    public void aCoursePushLeadsSplashToThePlayerWithTheProgramsCourses() throws Exception {
        dashboardAs("asha", "asha@123");
        push("{\"uId\":\"101\",\"lt\":\"course\",\"pid\":\"505\",\"title\":\"New course\",\"msg\":\"Digital Banking Tools\"}");
        posted().get(0).contentIntent.send();
        Activity splash = followNextActivity(8000);
        // expired programs may not be launched (the server's setting): the notice, then the player
        assertTrue(idleUntil(() -> dialogText().contains(splash.getString(R.string.course_enDate_reached)), 8000));
        // Dismisses the end-date notice with its OK button, after which the course is opened all
        // the same.
        AppLauncher.tap(splash, "OK");
        Activity player = followNextActivity(8000);
        // The player is either the next activity or the one after it, so a second activity is
        // followed only when the first is not ScoPlayer.
        Activity shown = player instanceof ScoPlayer ? player : followNextActivity(8000);
        // The productId 505 is the pid that the push carried.
        assertEquals("505", ((CourseContext) shown.getIntent().getParcelableExtra("input")).productId);
        assertTrue(idleUntil(() -> screenText(shown.getWindow().getDecorView()).contains("Net banking for customers"), 15000));
    }

    @Test
    public void aPushForAnotherUserPostsNothing() throws Exception {
        dashboardAs("asha", "asha@123");
        push("{\"uId\":\"102\",\"lt\":\"announcement\",\"title\":\"For Ravi\",\"msg\":\"Town hall on Friday\"}");
        // The push names uId 102, not the logged-in user, so nothing is posted.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void coursesAndClassroomTrainingsLaunchOnlyWithinTheirDates() throws Exception {
        Activity notifications = notificationsOf("asha", "asha@123");
        // This course's end date has passed, so the tap brings the notice instead of the player.
        tapRow(notifications, "Reporting a suspicious transaction");
        String ended = notifications.getString(R.string.course_enDate_reached);
        assertTrue(idleUntil(() -> dialogText().contains(ended), 8000));
        ShadowDialog.getLatestDialog().dismiss();
        // 1100 ms pass before the next row is tapped, as in the other waits of just over a second
        // before a tap.
        idleUntil(() -> false, 1100);

        tapRow(notifications, "The mobile app");
        Intent course = nextStarted(8000);
        // Only the class name is compared, because nextStarted never creates the player.
        assertEquals(ScoPlayer.class.getName(), course.getComponent().getClassName());
        CourseContext input = course.getParcelableExtra("input");
        assertEquals("505", input.productId);

        // the classroom trainings to attend are the Courses category's third type, in its type drawer
        view(notifications, "typeFilter").performClick();
        // The drawer entry's label ends with its item count, here " (2)".
        tapRow(notifications, notifications.getString(R.string.attend_classroom_training_text) + " (2)");
        tapRow(notifications, "Customer Service Workshop");
        // This training has not started yet, so a notice shows instead of the classroom.
        String notStarted = notifications.getString(R.string.clt_start_date_not_reached);
        assertTrue(idleUntil(() -> dialogText().contains(notStarted), 8000));
        ShadowDialog.getLatestDialog().dismiss();

        tapRow(notifications, "Digital Banking Hands-on");
        Intent classroom = nextStarted(8000);
        assertEquals(VirtualClassRoomActivity.class.getName(), classroom.getComponent().getClassName());
        // The three extras identify the training event, its program and the product that the
        // classroom opens with.
        assertEquals(902, classroom.getIntExtra("TrainingEventId", 0));
        assertEquals(922, classroom.getIntExtra("TrainingProgramId", 0));
        assertEquals("505", classroom.getStringExtra("ProductID"));
    }
}
