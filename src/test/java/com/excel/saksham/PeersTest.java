/*
 * Tests the peers screens reached through the drawer's Connect entry: the peer list and its
 * search, a peer's detail, joining a peer's program, and the chat page. peersAs and peer open
 * screens and wait on the fields that the activities fill once the server answers. joinRow finds a
 * program by courseId in differentPrograms and clicks the Join button on that row's view holder.
 * Enrolments are checked both on screen and in the server's Learning records for user 101.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.course.player.listener.CourseContext;
import app.vellevel.ui.AskQuestionAdapter;

import com.excel.mlearn.excelearn.my_peers.ChatWebViewActivity;
import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;
import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import lms.Learning;

/** My peers ("Connect"): the organisation's peers, a peer's programs beside the user's, enrolling in a peer's program, the chat page. */
public class PeersTest extends AppTestBase {

    /** Each test starts from the seeded enrolments (one of them enrols). */
    @Before
    public void seeded() throws Exception {
        server.reset();
    }

    /** The peers screen as the user opens it: the drawer's Connect entry, once the list is in. */
    private static MyPeerActivity peersAs(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        view(main, "menuIcon").performClick();
        // One second for the drawer to open before its Connect entry is clicked.
        idleUntil(() -> false, 1000);
        view(main, "navConnect").performClick();
        MyPeerActivity peers = (MyPeerActivity) followNextActivity(8000);
        // peerList stays null until the list arrives, so this wait means the screen has its peers.
        idleUntil(() -> peers.peerList != null, 8000);
        return peers;
    }

    /** A peer's detail screen, reached from the peers screen, once both program lists are in. */
    private static MyPeerDetailActivity peer(MyPeerActivity peers, String name) throws Exception {
        CatalogTest.tap(peers, name);
        MyPeerDetailActivity detail = (MyPeerDetailActivity) followNextActivity(8000);
        // Both program lists must be in, since tests read commonPrograms and differentPrograms
        // directly.
        idleUntil(() -> detail.commonPrograms != null && detail.differentPrograms != null, 8000);
        return detail;
    }

    /** Taps Join on the row of that program in the peer's other programs. */
    private static void joinRow(MyPeerDetailActivity detail, int productId) {
        // Join is tapped only after the loading dialog has gone and one more second has passed, as
        // other waits before taps do.
        idleUntil(() -> !app.common.util.LoadingDialogManager.isDialogShowing(), 8000);
        idleUntil(() -> false, 1000);
        int position = 0;
        // productId must be among differentPrograms; the loop stops at the first row with that
        // courseId.
        while (detail.differentPrograms.get(position).courseId != productId) {
            position++;
        }
        int row = position;
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the row is
        // scrolled into view and then waited for.
        detail.differentCoursesRecyclerView.scrollToPosition(row);
        assertTrue(idleUntil(() -> detail.differentCoursesRecyclerView.findViewHolderForAdapterPosition(row) != null, 3000));
        ((AskQuestionAdapter.AskCourseViewHolder) detail.differentCoursesRecyclerView.findViewHolderForAdapterPosition(row)).joinButton.performClick();
    }

    private static String dialogShowing(String text) {
        // The array lets the lambda keep the last dialog text it saw. That text is returned even
        // if the wait times out, so callers can compare it.
        String[] shown = {""};
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            shown[0] = d != null && d.isShowing() ? screenText(d.getWindow().getDecorView()) : "";
            return shown[0].contains(text);
        }, 8000);
        return shown[0];
    }

    @Test
    public void peersAreTheOrganisationsOtherUsersAndADetailComparesTheirCommonPrograms() throws Exception {
        MyPeerActivity peers = peersAs("asha", "asha@123");
        idleUntil(() -> screenText(peers.getWindow().getDecorView()).contains("Kiran Das"), 3000);
        String screen = screenText(peers.getWindow().getDecorView());
        // The three peers appear in this order, separated as screenText joins them.
        assertTrue(screen, screen.contains("Ravi Shah | Dev Kumar | Kiran Das"));
        // The logged-in user and Meera are not in the list.
        assertFalse(screen, screen.contains("Meera") || screen.contains("Asha"));

        view(peers, "myPeerSearchImageView").performClick();
        ((TextView) view(peers, "search_edit_text")).setText("kum");
        // "kum" leaves only Dev Kumar, so the filter matches inside names whatever their case.
        assertEquals(1, peers.peerAdapter.getItemCount());

        MyPeerDetailActivity detail = peer(peers, "Dev Kumar");
        idleUntil(() -> screenText(detail.getWindow().getDecorView()).contains("Dev's programs | Effective Communication"), 3000);
        screen = screenText(detail.getWindow().getDecorView());
        assertTrue(screen, screen.startsWith("Dev Kumar | Title: Regional Manager | Branch: Pune | Chat | Customer Service Basics"));
        assertEquals(2, ((RecyclerView) view(detail, "myPeerCommonCourseRecyclerView")).getAdapter().getItemCount());
        // Dev shares 2 programs with the user and has 3 that the user is not in.
        assertEquals(3, ((RecyclerView) view(detail, "myPeerCoursesRecyclerView")).getAdapter().getItemCount());

        CatalogTest.tap(detail, "Customer Service Basics");
        // The whole dialog text is compared, which fixes Asha's two percentages and leaves Dev's
        // progress empty.
        assertEquals("Asha's progress | 70% | 80% | Dev's progress |", dialogShowing("Dev's progress"));
    }

    @Test
    public void enrollingInAPeersProgramAddsItToTheUsersProgramsUnderTheCatalogsRules() throws Exception {
        MyPeerDetailActivity detail = peer(peersAs("asha", "asha@123"), "Dev Kumar");

        joinRow(detail, 506);
        dialogShowing("Effective Communication");
        CatalogTest.tap(detail, "Enroll");
        dialogShowing("You are enrolled in this course.");
        assertTrue(Learning.of(server).isEnrolled(101, 506));
        CatalogTest.tap(detail, "OK");
        // After enrolling, the joined program moves over: common grows from 2 to 3 and different
        // drops from 3 to 2.
        idleUntil(() -> detail.commonPrograms.size() == 3 && detail.differentPrograms.size() == 2, 8000);
        // The new common program is appended at the end, at index 2.
        assertEquals(506, detail.commonPrograms.get(2).courseId);

        // a program that needs approval waits for it
        joinRow(detail, 507);
        dialogShowing("Negotiation Skills");
        CatalogTest.tap(detail, "Enroll");
        dialogShowing("Your enrolment request has been sent.");
        // A program that needs approval leaves the enrolment in the pending state rather than
        // approved.
        assertEquals("pending", Learning.of(server).enrolment(101, 507).get("state").getAsString());
        CatalogTest.tap(detail, "OK");
        idleUntil(() -> false, 1500);

        // an ended program takes no enrolment
        joinRow(detail, 510);
        dialogShowing("Data Privacy Awareness");
        // For the ended program the dialog opens, but its enroll button is disabled.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(com.excel.saksham.R.id.enrollButton).isEnabled());
    }

    @Test
    public void chatOpensThePageOfBothUsers() throws Exception {
        MyPeerDetailActivity detail = peer(peersAs("asha", "asha@123"), "Ravi Shah");
        // Ravi has no programs the user lacks, so the list shows its empty text.
        assertEquals("No programs available", ((TextView) view(detail, "myPeerDifferentCourseNoDataTextView")).getText().toString());
        view(detail, "chatTextView").performClick();
        ChatWebViewActivity chat = (ChatWebViewActivity) followNextActivity(8000);
        WebView page = view(chat, "myPeerChatRoomWebView");
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null, 3000);
        // The chat page's address carries both users' ids: 101 for the user and 102 for Ravi.
        assertEquals(server.baseUrl() + "chat/HubChat?MyId=101&PeerId=102", shadowOf(page).getLastLoadedUrl());
        assertEquals("Ravi Shah", ((TextView) view(chat, "peerNameTextView")).getText().toString());
    }

    @Test
    public void aChatLeftWithinItsFirstSecondLoadsNothingAndHearsNoMoreBroadcasts() throws Exception {
        MyPeerDetailActivity detail = peer(peersAs("asha", "asha@123"), "Ravi Shah");
        view(detail, "chatTextView").performClick();
        ActivityController<? extends Activity> left = followNext(8000);
        // The chat screen is destroyed right after it starts, within its first second.
        left.pause().stop().destroy();
        idleUntil(() -> false, 1500);
        assertNull(shadowOf((WebView) view(left.get(), "myPeerChatRoomWebView")).getLastLoadedUrl());
        // No receiver that is still registered is the chat screen's connectivityReceiver.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.broadcastReceiver == ((ChatWebViewActivity) left.get()).connectivityReceiver));
    }

    @Test
    public void aPeersProgramTheUserIsEnrolledInLaunchesWithinItsDates() throws Exception {
        MyPeerDetailActivity detail = peer(peersAs("asha", "asha@123"), "Dev Kumar");
        // The enrolment is made in the server's records only, so the list on screen still shows
        // the program as one to join.
        Learning.of(server).enrol(101, 506, "approved");  // enrolled elsewhere while this list shows
        joinRow(detail, 506);
        dialogShowing("Launch");
        CatalogTest.tap(detail, "Launch");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScoPlayer.class.getName(), started == null ? null : started.getComponent().getClassName());
        assertEquals("506", ((CourseContext) started.getParcelableExtra("input")).productId);
    }
}
