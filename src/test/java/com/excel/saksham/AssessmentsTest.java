/*
 * Drives my assessments, course feedback and surveys through the app's own screens against the LMS
 * server, then checks three things: what the screens show, what the server recorded and what the
 * app kept in preferences. Each test logs in through dashboardAs, opens a screen from the
 * dashboard's drawer or builds the player directly with a feedback request, and waits on the
 * paused main looper before each tap. Waiting uses idleUntil or the helpers shared from
 * TestPlayerTest. The server returns to its seeded data before every test, so an answer or
 * feedback sent in one test is not seen by the next.
 */
package com.excel.saksham;

import static com.excel.saksham.TestPlayerTest.dialogText;
import static com.excel.saksham.TestPlayerTest.idle;
import static com.excel.saksham.TestPlayerTest.openDialog;
import static com.excel.saksham.TestPlayerTest.tapTarget;
import static com.excel.saksham.TestPlayerTest.text;
import static com.excel.saksham.TestPlayerTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;
import com.excel.mlearn.excelearn.dashboard.survey.SurveyActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.course.player.listener.CourseContext;
import app.test.model.TestRequest;
import app.test.model.TestType;
import lms.Tests;

/** My assessments, course feedback and surveys, each reached as the user reaches it, and the rules they rest on. */
public class AssessmentsTest extends AppTestBase {

    @Before
    public void seededState() throws Exception {
        // Runs ahead of the reset, so the reset is the last step before each test and the test
        // sees only seeded data, whichever test ran before.
        TestPlayerTest.backgroundTasksDone();
        server.reset();
    }

    /** The rows a list shows, laid out in full, as one text. */
    static String rows(RecyclerView list) {
        // Measures and lays out the list at an exact 1080 by 6000 pixels, so the RecyclerView
        // binds as many rows as fit in that height; the six rows of these tests all fit, and all
        // of them reach the text screenText collects.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return screenText(list);
    }

    /**
     * Logs in as the seeded user, taps the drawer entry with that id name and returns the activity
     * it starts, or null if none starts within eight seconds.
     */
    static Activity fromDrawer(String item) throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        view(main, item).performClick();
        return followNextActivity(8000);
    }

    @Test
    public void myAssessmentsShowEachTestByItsStatusAndFilterByName() throws Exception {
        Activity list = fromDrawer("navAssesment");
        assertTrue(String.valueOf(list), list instanceof AssessmentActivity);
        RecyclerView rows = view(list, "my_assessment_recycler_view");
        // The adapter fills from a server reply; its count reaching six means every row the seeded
        // user has is present before the list is laid out and read.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 6, 8000));
        String shown = rows(rows);
        // a submitted test with no submission left shows its result and its report; the others can be taken
        assertTrue(shown, shown.contains("Compliance Essentials | Rules every employee follows. | 33% | 67% | Correct | Wrong | Test report"));
        // The expected end date is now plus 30 days in milliseconds (30 × 24 × 3600 × 1000 =
        // 2,592,000,000), formatted as dd MMM yyyy in the US locale, so the row must show the date
        // thirty days after the moment the test runs.
        assertTrue(shown, shown.contains("Retail Product Knowledge | Products, offers and the store's ways of working. | End date: | "
                + new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000))));
        assertTrue(shown, shown.contains("Visual Merchandising | Displays and shelf layout. | Start date: | "));

        ((TextView) view(list, "search_edit_text")).setText("comp");
        // The filter "comp" leaves a single row, the compliance test whose report is tapped next.
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 1, 8000));
        idle(6000);
        tapTarget(rows, "Test report").performClick();
        Activity report = followNextActivity(8000);
        assertTrue(String.valueOf(report), report instanceof TestReportActivity);
        // The report fills its counts from a reply; the test name is compared only once the
        // correct-answer count has text.
        assertTrue(idleUntil(() -> text(report, "correctAnsCount").length() > 0, 8000));
        assertEquals("Test: Compliance Essentials", text(report, "reportTestNameTextview"));
    }

    @Test
    public void aTestWhoseAttemptsAreUsedIsRefusedByThePlayer() throws Exception {
        Activity list = fromDrawer("navAssesment");
        RecyclerView rows = view(list, "my_assessment_recycler_view");
        assertTrue(idleUntil(() -> rows.getAdapter().getItemCount() == 6, 8000));
        ((TextView) view(list, "search_edit_text")).setText("safety");
        idle(6000);
        // Lays the filtered list out so tapTarget can find the bound row's "Take test" button.
        rows(rows);
        tapTarget(rows, "Take test").performClick();
        // The first tap still opens the player; the refusal is checked inside the player, not as a
        // blocked tap.
        TestPlayer player = (TestPlayer) followNextActivity(8000);
        // a second tap two seconds on does not open the test again
        idle(2000);
        tapTarget(rows, "Take test").performClick();
        // followNextActivity already took the first tap's intent off the queue, so null here means
        // the second tap started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String refused = player.getString(R.string.tp_attempts_or_submissions_completed);
        assertTrue(idleUntil(() -> dialogText().contains(refused), 8000));
        // No questions were ever loaded, so the player stopped before building the test rather
        // than only showing a message over it.
        assertNull(player.allQuestions);
    }

    /** The player as the course list's feedback icon starts it for a course. */
    static TestPlayer courseFeedback(int courseId) throws Exception {
        CourseContext course = new CourseContext();
        course.userId = "101";
        course.productId = "501";
        course.appCode = "CORPORATE-PRODUCT";
        // Builds the request the same way the course list does, for feedback on product 501 of
        // user 101.
        TestRequest request = app.util.AppUtils.buildTestRequest(course, "0", "", TestType.FEEDBACK, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestPlayer.class)
                .putExtra("testrequest", request).putExtra("IsFeedbackGiven", 0).putExtra("feedBackObject", "").putExtra("courseID", courseId);
        // Built directly rather than through followNext, so it is not added to the started list
        // and endActivities does not close it.
        TestPlayer player = Robolectric.buildActivity(TestPlayer.class, intent).setup().get();
        assertTrue(idleUntil(() -> player.allQuestions != null, 8000));
        // allQuestions becoming non-null means the questions arrived; the extra 1.5 seconds passes
        // before tests read displayedQuestions.
        idle(1500);
        return player;
    }

    @Test
    public void courseFeedbackIsSentAndThenShowsAsGiven() throws Exception {
        // The login is needed for its side effects on the app; the dashboard it returns is not
        // used.
        dashboardAs("asha", "asha@123");
        TestPlayer player = courseFeedback(601);
        assertEquals("Feedback", player.headerText.getText().toString());
        tapTarget(player.displayedQuestions.get(0).container, "Very useful").performClick();
        idle(500);
        player.normalSubmitButton.performClick();
        tapTarget(openDialog().getWindow().getDecorView(), "Yes").performClick();
        String sent = player.getString(R.string.tp_feedback_submitted_success_message);
        assertTrue(idleUntil(() -> dialogText().contains(sent), 8000));

        JsonObject given = Tests.feedbackGiven(101, "601");
        assertNotNull(given);
        // The exact payload the server stored: one response for the form's single question,
        // carrying the chosen option.
        assertEquals("[{\"questionGUID\":\"q731-1\",\"sectionID\":\"Course\",\"questionType\":\"AS009\",\"userResponse\":[{\"key\":\"q731-1\",\"value\":\"7310101\",\"text\":\"\"}]}]",
                given.get("answers").toString());
        String ids = PreferenceManager.getDefaultSharedPreferences(player).getString("FEEDBACK_SUBMITTED_IDS", "");
        // The app also keeps submitted ids in default shared preferences as a JSON array, each
        // entry's id starting with the user id 101 and an underscore.
        assertTrue(ids, ids.startsWith("[{\"id\":\"101_"));

        // given once, the form opens to be read: the answer marked, nothing to submit
        TestPlayer again = courseFeedback(601);
        assertEquals(View.GONE, again.normalSubmitButton.getVisibility());
        assertTrue(again.allQuestions.get(0).readOnly);
        // The first option copy carries the correct flag, which the read-only form uses to mark
        // the given answer.
        assertTrue(again.allQuestions.get(0).optionCopies.get(0).correct);
    }

    @Test
    public void aTakenSurveyLeavesThePendingList() throws Exception {
        Activity surveys = fromDrawer("navSurvey");
        assertTrue(String.valueOf(surveys), surveys instanceof SurveyActivity);
        RecyclerView rows = view(surveys, "surveyRecyclerView");
        assertTrue(idleUntil(() -> rows.getAdapter() != null, 8000));
        // The adapter is set only once the list reply arrives, so the count of three pending
        // surveys is read after that.
        assertEquals(3, rows.getAdapter().getItemCount());
        idle(1000);
        // The title's parent is its row, so the button searched from there belongs to that survey
        // and not to another row.
        View workplace = ((View) withText(rows, "Workplace Satisfaction").getParent());
        workplace.findViewById(TestPlayerTest.id("takeSurveyButton")).performClick();
        TestPlayer player = (TestPlayer) followNextActivity(8000);
        assertTrue(idleUntil(() -> player.allQuestions != null, 8000));
        idle(1500);
        tapTarget(player.displayedQuestions.get(0).container, "Very satisfied").performClick();
        player.normalSubmitButton.performClick();
        tapTarget(openDialog().getWindow().getDecorView(), "Yes").performClick();
        String sent = player.getString(R.string.tp_survey_submitted_success_message);
        assertTrue(idleUntil(() -> dialogText().contains(sent), 8000));
        tapTarget(openDialog().getWindow().getDecorView(), "OK").performClick();
        // Tapping OK on the success dialog finishes the player.
        assertTrue(player.isFinishing());

        // A fresh SurveyActivity loads the pending list again from the server, where the taken
        // survey no longer counts as pending.
        Activity back = Robolectric.buildActivity(SurveyActivity.class).setup().get();
        RecyclerView left = view(back, "surveyRecyclerView");
        assertTrue(idleUntil(() -> left.getAdapter() != null, 8000));
        assertEquals(2, left.getAdapter().getItemCount());
        assertFalse(rows(left), rows(left).contains("Workplace Satisfaction"));
    }

    @Test
    public void aSurveyOutsideItsWindowCannotBeStarted() throws Exception {
        Activity surveys = fromDrawer("navSurvey");
        RecyclerView rows = view(surveys, "surveyRecyclerView");
        assertTrue(idleUntil(() -> rows.getAdapter() != null, 8000));
        idle(1000);
        String closed = surveys.getString(R.string.survey_date_validation);
        // Both surveys lie outside their date window: each tap shows the validation dialog instead
        // of the player, which is dismissed and followed by a one-second pause before the next
        // tap.
        for (String name : new String[] {"Training Needs", "Canteen Survey"}) {
            ((View) withText(rows, name).getParent()).findViewById(TestPlayerTest.id("takeSurveyButton")).performClick();
            assertTrue(dialogText(), dialogText().contains(closed));
            openDialog().dismiss();
            idle(1000);
        }
        // Neither tap started a screen; the drawer's own intent was already taken by
        // followNextActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
