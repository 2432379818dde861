/*
 * Checks the program lists behind the dashboard's circles. programs() signs in, clicks a circle
 * and waits until the list's rows are shown; rows() reads the names of the row views attached to
 * the RecyclerView. From there the tests open the usage report, rate a completed program, and tap
 * programs to see whether the player starts, using Robolectric's record of started activities.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.course_usage_report.CourseUsageReportActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.course.player.listener.CourseContext;
import lms.Learning;

/** My programs: the lists by status from the dashboard's circles, the usage report; then rating and the launch window. */
public class ProgramsTest extends AppTestBase {

    /** Dashboard -> a progress circle -> the program list, once its rows are shown. */
    private static ProgramListActivity programs(String circle) throws Exception {
        Activity dashboard = CatalogTest.home("asha", "asha@123");
        view(dashboard, circle).performClick();
        ProgramListActivity list = (ProgramListActivity) followNextActivity(8000);
        // Both the rows and the scrollable container must be shown, so later reads of the screen
        // text include the list.
        idleUntil(() -> !rows(list).isEmpty() && view(list, "scrollable").getVisibility() == View.VISIBLE, 15000);
        return list;
    }

    /** The names the list's rows show, in order. */
    private static List<String> rows(ProgramListActivity list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = view(list, "programsListRecyclerView");
        // getChildCount counts only attached row views, so only rows that have been laid out are
        // read.
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The name view's id is looked up by its resource name at run time through
            // getIdentifier.
            names.add(((TextView) rows.getChildAt(i).findViewById(list.getResources().getIdentifier("program_name_text_view", "id", list.getPackageName()))).getText().toString());
        }
        return names;
    }

    @Test
    public void ongoingListShowsTheUsersUnfinishedProgramsAndTheUpcomingOnes() throws Exception {
        ProgramListActivity list = programs("onGoingProgressionLayout");
        // The four ongoing programs in list order; the expired one is listed too and is refused
        // only when tapped, as a later test shows.
        assertEquals(List.of("Customer Service Basics", "Compliance Essentials 2025", "Digital Banking Tools", "Product Showcase"), rows(list));
        String screen = screenText(list.getWindow().getDecorView());
        // startsWith pins the summary and the upcoming section to the top of the screen, before
        // the program rows.
        assertTrue(screen, screen.startsWith("My ongoing courses | 50% | Completed courses | 16% | Upcoming courses | Start date | Leading Teams"));
        assertTrue(screen, screen.contains("Branch Manager Essentials"));
        assertTrue(screen, screen.contains("Customer Service Basics | Greeting, listening and resolving a customer's request at the counter and on the phone. | 3 | /5 | 70% |"));
    }

    @Test
    public void usageReportShowsTheRecordedCourseUsage() throws Exception {
        ProgramListActivity list = programs("completedProgressionLayout");
        // Only one program is behind the completed circle, so the report opens for it.
        assertEquals(List.of("Savings Accounts Explained"), rows(list));
        view(list, "reportUsageImageView").performClick();
        Activity report = followNextActivity(8000);
        assertTrue(String.valueOf(report), report instanceof CourseUsageReportActivity);
        // one page per course, each loading its own usage: both replies may come in either order
        idleUntil(() -> screenText(report.getWindow().getDecorView()).contains("1 attempt,") && screenText(report.getWindow().getDecorView()).contains("3 attempts"), 15000);
        String screen = screenText(report.getWindow().getDecorView());
        // The dates in the expected text come from Learning.date with the day offsets given, not
        // written out.
        assertTrue(screen, screen.startsWith("Usage report | Savings products at a glance | Overall progress | 100% | Time spent | 00:16:00 | completed, 1 attempt, first opened "
                + Learning.date(-75) + ", last opened " + Learning.date(-75) + " | 00:16:00 | 100%"));
        assertTrue(screen, screen.contains("00:27:00 | completed, 3 attempts, first opened " + Learning.date(-74) + ", last opened " + Learning.date(-60)));
    }

    @Test
    public void aRatingIsStoredAndShownOnTheRow() throws Exception {
        ProgramListActivity list = programs("completedProgressionLayout");
        // touchStars touches the bar at the fourth star; the confirm dialog must be showing before
        // Yes is tapped.
        AppLauncher.touchStars(view(list, "onGoingCompleteCourseRatingBar"), 4);
        CatalogTest.dialogShowing("Submit your rating?");
        CatalogTest.tap(list, "Yes");
        CatalogTest.dialogShowing("Thank you for your rating.");
        // The rating is on the server's enrolment once the thank-you dialog shows; a delta of 0
        // demands exactly 4.0.
        assertEquals(4.0, Learning.of(server).enrolment(101, 502).get("userRating").getAsDouble(), 0);
        CatalogTest.tap(list, "OK");
        TextView shown = view(list, "onGoingCompleteCourseRatingValueTextView");
        // The row's value updates after OK; the assertion below checks what the wait left.
        idleUntil(() -> shown.getText().toString().equals("4"), 3000);
        assertEquals("4", shown.getText().toString());
    }

    @Test
    public void anExpiredProgramIsRefusedWhileACurrentOneOpensThePlayer() throws Exception {
        ProgramListActivity list = programs("onGoingProgressionLayout");
        CatalogTest.tap(list, "Compliance Essentials 2025");
        CatalogTest.dialogShowing("The end date of this course has passed.");
        // getNextStartedActivity returning null proves the expired program started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CatalogTest.tap(list, "OK");
        CatalogTest.tap(list, "Customer Service Basics");
        // peekNextStartedActivity waits without removing the intent, which the next line then
        // takes.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScoPlayer.class.getName(), started.getComponent().getClassName());
        // The course goes to the player as a CourseContext parcelable under input, carrying the
        // program's id and title.
        CourseContext course = started.getParcelableExtra("input");
        assertEquals("501", course.courseId);
        assertEquals("Customer Service Basics", course.title);
    }

    @Test
    public void aProgramOpensOnItsStartDay() throws Exception {
        // Setting startOffsetDays to 0 puts this program on its start day, so the tap has to open
        // the player.
        Learning.of(server).product(501).addProperty("startOffsetDays", 0);
        try {
            ProgramListActivity list = programs("onGoingProgressionLayout");
            CatalogTest.tap(list, "Customer Service Basics");
            idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15000);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // On failure the message is TestPlayerTest.dialogText(); a null intent is compared as
            // null instead of throwing.
            assertEquals(TestPlayerTest.dialogText(), ScoPlayer.class.getName(), started == null ? null : started.getComponent().getClassName());
        } finally {
            // Resetting in finally undoes the edited product even when the assertion fails, so
            // later tests do not see the change.
            server.reset();
        }
    }
}
