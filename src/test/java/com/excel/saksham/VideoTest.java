/*
 * Robolectric tests that drive the app from the dashboard into the course player and check what it
 * shows, where its video sits and which requests the test server receives. video() logs in, opens
 * the ongoing program list and the "Customer Service Basics" program, and leaves the player
 * waiting on its resume dialog. resume() then taps the resume choice and waits for the player to
 * pause on an annotation. Both write the static fields shown and list, which later steps read to
 * move the player's lifecycle or to open another program, so video() runs first in each test that
 * uses them. pages() is called after each step that puts new web content on screen so that content
 * gets fetched.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.excel.mlearn.excelearn.native_course_player.discussion_forum.DiscussionForumActivity;
import com.excel.mlearn.excelearn.native_course_player.playerUtlies.AnnoataionsFullscreenActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConstants;
import lms.Learning;

/** The player's video course (Handling a complaint): resume where the stand-in's tracking left it, a question annotation's answer, a document annotation full screen, coming back to the player. */
public class VideoTest extends AppTestBase {

    @Before
    public void seededServer() throws Exception {
        // Later asserts count exact requests on this server, such as one SaveVideoAnnotationAnswer
        // or two GetOfflineMetadata, so it is reset before every test.
        server.reset();
        // Static fields keep their values from one test to the next in the same JVM, so the player
        // controller singleton and the last click time go back to null and 0 here.
        app.sco.upload.PlayerController.instance = null;
        app.common.util.AppUtils.lastClickTime = 0;
    }

    /**
     * Set by video() and by the YouTube test, then read to pause, stop, restart or destroy the
     * player activity.
     */
    static ActivityController<? extends Activity> shown;
    /**
     * The program list that video() opens; the forum test taps a second program on it after
     * leaving the player.
     */
    static ProgramListActivity list;

    /** The text of the dialog shown last, or "" when none is showing. */
    static String dialog() {
        // Keeps the last dialog in the shown list whose isShowing is true, so a dismissed dialog
        // never hides one still up; with A showing and B dismissed, it returns A's text.
        Dialog shown = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown = d.isShowing() ? d : shown;
        }
        return shown == null ? "" : screenText(shown.getWindow().getDecorView());
    }

    /** Dashboard -> ongoing programs -> Customer Service Basics: the player on its video course, once it offers to resume. */
    static ScoPlayer video(String user) throws Exception {
        // The password is the user name plus "@123", so "asha" logs in with "asha@123".
        Activity dashboard = CatalogTest.home(user, user + "@123");
        view(dashboard, "onGoingProgressionLayout").performClick();
        list = (ProgramListActivity) followNextActivity(8000);
        // The list fills in its programs after it opens, so the tap waits up to 8 seconds for the
        // name to appear.
        idleUntil(() -> screenText(list.getWindow().getDecorView()).contains("Customer Service Basics"), 8000);
        CatalogTest.tap(list, "Customer Service Basics");
        shown = followNext(8000);
        ScoPlayer player = (ScoPlayer) shown.get();
        // The resume dialog can take up to 60 seconds to appear; the current dialog text serves as
        // the failure message.
        assertTrue(dialog(), idleUntil(() -> dialog().startsWith("Resume video"), 60000));
        return player;
    }

    /** The pages the shown web views load, as their engine fetches them from the stand-in. */
    static void pages() {
        // Every window root is visited, so web views inside dialogs load as well as the ones in
        // the activity.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            AppLauncher.loadPages(root);
        }
    }

    /** Resumes, and waits until the player has paused at the annotation there and shows it. */
    static void resume(ScoPlayer player, String time, String annotation) throws Exception {
        AppLauncher.tap(player, "Resume video (" + time + ")");
        // The wait needs both the annotation text and playWhenReady being false, so it ends only
        // once playback has paused at the annotation.
        assertTrue(dialog(), idleUntil(() -> dialog().contains(annotation) && !player.exoPlayer.getPlayWhenReady(), 60000));
        pages();
    }

    @Test
    public void aVideoCourseOffersToResumeAtTheStoredTime() throws Exception {
        ScoPlayer player = video("asha");
        assertEquals("Resume video (00:00:40) | Start from Beginning |", dialog());
        assertEquals(View.VISIBLE, view(player, "exo_player").getVisibility());
        // The media id 602 comes up again in the progress lookup and in the annotation URL further
        // down.
        assertEquals(AppConstants.contentBaseUrl + "media/602.mp4", player.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        resume(player, "00:00:40", "Question");
        // getContentPosition is in milliseconds: 40000 / 1000 = 40, the 00:00:40 that the dialog
        // offered.
        assertEquals(40, player.exoPlayer.getContentPosition() / 1000);
    }

    @Test
    public void aQuestionsAnswerComesBackAndTheVideoGoesOnFromThere() throws Exception {
        ScoPlayer player = video("asha");
        resume(player, "00:00:40", "Question");
        AppLauncher.tap(player, "Listen without interrupting");
        pages();
        // Picking an answer saves it once; the proceed call through the bridge with argument [1]
        // then lets the video run on.
        assertEquals(1, server.calls("SaveVideoAnnotationAnswer"));
        AppLauncher.bridge(player, "ClickFromProceedButton", "[1]");
        // 43000 ms is 3 seconds past the resume point, so playback has gone on from 40 s;
        // afterwards no dialog is left showing.
        assertTrue(idleUntil(() -> player.exoPlayer.getContentPosition() >= 43000, 60000));
        assertEquals("", dialog());

        // leaving the player sends where the video is
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Pausing the finishing activity is what sends the position, so the test expects at least
        // two tracking updates within 15 seconds.
        shown.pause();
        assertTrue(idleUntil(() -> server.calls("UpdateVideoTrackingData") >= 2, 15000));
    }

    @Test
    public void backFromTheForumTheVideoIsThereItsProgressAsItWasAndAnotherProgramAsksItsResourcesOnce() throws Exception {
        ScoPlayer player = video("asha");
        AppLauncher.tap(player, "Start from Beginning");
        CatalogTest.tap(player, "Discussion forum");
        assertEquals(DiscussionForumActivity.class.getName(), PlayerTest.started().getComponent().getClassName());
        // Stopping, restarting and resuming mimic a return from the forum; the player has to come
        // through it without finishing.
        shown.pause().stop().restart().resume();
        assertTrue(!player.isFinishing());
        // a video completes at its end, not when it opens
        assertEquals(40, Learning.of(server).progress(101, 602).get("percent").getAsInt());

        player.onBackPressed();
        shown.pause().stop().destroy();
        CatalogTest.tap(list, "Digital Banking Tools");
        followNextActivity(8000);
        assertTrue(dialog(), idleUntil(() -> dialog().startsWith("Resume video"), 60000));
        // Two metadata requests in all, one for each of the two programs opened.
        assertEquals(2, server.calls("GetOfflineMetadata"));
    }

    @Test
    public void aYouTubeVideoLeftWithTheNetworkGoneShowsTheErrorLayout() throws Exception {
        CatalogTest.tap(PlayerTest.programs("onGoingProgressionLayout", "Product Showcase"), "Product Showcase");
        shown = followNext(8000);
        ScoPlayer player = (ScoPlayer) shown.get();
        idleUntil(() -> PlayerTest.page(player) != null, 8000);
        CatalogTest.tap(player, "The product tour");
        assertTrue(idleUntil(() -> player.castPlayer != null && player.castPlayer.isPlaying(), 60000));
        // A null active network makes the device look offline; pausing the activity then shows the
        // no-network layout and hides the YouTube fragment's view.
        shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shown.pause();
        assertEquals(View.VISIBLE, view(player, "transparentnoNetworkView").getVisibility());
        assertEquals("Unable to load data", ((TextView) view(player, "noNetworkTextView")).getText().toString());
        assertEquals(View.GONE, player.youTubeFragment.getView().getVisibility());
    }

    @Test
    public void aDocumentAnnotationOpensFullScreen() throws Exception {
        ScoPlayer player = video("dev");
        resume(player, "00:01:30", "complaint-steps.html");
        AppLauncher.tap(player, "Full screen");
        AnnoataionsFullscreenActivity page = (AnnoataionsFullscreenActivity) followNextActivity(8000);
        assertEquals("complaint-steps.html |", screenText(page.getWindow().getDecorView()));
        // The URL is baseUrl + "/annotations/602/" + the annotation's file name.
        assertEquals(AppConstants.baseUrl + "/annotations/602/complaint-steps.html", shadowOf((WebView) view(page, "webView")).getLastLoadedUrl());
    }
}
