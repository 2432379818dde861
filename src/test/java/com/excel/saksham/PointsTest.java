package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.asset_points_view.CoursePointsDetailsActivity;
import com.excel.mlearn.excelearn.course.view.asset_points_view.KnowledgeTestDetailActivity;
import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;
import com.excel.mlearn.excelearn.course.view.asset_points_view.MyPointsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.course.points.view.StandardPointsDetailsActivity;

/** The leaderboard (the drawer's entry) and the user's own points: programs, tests, knowledge items, forum posts, the rules. */
public class PointsTest extends AppTestBase {

    /** The drawer's leaderboard entry, as the user opens it, once the ranking has come in. */
    private static LeaderBoardActivity leaderBoardAs(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        view(main, "menuIcon").performClick();
        idleUntil(() -> false, 1000);
        view(main, "navLive").performClick();
        LeaderBoardActivity board = (LeaderBoardActivity) followNextActivity(8000);
        assertTrue(idleUntil(() -> board.adapter.getItemCount() > 0, 8000));
        return board;
    }

    /** The ranking's rows on screen: "name points rank" each. */
    private static List<String> rows(LeaderBoardActivity board) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < board.leaderBoardList.getChildCount(); i++) {
            rows.add(screenText(board.leaderBoardList.getChildAt(i)).replace(" |", ""));
        }
        return rows;
    }

    /** The view showing that text (its nearest clickable ancestor) under root, or null. */
    private static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            while (!root.isClickable() && root.getParent() instanceof View) {
                root = (View) root.getParent();
            }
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

    private static String screen(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    /** Selects the tab (as the user taps it) and waits until its page shows the text. */
    private static void tab(MyPointsDetailActivity points, String title, String shows) {
        for (int i = 0; i < points.tabLayout.getTabCount(); i++) {
            if (title.contentEquals(points.tabLayout.getTabAt(i).getText())) {
                points.tabLayout.getTabAt(i).view.performClick();
            }
        }
        assertTrue(title + " shows " + shows + ": " + screen(points), idleUntil(() -> screen(points).contains(shows), 8000));
    }

    @Test
    public void theLeaderBoardRanksTheUsersAndMyPointsShowEachKind() throws Exception {
        LeaderBoardActivity board = leaderBoardAs("asha", "asha@123");
        // the organisation's users, most points first (Meera's organisation is another)
        assertEquals("[Ravi Shah 122 1, Asha Rao 80 2, Kiran Das 0 3]", rows(board).toString());
        assertEquals("Asha Rao", board.currentUserName.getText().toString());
        assertEquals("80", board.currentUserPointsText.getText().toString());
        assertEquals("Rank 2", board.currentUserRankText.getText().toString());
        assertEquals("Ravi Shah", board.firstPlaceName.getText().toString());

        board.currentUserImage.performClick();
        MyPointsDetailActivity points = (MyPointsDetailActivity) followNextActivity(8000);
        // each kind, summing to the leaderboard's 80: programs 10 + 45, a test 5, two items 7 + 5, two posts 3 + 5
        tab(points, "Programs", "Customer Service Basics | 10 | Savings Accounts Explained | 45 | Compliance Essentials 2025 | 0");
        tab(points, "Knowledge test", "Compliance Essentials | 5");
        tab(points, "Knowledge repository", "7 | Site map | 5 | Pitch podcast | 12");
        tab(points, "Collaboration", "3 | Replying in the forum: Re: Best way to learn the new range? | 5 | Starting a forum topic: Fire drill dates | 8");

        tab(points, "Knowledge test", "Compliance Essentials | 5");
        shown(points.viewPager, "Compliance Essentials").performClick();
        KnowledgeTestDetailActivity test = (KnowledgeTestDetailActivity) followNextActivity(8000);
        assertTrue(screen(test), idleUntil(() -> screen(test).contains("Each mark scored in a test's best attempt (1 of 3) | 5"), 8000));

        points.rightImage.performClick();
        StandardPointsDetailsActivity rules = (StandardPointsDetailsActivity) followNextActivity(8000);
        assertTrue(screen(rules), idleUntil(() -> screen(rules).contains("Completing every course of a program | 25"), 8000));
    }

    @Test
    public void aDesignationFilterLeavesOnlyThatDesignationsUsers() throws Exception {
        LeaderBoardActivity board = leaderBoardAs("asha", "asha@123");
        board.filterLayout.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.designationCheckBox).performClick();
        filter.findViewById(R.id.applyButton).performClick();
        assertTrue(idleUntil(() -> !board.isLoading && board.adapter.getItemCount() == 2, 8000));
        // Asha's and Kiran's designation is Sales Officer; Ravi is an Analyst
        assertEquals("[Asha Rao 80 1, Kiran Das 0 2]", rows(board).toString());
        assertEquals("Rank 1", board.currentUserRankText.getText().toString());
        assertEquals("Designation", board.filterEditText.getText().toString());
    }

    @Test
    public void aProgramsDetailListsItsCoursePoints() throws Exception {
        LeaderBoardActivity board = leaderBoardAs("asha", "asha@123");
        board.currentUserImage.performClick();
        MyPointsDetailActivity points = (MyPointsDetailActivity) followNextActivity(8000);
        tab(points, "Programs", "Savings Accounts Explained | 45");
        shown(points.viewPager, "Savings Accounts Explained").performClick();
        CoursePointsDetailsActivity program = (CoursePointsDetailsActivity) followNextActivity(8000);
        assertTrue(idleUntil(() -> program.contentLayout.getChildCount() > 0 && screen(program).contains("Online course"), 8000));
        // both courses completed: 10 each, and the program's 25 for completing them all
        assertEquals("45", ((TextView) view(program, "programPointsTextView")).getText().toString());
        String shown = screen(program);
        assertTrue(shown, shown.contains("10 | Savings products at a glance | Completing a course | 10 | Opening an account | Completing a course | Online course | 20"));
        assertTrue(shown, shown.contains("Completing a course (2 of 2) | 25 | Savings Accounts Explained | Completing every course of a program"));
    }
}
