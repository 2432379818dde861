/*
 * Checks the leaderboard reached from the drawer and the points behind it. leaderBoardAs signs in
 * and waits for the ranking; rows() reads each RecyclerView row by scrolling it into view; shown()
 * finds the clickable view carrying a given text. The main test goes from the ranking to the
 * user's own points page, opens each tab through tab(), and checks that the tab totals add up to
 * the leaderboard's points. The other tests apply the designation filter and open a program's
 * course points.
 */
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
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.course.points.model.KnowledgeTestItem;
import app.course.points.model.PointsDetailItem;
import app.course.points.view.CollaborationPointsFragment;
import app.course.points.view.KnowledgeRepositoryFragment;
import app.course.points.view.KnowledgeTestPointsFragment;
import app.course.points.view.ProgramPointsFragment;
import app.course.points.view.StandardPointsDetailsActivity;

/** The leaderboard (the drawer's entry) and the user's own points: programs, tests, knowledge items, forum posts, the rules. */
public class PointsTest extends AppTestBase {

    /** The drawer's leaderboard entry, as the user opens it, once the ranking has come in. */
    private static LeaderBoardActivity leaderBoardAs(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        // The drawer opens first and gets a fixed second to settle before its leaderboard entry is
        // clicked.
        view(main, "menuIcon").performClick();
        idleUntil(() -> false, 1000);
        view(main, "navLive").performClick();
        LeaderBoardActivity board = (LeaderBoardActivity) followNextActivity(8000);
        // Asserted, so a test fails here rather than later when the ranking never loads.
        assertTrue(idleUntil(() -> board.adapter.getItemCount() > 0, 8000));
        return board;
    }

    /** The ranking's rows as the list shows them, scrolled to each in turn: {name, points, rank} each. */
    private static List<String[]> rows(LeaderBoardActivity board) {
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < board.adapter.getItemCount(); i++) {
            // A final copy of i for the lambda below.
            int position = i;
            // RecyclerView binds only rows near the visible area, and
            // findViewHolderForAdapterPosition returns null for an unbound row, so each position
            // is scrolled into view first.
            board.leaderBoardList.scrollToPosition(position);
            assertTrue(idleUntil(() -> board.leaderBoardList.findViewHolderForAdapterPosition(position) != null, 2000));
            View row = board.leaderBoardList.findViewHolderForAdapterPosition(position).itemView;
            // Each row becomes {name, points, rank}, read from the row's three text views.
            rows.add(new String[] {text(row, R.id.leaderBoardUserNameTextView), text(row, R.id.leaderBoardUserPointsTextView), text(row, R.id.leaderBoardUserPositionTextView)});
        }
        return rows;
    }

    private static List<String> names(List<String[]> rows) {
        List<String> names = new ArrayList<>();
        rows.forEach(row -> names.add(row[0]));
        return names;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing that text (its nearest clickable ancestor) under root, or null. */
    private static View shown(View root, String text) {
        // Subtrees that are INVISIBLE or GONE are skipped, so a text present only on a hidden page
        // is not matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, so a styled text from getText still
        // matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            // Climbs to the nearest clickable ancestor so performClick reaches the row's listener,
            // stopping once the parent is no longer a View.
            while (!root.isClickable() && root.getParent() instanceof View) {
                root = (View) root.getParent();
            }
            return root;
        }
        // Depth-first in child order; the first match wins.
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
                // Every tab whose title matches is clicked; if none matches, nothing is clicked
                // and the wait below fails with the whole screen in its message.
                points.tabLayout.getTabAt(i).view.performClick();
            }
        }
        assertTrue(title + " shows " + shows + ": " + screen(points), idleUntil(() -> screen(points).contains(shows), 8000));
    }

    @Test
    public void theLeaderBoardRanksTheUsersAndMyPointsShowEachKind() throws Exception {
        LeaderBoardActivity board = leaderBoardAs("asha", "asha@123");
        // the organisation's users (Meera's organisation is another), most points first, ranked in that order
        List<String[]> rows = rows(board);
        // Sorted before comparing, because the list's own order follows points, not names.
        assertEquals(Arrays.asList("Asha Rao", "Dev Kumar", "Kiran Das", "Ravi Shah"), names(rows).stream().sorted().collect(Collectors.toList()));
        String[] mine = null;
        for (int i = 0; i < rows.size(); i++) {
            // Ranks run 1, 2, 3, 4 by position, whatever the points, so ties still get consecutive
            // ranks.
            assertEquals(String.valueOf(i + 1), rows.get(i)[2]);
            // Points never rise down the list; the first row has nothing above it to compare with.
            assertTrue(i == 0 || Integer.parseInt(rows.get(i - 1)[1]) >= Integer.parseInt(rows.get(i)[1]));
            // The logged-in user's row is kept for the header checks below.
            mine = rows.get(i)[0].equals("Asha Rao") ? rows.get(i) : mine;
        }
        assertEquals("Asha Rao", board.currentUserName.getText().toString());
        assertEquals(mine[1], board.currentUserPointsText.getText().toString());
        assertEquals("Rank " + mine[2], board.currentUserRankText.getText().toString());

        // Tapping the user's own image opens the points detail page.
        board.currentUserImage.performClick();
        MyPointsDetailActivity points = (MyPointsDetailActivity) followNextActivity(8000);
        // each kind: her programs (two courses done and the program completed: 10 + 10 + 25), a test, two items, two posts
        tab(points, "Programs", "Savings Accounts Explained | 45");
        tab(points, "Knowledge test", "Compliance Essentials | 5");
        tab(points, "Knowledge repository", "7 | Site map | 5 | Pitch podcast");
        tab(points, "Collaboration", "3 | Replying in the forum: Re: Best way to learn the new range? | 5 | Starting a forum topic: Fire drill dates");
        // which sum to her points on the leaderboard
        int sum = 0;
        // The pager's fragments are in tab order, 0 to 3: programs, knowledge test, repository,
        // collaboration. Program points are strings and need parsing; test points are ints.
        for (PointsDetailItem program : ((ProgramPointsFragment) points.pagerAdapter.fragments.get(0).fragment).adapter.items) {
            sum += Integer.parseInt(program.points);
        }
        for (KnowledgeTestItem test : ((KnowledgeTestPointsFragment) points.pagerAdapter.fragments.get(1).fragment).adapter.items) {
            sum += test.points;
        }
        // The repository and collaboration tabs each show one total, read from their text views.
        sum += Integer.parseInt(((KnowledgeRepositoryFragment) points.pagerAdapter.fragments.get(2).fragment).pointsView.getText().toString());
        sum += Integer.parseInt(((CollaborationPointsFragment) points.pagerAdapter.fragments.get(3).fragment).pointsTextView.getText().toString());
        // With the program's 45 from 10 + 10 + 25, the four totals must equal the leaderboard's
        // points exactly.
        assertEquals(mine[1], String.valueOf(sum));

        // The knowledge test tab is selected again, since the pager was last left on
        // collaboration.
        tab(points, "Knowledge test", "Compliance Essentials | 5");
        // shown() searches only visible views and climbs to the clickable row, so the click opens
        // that test's detail.
        shown(points.viewPager, "Compliance Essentials").performClick();
        KnowledgeTestDetailActivity test = (KnowledgeTestDetailActivity) followNextActivity(8000);
        assertTrue(screen(test), idleUntil(() -> screen(test).contains("Each mark scored in a test's best attempt (1 of 3) | 5"), 8000));

        // The right-hand icon on the points page opens the rules that award each kind of point.
        points.rightImage.performClick();
        StandardPointsDetailsActivity rules = (StandardPointsDetailsActivity) followNextActivity(8000);
        assertTrue(screen(rules), idleUntil(() -> screen(rules).contains("Completing every course of a program | 25"), 8000));
    }

    @Test
    public void aDesignationFilterLeavesOnlyThatDesignationsUsers() throws Exception {
        LeaderBoardActivity board = leaderBoardAs("asha", "asha@123");
        // Clicking the filter layout makes the filter dialog the latest dialog.
        board.filterLayout.performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.designationCheckBox).performClick();
        filter.findViewById(R.id.applyButton).performClick();
        // isLoading must also be false, so the count of 2 is the filtered reply and not a list
        // still being replaced.
        assertTrue(idleUntil(() -> !board.isLoading && board.adapter.getItemCount() == 2, 8000));
        // Asha's and Kiran's designation is Sales Officer; Ravi is an Analyst, Dev a Regional Manager
        List<String[]> rows = rows(board);
        assertEquals(Arrays.asList("Asha Rao", "Kiran Das"), names(rows).stream().sorted().collect(Collectors.toList()));
        // The header's rank is the user's rank within the filtered list.
        assertEquals("Rank " + rows.get(names(rows).indexOf("Asha Rao"))[2], board.currentUserRankText.getText().toString());
        // The filter field then names the applied filter.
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
        // Course rows are added to contentLayout as they arrive; the wait needs at least one of
        // them and the Online course heading.
        assertTrue(idleUntil(() -> program.contentLayout.getChildCount() > 0 && screen(program).contains("Online course"), 8000));
        // both courses completed: 10 each, and the program's 25 for completing them all
        assertEquals("45", ((TextView) view(program, "programPointsTextView")).getText().toString());
        String shown = screen(program);
        // 10 for each of the two courses, 20 together under Online course.
        assertTrue(shown, shown.contains("10 | Savings products at a glance | Completing a course | 10 | Opening an account | Completing a course | Online course | 20"));
        // The program's bonus row: both of the two courses completed earns 25, for 45 in all.
        assertTrue(shown, shown.contains("Completing a course (2 of 2) | 25 | Savings Accounts Explained | Completing every course of a program"));
    }
}
