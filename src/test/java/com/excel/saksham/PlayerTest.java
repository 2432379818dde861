/*
 * Drives the course player through its real screens. Each test resets the server and Room, signs
 * in, follows a dashboard circle into the program list and opens a program. It then checks what
 * the web view loads and talks to the player through AppLauncher.bridge calls in SCORM order:
 * init, setSco, commit, finish. Results are read back from Room and the server. Room queries go
 * through room(), which hands each query to a separate thread and blocks for its result; count(),
 * rows() and track() build on it.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.mlearn.excelearn.database.AppDatabase;
import com.excel.mlearn.excelearn.native_course_player.discussion_forum.DiscussionForumActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;
import com.excel.mlearn.excelearn.suplementary_resource.SupplementaryResourcesActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Function;

import app.config.AppConstants;
import app.offline.AppDatabaseHolder;
import app.test.model.TestRequest;
import app.tracking.model.ScoSessionProgress;
import lms.Learning;

/** The course player: a program's course opens in the web view; its SCORM data is kept, read back and uploaded; rating. */
public class PlayerTest extends AppTestBase {

    /** Each test starts from the seeded state of the stand-in (the tests upload to it) and, as a new install, an empty database. */
    @Before
    public void seededServer() throws Exception {
        // Runs in every test's setup, so a value uploaded or committed by one test cannot show up
        // in the next.
        newInstall();
    }

    /** As a new install: the seeded stand-in, empty Room tables, no player controller or click time left by an earlier test. */
    static void newInstall() throws Exception {
        server.reset();
        // Room refuses clearAllTables on the main thread, so it goes through room(); the lambda
        // returns null only because a Function needs a result.
        room(db -> { db.clearAllTables(); return null; });
        // Static fields outlive a test in the same process, so the controller singleton and the
        // click time are reset by hand; otherwise an earlier test's controller or last click would
        // carry into this one.
        app.sco.upload.PlayerController.instance = null;
        app.common.util.AppUtils.lastClickTime = 0;
    }

    /** Dashboard -> a progress circle -> the program list -> a program: the player, once a course has opened. */
    static ScoPlayer player(String circle, String program) throws Exception {
        return open(programs(circle, program), program);
    }

    static ProgramListActivity programs(String circle, String program) throws Exception {
        // circle is the name of the dashboard view to click, such as onGoingProgressionLayout;
        // sign-in uses the fixed test credentials.
        Activity dashboard = CatalogTest.home("asha", "asha@123");
        view(dashboard, circle).performClick();
        ProgramListActivity list = (ProgramListActivity) followNextActivity(8000);
        // The list fills asynchronously; waiting for the program's name in the screen text keeps
        // the later tap from running before its row exists.
        idleUntil(() -> screenText(list.getWindow().getDecorView()).contains(program), 8000);
        return list;
    }

    /**
     * Kept apart from programs() so a test can reopen a program from the same list after closing
     * the player, as the commit test does.
     */
    static ScoPlayer open(ProgramListActivity list, String program) throws Exception {
        CatalogTest.tap(list, program);
        ScoPlayer player = (ScoPlayer) followNextActivity(8000);
        // page() stays null until the web view is told to load something, so this waits for the
        // first course URL rather than only the activity start.
        idleUntil(() -> page(player) != null, 8000);
        return player;
    }

    /** The URL the player's web view was last told to load. */
    static String page(ScoPlayer player) {
        // Robolectric's WebView shadow records the last loadUrl argument; it is null before any
        // load.
        return shadowOf((WebView) view(player, "offlineScoPlayerWebView")).getLastLoadedUrl();
    }

    /** Asha is enrolled in Effective Communication: a web course (not started), an audio course and a pre-test. */
    static ScoPlayer effectiveCommunication() throws Exception {
        // The approved enrolment is recorded on the server before signing in, so the lists load
        // with it in place.
        Learning.of(server).enrol(101, 506, "approved");
        return player("onGoingProgressionLayout", "Effective Communication");
    }

    /** A query of the app's Room database, off the main thread as Room wants it. */
    static <T> T room(Function<AppDatabase, T> query) throws Exception {
        // A new single-thread executor is made per call; get() blocks the test thread until the
        // query finishes and rethrows any failure wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> query.apply(AppDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).database)).get();
    }

    /** The SCORM values Room keeps for Asha's web course 611 of program 506 (its course asset 6111, CS asset 6112). */
    static ScoSessionProgress track() throws Exception {
        List<ScoSessionProgress> rows = room(db -> db.getUploadDao().loadTrackData("101", "506", "611", "6111", "6112"));
        // Null when nothing has been kept yet, which lets the waits below keep polling instead of
        // failing.
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int rows(String table) throws Exception {
        // The table name is concatenated into the SQL, so only the fixed table names used in these
        // tests go here.
        return count("SELECT COUNT(*) FROM " + table);
    }

    static int count(String sql) {
        try {
            // A COUNT(*) query always yields exactly one row, so moving to the first row and
            // reading column 0 gives the count, 0 for an empty table.
            return room(db -> {
                try (android.database.Cursor c = db.query(sql, null)) {
                    c.moveToFirst();
                    return c.getInt(0);
                }
            });
        } catch (Exception e) {
            // Any failure of the query, including the ExecutionException from room(), becomes
            // unchecked, so count() needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aProgramOpensItsFirstUnfinishedCourseInTheWebView() throws Exception {
        ScoPlayer player = effectiveCommunication();
        // The first unfinished course of program 506 is web course 611, so its mobile index page
        // is the first URL the player loads.
        assertEquals(AppConstants.contentBaseUrl + "courses/611-mobile/index.html", page(player));
        assertEquals(View.VISIBLE, view(player, "offlineScoPlayerWebView").getVisibility());
        String screen = screenText(player.getWindow().getDecorView());
        // Texts in the screen text are joined with " | ", so each check finds a course title
        // followed by the next text on screen.
        assertTrue(screen, screen.contains("Effective Communication | "));
        assertTrue(screen, screen.contains("Writing a clear e-mail | "));
        assertTrue(screen, screen.contains("Listening in meetings | "));
        assertTrue(screen, screen.contains("Effective Communication: where you stand | Take test"));
        // Fails when any dialog is showing, and the failure message then carries that dialog's
        // text; with no dialog the argument is null.
        assertNull(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()) : null);
    }

    @Test
    public void aCommittedValueIsKeptAndReadBackOnTheNextLaunch() throws Exception {
        Learning.of(server).enrol(101, 506, "approved");
        ProgramListActivity list = programs("onGoingProgressionLayout", "Effective Communication");
        ScoPlayer player = open(list, "Effective Communication");
        // init opens the SCORM session before any setSco, and commit is the call that makes the
        // player keep the values in Room.
        AppLauncher.bridge(player, "init", "[]");
        // The bridge answers with a status followed by the JSON of the result, here the quoted
        // string OK for a successful set.
        assertEquals("OK \"OK\"", AppLauncher.bridge(player, "setSco", "[\"cmi.suspend_data\",\"page=1\"]"));
        AppLauncher.bridge(player, "commit", "[]");
        // The commit is kept asynchronously, hence the wait; track() throws a checked exception,
        // so the condition catches it and rethrows it as an AssertionError.
        assertTrue(idleUntil(() -> { try { return track() != null && "page=1".equals(track().cmiSuspendData); } catch (Exception e) { throw new AssertionError(e); } }, 8000));

        // The player must be finishing before the same list opens the program again, so the second
        // launch starts only from what Room kept.
        player.onBackPressed();
        assertTrue(idleUntil(player::isFinishing, 8000));
        ScoPlayer again = open(list, "Effective Communication");
        // The new player's getSco returns page=1, which can only come from Room, since the first
        // player is gone.
        assertEquals("OK \"page=1\"", AppLauncher.bridge(again, "getSco", "[\"cmi.suspend_data\"]"));
    }

    @Test
    public void finishUploadsTheCourseDataAndTheCourseCountsAsCompleted() throws Exception {
        // No progress for course 611 is on the server at the start, so any progress found later
        // came from this test's upload.
        assertNull(Learning.of(server).progress(101, 611));
        ScoPlayer player = effectiveCommunication();
        AppLauncher.bridge(player, "init", "[]");
        // The session time 0000:05:00.00 is five minutes, the source of the 300 seconds expected
        // on the server below.
        AppLauncher.bridge(player, "setSco", "[\"cmi.core.lesson_status\",\"completed\"]");
        AppLauncher.bridge(player, "setSco", "[\"cmi.core.session_time\",\"0000:05:00.00\"]");
        AppLauncher.bridge(player, "commit", "[]");
        // the two values and the total time the session time gives
        assertTrue(idleUntil(() -> { try { return rows("scoUserProgressData") >= 3; } catch (Exception e) { throw new AssertionError(e); } }, 8000));
        // a value kept from an earlier session of the same course goes up too, in its own record
        room(db -> { db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO scoUserProgressData (userID, productID, courseID, courseAssetID, CSAssetID, batchID, packageID, sessionCourseID, elementName, elementValue, insertedDate, appCode, courseUserId, scoSessionID)"
                + " SELECT userID, productID, courseID, courseAssetID, CSAssetID, batchID, packageID, sessionCourseID, elementName, elementValue, insertedDate, appCode, courseUserId, 'earlier' FROM scoUserProgressData LIMIT 1"); return null; });

        // finish ends the session and sends everything kept for the course to the server.
        AppLauncher.bridge(player, "finish", "[]");
        assertTrue(idleUntil(() -> Learning.of(server).progress(101, 611) != null, 8000));
        JsonObject progress = Learning.of(server).progress(101, 611);
        assertEquals(Learning.COMPLETED, progress.get("status").getAsString());
        assertEquals(100, progress.get("percent").getAsInt());
        // 5 minutes × 60 = 300 seconds, from the session time set above.
        assertEquals(300, progress.get("timeSpentSeconds").getAsInt());
        // Once uploaded, both local upload tables are emptied; the longer limit leaves room for
        // the two uploads.
        assertTrue(idleUntil(() -> { try { return rows("scoUserProgressData") == 0 && rows("scoUploadableData") == 0; } catch (Exception e) { throw new AssertionError(e); } }, 15000));
        // Two calls, matching the two session ids now present: this session's records and the
        // copied row marked 'earlier'.
        assertEquals(2, server.calls("UploadScoProgression"));
        // The values read through loadTrackData remain after both upload tables are emptied, so
        // the track data is held apart from them.
        assertEquals("completed", track().cmiLessonStatus);
        assertEquals("0000:05:00.00", track().cmiSessionTime);
    }

    @Test
    public void aProgramWhoseCoursesAndClassroomTrainingAreCompletedOpensAsCompleted() throws Exception {
        // Nothing is set up here: this program is found behind the completed circle as the server
        // stands after reset.
        ScoPlayer player = player("completedProgressionLayout", "Savings Accounts Explained");
        String screen = screenText(player.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Savings Products Clinic | ") && screen.contains(player.getString(com.excel.saksham.R.string.successfully_completed_this_program_text)));
        // The player stays open on a completed program instead of closing itself.
        assertTrue(!player.isFinishing());
    }

    @Test
    public void aRatingOfACompletedProgramIsStored() throws Exception {
        // Time Management (courses 617, 618, no test or classroom training) once Asha has completed both
        Learning.of(server).enrol(101, 509, "approved");
        // Both courses are recorded as completed before signing in, so the program is listed
        // behind the completed circle with its rating bar.
        Learning.of(server).recordProgress(101, 617, Learning.COMPLETED, 100, 600);
        Learning.of(server).recordProgress(101, 618, Learning.COMPLETED, 100, 600);
        ScoPlayer player = player("completedProgressionLayout", "Time Management");
        String screen = screenText(player.getWindow().getDecorView());
        assertTrue(screen, screen.contains(player.getString(com.excel.saksham.R.string.successfully_completed_this_program_text)));
        RatingBar bar = view(player, "ratingBar");
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Touch point at 70% of the bar's inner width: with a 500 px bar and 20 px padding on each
        // side, x = 20 + 460 × 0.7 = 342. The assertion below expects that point to give a rating
        // of 4.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.7f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, at half the bar's height, so the bar
        // takes it as a single tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idleUntil(() -> dialog().contains("Submit your rating?"), 8000);
        CatalogTest.tap(player, "Yes");
        // The rating is sent only after Yes in the confirm dialog; the wait ends once the server's
        // enrolment holds 4.0.
        assertTrue(idleUntil(() -> Learning.of(server).enrolment(101, 509).get("userRating").getAsDouble() == 4.0, 8000));
    }

    @Test
    public void theCourseListOffersThePreTestAndTheCoursesOwnScreens() throws Exception {
        ScoPlayer player = effectiveCommunication();
        // Take test starts TestPlayer with a TestRequest parcelable under testrequest, whose
        // assessmentId is the pre-test's.
        CatalogTest.tap(player, "Take test");
        Intent test = started();
        assertEquals(TestPlayer.class.getName(), test.getComponent().getClassName());
        assertEquals("702", ((TestRequest) test.getParcelableExtra("testrequest")).assessmentId);
        // Each icon tap is followed by started(), which removes that intent from Robolectric's
        // queue, so each check sees only the intent its own tap produced.
        for (String[] icon : new String[][] {{"Discussion forum", DiscussionForumActivity.class.getName()},
                {"Ask an expert", AskAnExpertActivity.class.getName()}, {"Supplementary resources", SupplementaryResourcesActivity.class.getName()}}) {
            CatalogTest.tap(player, icon[0]);
            // The icon's label is the failure message.
            assertEquals(icon[0], icon[1], started().getComponent().getClassName());
        }
    }

    @Test
    public void theContentLanguagePickedReopensTheCourseInIt() throws Exception {
        ScoPlayer player = effectiveCommunication();
        // The audio course is opened first, so the later tap on the web course is a switch back
        // from another course.
        CatalogTest.tap(player, "Listening in meetings");
        idleUntil(() -> page(player).endsWith("/media/612.mp3"), 8000);
        // A condition that never holds just runs the main looper for the whole limit, giving the
        // audio load time to settle before the next tap.
        idleUntil(() -> false, 1500);
        CatalogTest.tap(player, "Writing a clear e-mail");
        View language = view(player, "languageSelectionImageView");
        // The language icon has to be visible on the web course before it is clicked.
        assertEquals(View.VISIBLE, language.getVisibility());
        language.performClick();
        idleUntil(() -> dialog().contains("Hindi"), 8000);
        CatalogTest.tap(player, "Hindi");
        // Picking Hindi reloads the same course page with lang=hi added as a query parameter.
        assertTrue(idleUntil(() -> page(player).endsWith("courses/611-mobile/index.html?lang=hi"), 8000));
    }

    @Test
    public void theProgramsActiveSupplementaryResourcesAreListedAndOneOpens() throws Exception {
        ScoPlayer player = effectiveCommunication();
        CatalogTest.tap(player, "Supplementary resources");
        Activity resources = followNextActivity(8000);
        // The resources screen loads its own list; one known title in the text means the list has
        // come in.
        assertTrue(idleUntil(() -> screenText(resources.getWindow().getDecorView()).contains("Meeting notes template"), 8000));
        String screen = screenText(resources.getWindow().getDecorView());
        assertTrue(screen, screen.contains("E-mail checklist"));
        // Only active resources are listed, so these two titles must not show.
        assertTrue(screen, !screen.contains("Old phone etiquette") && !screen.contains("Complaint log"));
        CatalogTest.tap(resources, "Open resource");
        Activity page = followNextActivity(8000);
        assertEquals(TalroVanWebViewActivity.class, page.getClass());
        // Open resource starts TalroVanWebViewActivity, which loads the resource page under
        // assetBaseUrl for program 506.
        assertEquals(AppConstants.assetBaseUrl + "/resources/506/email-checklist.html", shadowOf((WebView) view(page, "webView")).getLastLoadedUrl());
    }

    /** The next screen the player starts (its own work is another job's). */
    static Intent started() {
        // A one-element array lets the condition store the intent, since a lambda cannot assign a
        // local variable; getNextStartedActivity removes the intent it returns, so it has to be
        // kept on the poll that finds it.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 8000);
        // Null if nothing was started within the limit.
        return next[0];
    }

    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty string when no dialog is showing, so callers can test contains without a null
        // check.
        return d != null && d.isShowing() ? screenText(d.getWindow().getDecorView()) : "";
    }
}
