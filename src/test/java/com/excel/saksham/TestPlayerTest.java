/*
 * Plays tests end to end in TestPlayer against the fake server and checks scores, saved and sent
 * answers, filters, the timer and refusal messages. Before each test, seededAttempts drains the
 * AsyncTask serial queue and only then resets the server, so no earlier save reaches the fresh
 * state. startFromCard logs in, finds the dashboard card by name through tapCard, waits for the
 * questions and starts the timer. page, tap and type move through the number strip and act inside
 * a question's container, idling after each step, and submit confirms and follows to the result.
 * attempt and responses read what the server recorded for the player's session id, keyed by
 * question GUID.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.test_player.db_operations.TestPlayerDb;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.excel.mlearn.excelearn.test_player.view.TestSubmissionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.quiz.matchfollowing.QuestionBase;
import lms.Tests;

/** Taking a test from the dashboard's assessment card to its score and report, and the rules they rest on. */
public class TestPlayerTest extends AppTestBase {
    /** Asha's schedule of the seeded test with every question type (test 701). */
    static final int RETAIL_TEST = 7101;

    /** Each test starts from the seeded attempts, whatever ran before it. */
    @Before
    public void seededAttempts() throws Exception {
        // The order matters: resetting first would let a save still queued from an earlier test
        // land in the fresh seeded state.
        backgroundTasksDone();
        server.reset();
    }

    /**
     * The player's saves and filters run one after another on the app's background queue: earlier tests' tasks
     * (a closed player's saves too) finish first, before the server goes back to its seeded state.
     */
    static void backgroundTasksDone() {
        // The serial executor runs tasks one at a time in submission order, so this countdown runs
        // only after every task queued before it has finished.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Up to 60 s is allowed for earlier background work; the message explains a timeout.
        assertTrue("an earlier test's background task still runs", idleUntil(() -> done.getCount() == 0, 60000));
        // A further 300 ms of main-looper time lets results posted back by those tasks run.
        idleUntil(() -> false, 300);
    }

    static void idle(long ms) {
        // Moves Robolectric's main-looper clock forward and runs whatever becomes due, which is
        // what advances timers and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static int id(String name) {
        // Resolves an id by name at run time from the app's package.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The shown view with this text, or the clickable view around it (what a tap on the text reaches). */
    static View tapTarget(View root, String text) {
        View found = withText(root, text);
        assertNotNull("nothing shows " + text, found);
        // Climbs the parents until one is clickable; if none is, the topmost view is returned.
        while (!found.isClickable() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    /**
     * Searches depth first in child order and returns the first match; subtrees that are not
     * VISIBLE, INVISIBLE or GONE, are skipped whole.
     */
    static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals needs the whole text to match, so "Cash" does not match "Cash on
        // delivery".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText() {
        // No looper runs between the two openDialog calls, so both return the same dialog.
        return openDialog() == null ? "" : screenText(openDialog().getWindow().getDecorView());
    }

    /** Logs in and taps a button of the dashboard card that shows the test's name (the card ignores taps in the first 5 s). */
    static void tapCard(Activity main, String testName, String button) {
        // Together 7.5 s of looper time passes, past the card's 5 s tap guard.
        idleUntil(() -> false, 1500);
        idle(6000);
        RecyclerView cards = view(main, "myAssessmentRecyclerView");
        for (int position = 0; position < cards.getAdapter().getItemCount(); position++) {
            // After scrolling, an explicit 1080×600 measure and layout make the RecyclerView bind
            // a holder for the position; without layout, findViewHolderForAdapterPosition returns
            // null.
            cards.scrollToPosition(position);
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 600);
            RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(position);
            // Positions with no bound holder are skipped; the first card whose name matches
            // exactly gets the click.
            if (card != null && testName.contentEquals(((TextView) card.itemView.findViewById(id("assessmentNameTextView"))).getText())) {
                card.itemView.findViewById(id(button)).performClick();
                return;
            }
        }
        throw new AssertionError("no card for " + testName);
    }

    /** The player opened from the card, its test loaded; "Start test" on its first dialog starts the timer. */
    static TestPlayer startFromCard(String testName) throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        tapCard(main, testName, "take_test_button");
        TestPlayer player = (TestPlayer) followNextActivity(8000);
        // Waits for both the loaded questions and the dialog offering "Start test".
        assertTrue(idleUntil(() -> player.allQuestions != null && dialogText().contains("Start test"), 8000));
        tapTarget(openDialog().getWindow().getDecorView(), "Start test").performClick();
        idle(1500);
        return player;
    }

    static QuestionBase page(TestPlayer player, int number) {
        // The strip's numbers count from 1 and the pager from 0: question 3 is pager item 2, and
        // the strip is tapped only when that item is not already shown.
        if (player.questionPager.getCurrentItem() != number - 1) {
            tapTarget(player.toolbarLayout, String.valueOf(number)).performClick();
            idle(1500);
        }
        // Reads from displayedQuestions, the list the pager shows, which a filter can make shorter
        // than allQuestions.
        return player.displayedQuestions.get(player.questionPager.getCurrentItem());
    }

    static void tap(TestPlayer player, int question, String text) {
        tapTarget(page(player, question).container, text).performClick();
        idle(1500);
    }

    static void type(TestPlayer player, int question, String tag, String text) {
        ((TextView) page(player, question).container.findViewWithTag(tag)).setText(text);
        idle(1500);
    }

    /** Lets the drawer's slide run to its end: the looper's clock moves and the window is laid out and drawn, frame by frame. */
    static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // 30 steps of 30 ms advance the clock by 900 ms, and each step measures, lays out and
        // draws the window at 480×800 so the animation can progress.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            idle(30);
            window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 480, 800);
            window.draw(new Canvas(frame));
        }
    }

    /** Opens the filter drawer, taps the given filter rows, and applies them. */
    static void filter(TestPlayer player, String... rows) {
        // Each filter row is tapped between the drawer opening and the apply button, with frames
        // run so the drawer is fully open and then closed.
        player.filterButton.performClick();
        frames(player);
        for (String row : rows) {
            player.findViewById(id(row)).performClick();
        }
        player.applyFilterButton.performClick();
        frames(player);
    }

    /** The question numbers the player's strip shows. */
    static String numbers(TestPlayer player) {
        // Removes the " |" separators so the strip's numbers compare as one plain string.
        return screenText(player.toolbarLayout).replace(" |", "");
    }

    static Activity submit(TestPlayer player) throws Exception {
        player.normalSubmitButton.performClick();
        // The latest dialog must be the submit confirmation, and its "Yes" is tapped.
        tapTarget(openDialog().getWindow().getDecorView(), "Yes").performClick();
        return followNextActivity(15000);
    }

    static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** The attempt this player's session made (its saves and submission), or null. */
    static JsonObject attempt(TestPlayer player, int scheduleUserId) {
        // Matches on the player's session id, so attempts seeded or made by other sessions are
        // ignored; null means this session has not saved yet.
        for (JsonObject a : Tests.attempts(scheduleUserId)) {
            if (player.sessionId.equals(a.get("sessionID").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /** The answers an attempt holds, by question GUID. */
    static Map<String, String> responses(JsonObject attempt) {
        Map<String, String> byQuestion = new HashMap<>();
        for (JsonElement e : attempt.getAsJsonArray("responses")) {
            JsonObject r = e.getAsJsonObject();
            // Only entries with attempted "1" are kept; userResponse is stored as its JSON text,
            // so strings keep their quotes, e.g. [{"key":"q701-1","value":2}].
            if ("1".equals(r.get("attempted").getAsString())) {
                byQuestion.put(r.get("questionGUID").getAsString(), r.get("userResponse").toString());
            }
        }
        return byQuestion;
    }

    @Test
    public void takeTestFromTheDashboardAndSeeTheScoreTheKeyGives() throws Exception {
        TestPlayer player = startFromCard("Retail Product Knowledge");
        assertEquals("Retail Product Knowledge", player.headerText.getText().toString());
        tap(player, 1, "Loyalty card");
        tap(player, 2, "Cash");
        tap(player, 3, "True");
        Activity submission = submit(player);

        assertTrue(String.valueOf(submission), submission instanceof TestSubmissionActivity);
        // 2 of 8 marks with 2 correct, 1 wrong and 5 unanswered: three answered questions out of
        // eight.
        assertEquals("2", text(submission, "obtainedMarks"));
        assertEquals("Out of 8", text(submission, "totalMarks"));
        assertEquals("2", text(submission, "correctAnsCount"));
        assertEquals("1", text(submission, "wrongAnsCount"));
        assertEquals("5", text(submission, "notAttemptedCount"));
        assertEquals("Test: Retail Product Knowledge", text(submission, "reportTestNameTextview"));
    }

    @Test
    public void reportFromTheDashboardShowsTheSubmittedAttemptsCounts() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        tapCard(main, "Compliance Essentials", "take_test_button");
        Activity report = followNextActivity(8000);

        // The Compliance Essentials card's test button is expected to open the report screen
        // rather than the player.
        assertTrue(String.valueOf(report), report instanceof TestReportActivity);
        // The counts load after the screen opens, so the wait is for the correct-answer count to
        // be filled in.
        assertTrue(idleUntil(() -> text(report, "correctAnsCount").length() > 0, 8000));
        assertEquals("1", text(report, "correctAnsCount"));
        assertEquals("1", text(report, "wrongAnsCount"));
        assertEquals("1", text(report, "notAttemptedCount"));
        assertEquals("1", text(report, "obtainedMarks"));
        assertEquals("Test: Compliance Essentials", text(report, "reportTestNameTextview"));
        assertEquals(1f, ((TestReportActivity) report).chartValues[2], 0f);
    }

    @Test
    public void eachQuestionTypeRecordsTheAnswerTheSubmissionSends() throws Exception {
        TestPlayer player = startFromCard("Retail Product Knowledge");
        // the test as TestPlayer.db holds it (the tables and statements native-lib gives)
        SQLiteDatabase db = TestPlayerDb.database;
        // Schedule 7101 is expected to hold 8 questions in 2 sections and one media row for the
        // given image path.
        assertEquals(8, DatabaseUtils.queryNumEntries(db, "testquestions", "testScheduleUserId = ?", new String[] {"7101"}));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "testSections", "scheduleUserID = ?", new String[] {"7101"}));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "testMedia", "scheduleUserID = ? AND mediaSrc = ?", new String[] {"7101", "/media/tests/loyalty-card.png"}));

        tap(player, 1, "Loyalty card");
        tap(player, 2, "Cash");
        // Tapping a second option on question 2 keeps both answers, which later go out as values 1
        // and 3.
        tap(player, 2, "UPI");
        tap(player, 3, "False");
        type(player, 4, "7010401", "nine");
        // Pages 5 and 6 are only visited, not answered, so neither appears among the sent answers.
        page(player, 5);
        page(player, 6);
        QuestionBase tapAndDrag = page(player, 7);
        // The blank is tapped first, by its tag, then the word "after" fills it, which yields the
        // key 7010701 with value "after".
        tapAndDrag.container.findViewWithTag("7010701").performClick();
        tap(player, 7, "after");
        type(player, 8, "70108-editText", "I greet each customer");
        page(player, 1);
        // the answers were saved question by question while the test ran (each save on its own request, in any order)
        assertTrue(String.valueOf(Tests.attempts(RETAIL_TEST)), idleUntil(() -> attempt(player, RETAIL_TEST) != null
                && responses(attempt(player, RETAIL_TEST)).keySet().containsAll(Arrays.asList("q701-1", "q701-7", "q701-8")), 8000));
        Map<String, String> saved = responses(attempt(player, RETAIL_TEST));
        assertEquals("[{\"key\":\"q701-1\",\"value\":2}]", saved.get("q701-1"));
        assertEquals("[{\"key\":\"7010701\",\"value\":\"after\"}]", saved.get("q701-7"));
        // Saves made during the test must not mark the attempt as submitted.
        assertFalse(attempt(player, RETAIL_TEST).get("submitted").getAsBoolean());

        assertTrue(submit(player) instanceof TestSubmissionActivity);
        JsonObject attempt = attempt(player, RETAIL_TEST);
        Map<String, String> sent = responses(attempt);
        assertEquals("[{\"key\":\"q701-1\",\"value\":2}]", sent.get("q701-1"));
        assertEquals("[{\"key\":\"q701-2\",\"value\":1},{\"key\":\"q701-2\",\"value\":3}]", sent.get("q701-2"));
        assertEquals("[{\"key\":\"q701-3\",\"value\":\"False\"}]", sent.get("q701-3"));
        assertEquals("[{\"key\":\"7010401\",\"value\":\"nine\"}]", sent.get("q701-4"));
        assertEquals("[{\"key\":\"7010701\",\"value\":\"after\"}]", sent.get("q701-7"));
        assertEquals("[{\"key\":\"q701-8\",\"value\":\"\",\"text\":\"I greet each customer\"}]", sent.get("q701-8"));
        // match the following sends its pairs as they stand, unanswered while untouched; word scramble sends nothing
        assertFalse(sent.containsKey("q701-5"));
        assertFalse(sent.containsKey("q701-6"));
        JsonObject summary = attempt.getAsJsonObject("summary");
        // Six questions are counted as attempted (1, 2, 3, 4, 7 and 8), and five of them correct.
        assertEquals(6, summary.get("attemptedQuestions").getAsInt());
        assertEquals(5, summary.get("correctAttempts").getAsInt());
    }

    @Test
    public void theDrawerFiltersAnsweredAndBookmarkedQuestions() throws Exception {
        TestPlayer player = startFromCard("Retail Product Knowledge");
        tap(player, 1, "Loyalty card");
        // Bookmarks question 2 so the bookmark filter has something to select.
        page(player, 2).container.findViewById(id("bookmarkImage")).performClick();
        idle(500);

        // the filter runs in the background; the number strip shows its result once it is back
        filter(player, "unansweredTypeContainer");
        // The wait's result is ignored; the assertEquals after it reports the strip's actual text
        // if the wait ran out.
        idleUntil(() -> "1".equals(numbers(player)), 8000);
        assertEquals("1", numbers(player));
        filter(player, "unansweredTypeContainer", "bookmarkedTypeFilter");
        idleUntil(() -> "2".equals(numbers(player)), 8000);
        assertEquals("2", numbers(player));
        // With both filters, a single question remains, and it is the very object at allQuestions
        // index 1, shown in the strip as 2.
        assertTrue(player.displayedQuestions.size() == 1 && player.displayedQuestions.get(0) == player.allQuestions.get(1));
    }

    @Test
    public void theTimersEndSubmitsTheTest() throws Exception {
        TestPlayer player = startFromCard("Store Basics Quiz");
        tap(player, 1, "False");
        // Just after the start, fewer than 60 s remain, matching 00:5 followed by one digit.
        assertTrue(player.timerText.getText().toString(), player.timerText.getText().toString().matches("00:5\\d"));
        // Idling a full minute runs the timer to zero, which submits on its own; no submit tap is
        // made.
        idle(60_000);
        assertEquals("00:00:00", player.timerText.getText().toString());
        Activity submission = followNextActivity(15000);

        assertTrue(String.valueOf(submission), submission instanceof TestSubmissionActivity);
        assertEquals("1", text(submission, "correctAnsCount"));
        assertEquals("1", text(submission, "notAttemptedCount"));
        // The attempt is looked up under schedule 7108 and must be marked submitted.
        assertTrue(attempt(player, 7108).get("submitted").getAsBoolean());
    }

    @Test
    public void testsOutsideTheirWindowOrAttemptsAreRefusedWithTheCodesMessage() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        // The three refusal messages come from resources; each card below fails a different check
        // and shows one of them.
        String ended = main.getString(R.string.testEndReached);
        String notStarted = main.getString(R.string.testStartNotReached);
        String noAttempts = main.getString(R.string.tp_attempts_or_submission_over_message);

        tapCard(main, "Customer Service Basics", "take_test_button");
        assertTrue(dialogText(), dialogText().contains(ended));
        openDialog().dismiss();
        tapCard(main, "Visual Merchandising", "take_test_button");
        assertTrue(dialogText(), dialogText().contains(notStarted));
        openDialog().dismiss();
        tapCard(main, "Safety Procedures", "take_test_button");
        assertTrue(dialogText(), dialogText().contains(noAttempts));
        // None of the three taps may start an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPassedTestOffersNoRepeatThoughAttemptsRemain() throws Exception {
        TestPlayer player = startFromCard("Store Basics Quiz");
        tap(player, 1, "False");
        tap(player, 2, "Four");
        Activity submission = submit(player);

        assertTrue(String.valueOf(submission), submission instanceof TestSubmissionActivity);
        assertEquals("2", text(submission, "correctAnsCount"));
        // With both answers correct the repeat button is GONE, even though the test name says
        // attempts remain.
        assertEquals(View.GONE, view(submission, "repeatButton").getVisibility());
    }
}
