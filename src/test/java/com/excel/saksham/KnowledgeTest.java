/*
 * Runs the knowledge repository screens end to end from a logged-in dashboard. Each test opens
 * screens by clicking views found by their id names and waits with idleUntil for the server's
 * answers to show. It then asserts on the texts, counts and dialogs the screens reach. The private
 * helpers share the work: repository and contribute open screens, openTab switches the category
 * pager, and textView is the search under row, tap and dialog. textView scrolls lists position by
 * position, so rows that are not yet laid out can still be found. Waits of just over a second come
 * before taps that follow a recent tap, as the existing comments on those waits explain.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;
import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity;
import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;
import com.excel.mlearn.excelearn.talrovan.kr_discussion.KRDiscussionForumActivity;
import com.excel.mlearn.excelearn.talrovan.kr_discussion.KRDiscussionForumAddForum;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The knowledge repository: browse and open, today's booster, contribute, the general forum, search. */
public class KnowledgeTest extends AppTestBase {

    /** As in a new process: the clock restarts with each test, the app's last-open time with it. */
    @Before
    public void freshProcess() {
        // The field is static, so without this reset its value would carry over from whichever
        // test ran before in the same JVM.
        AppUtils.lastClickTime = 0;
    }

    /** The dashboard's knowledge repository title, then the repository screen with its category tabs. */
    private static TalroVanActivity repository(Activity main) throws Exception {
        // The click goes to the dashboard's title view. followNextActivity then hands back the
        // screen that the click started, waiting up to 8000 ms.
        view(main, "talroVanTextView").performClick();
        TalroVanActivity kr = (TalroVanActivity) followNextActivity(8000);
        // Objection handling is a Sales item, so once it shows, the first category page has loaded
        // and callers can look up its rows at once.
        idleUntil(() -> screenText(kr.getWindow().getDecorView()).contains("Objection handling"), 8000);
        return kr;
    }

    /**
     * Selects the tab whose title equals category. The loop does not stop at a match, so if titles
     * repeat, the last one is selected. With no match nothing is selected, and since the wait's
     * result is ignored, the method just returns after 8000 ms.
     */
    private static void openTab(TalroVanActivity kr, String category, String itemShown) {
        for (int i = 0; i < kr.categoryTabLayout.getTabCount(); i++) {
            if (category.contentEquals(kr.categoryTabLayout.getTabAt(i).getText())) {
                kr.categoryTabLayout.getTabAt(i).select();
            }
        }
        ViewPager pager = kr.categoryViewPager;
        // Only the pager's last child is searched, so the wait ends when itemShown appears in that
        // page rather than in any other page the pager holds.
        idleUntil(() -> textView(pager.getChildAt(pager.getChildCount() - 1), itemShown) != null, 8000);
    }

    @Test
    public void browseACategoryAndOpenItsPdf() throws Exception {
        TalroVanActivity kr = repository(dashboardAs("asha", "asha@123"));
        // The expected string means the four tab titles appear side by side, in this order, in the
        // screen text.
        assertTrue(screenText(kr.getWindow().getDecorView()).contains("Sales | Safety | Products | Contributed"));
        // row climbs to the child of the nearest RecyclerView, so its parent is the Sales page's
        // list.
        RecyclerView sales = (RecyclerView) row(kr.categoryViewPager, "Objection handling").getParent();
        assertEquals("a page of ten", 10, sales.getAdapter().getItemCount());
        sales.scrollBy(0, 100_000);  // to the end of the page: the next one comes
        // Eleven means the next page added exactly one item, and the next line checks that this
        // item is Upselling basics.
        assertTrue(idleUntil(() -> sales.getAdapter().getItemCount() == 11, 8000));
        assertNotNull(textView(sales, "Upselling basics"));

        openTab(kr, "Safety", "Fire safety guide");
        tap(kr.categoryViewPager, "Fire safety guide");
        TalroVanWebViewActivity viewer = (TalroVanWebViewActivity) followNextActivity(8000);
        // The page count stays at zero until the document has loaded into pdfView, so this waits
        // for the whole download.
        idleUntil(() -> viewer.pdfView.getPageCount() > 0, 8000);
        assertEquals(View.VISIBLE, viewer.pdfView.getVisibility());
        assertEquals("the guide's two pages, downloaded from the stand-in", 2, viewer.pdfView.getPageCount());
    }

    @Test
    public void todaysBoosterShowsOnlyTheChosenMediaType() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        RecyclerView chips = view(main, "todayknowledgeBoosterRecyclerView");
        // Waits for all four chips and for isKrActiveTextView on the third chip to be visible, so
        // the click below lands on a chip that has finished binding.
        idleUntil(() -> chips.getChildCount() == 4 && chips.getChildAt(2).findViewById(R.id.isKrActiveTextView).getVisibility() == View.VISIBLE, 8000);
        chips.getChildAt(2).performClick();  // the chips are video, audio, image, document
        TodayTalroVanActivity booster = (TodayTalroVanActivity) followNextActivity(8000);
        idleUntil(() -> screenText(booster.getWindow().getDecorView()).contains("Site map"), 8000);

        String shown = screenText(booster.recyclerView);
        // The screen text is passed as the failure message, so a failed check shows what was
        // actually listed.
        assertTrue(shown, shown.contains("Site map") && shown.contains("Shelf display photo"));
        // These three names are items that must not appear once the list is limited to the chosen
        // chip's type.
        assertFalse(shown, shown.contains("Fire safety guide") || shown.contains("Launch teaser") || shown.contains("Pitch podcast"));
    }

    @Test
    public void anUploadedFileBecomesAnItemThatLists() throws Exception {
        TalroVanActivity kr = repository(dashboardAs("asha", "asha@123"));
        // Three Page entries are what the page count of 3 at the end checks. "% filler\n" is 9
        // bytes, so each page takes 18 + 800 × 9 = 7218 bytes, and the file comes to 9 + 3 × 7218
        // = 21663 bytes.
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int page = 0; page < 3; page++) {
            pdf.append("<< /Type /Page >>\n").append("% filler\n".repeat(800));  // about 22 KB: two chunks
        }
        File file = new File(FilePicker.externalStoragePath, "branch-report.pdf");  // the device's storage, where FilePicker starts
        // mkdirs first, so the write does not fail when the storage folder does not exist yet in a
        // fresh test environment.
        file.getParentFile().mkdirs();
        // ISO-8859-1 writes one byte per char, so the file size equals the string length.
        Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));

        CustomContentCreateActivity create = contribute(kr, "Branch report", "Sales by branch", file);
        view(create, "upload_button").performClick();
        // This wait is longer than the others because the upload goes out in more than one request
        // before the success dialog shows.
        assertTrue(idleUntil(() -> dialogShowing("Uploaded successfully."), 15000));
        tap(dialog("Uploaded successfully."), "OK");
        // The dialog's OK closes the contribute screen. The test then goes on in kr, the
        // repository screen below it.
        assertTrue(create.isFinishing());

        // "branch" finds "Branch report" despite the capital letter, so search must match the name
        // whatever its case.
        kr.searchEditText.setText("branch");
        idleUntil(() -> textView(kr.recyclerView, "Branch report") != null, 8000);
        tap(kr.recyclerView, "Branch report");
        TalroVanWebViewActivity viewer = (TalroVanWebViewActivity) followNextActivity(8000);
        idleUntil(() -> viewer.pdfView.getPageCount() > 0, 8000);
        // Three pages again means the chunks arrived whole and in order.
        assertEquals("the uploaded file, put back together from its chunks", 3, viewer.pdfView.getPageCount());
    }

    @Test
    public void aNewTopicAndAReplyShowInTheForum() throws Exception {
        TalroVanActivity kr = repository(dashboardAs("asha", "asha@123"));
        view(kr, "fabDisscusionForum").performClick();
        // followNext returns the controller rather than only the activity, so the test can later
        // pause, stop, restart and resume the forum screen by hand.
        ActivityController<? extends Activity> forumScreen = followNext(8000);
        KRDiscussionForumActivity forum = (KRDiscussionForumActivity) forumScreen.get();
        RecyclerView topics = view(forum, "forumRecyclerView");
        idleUntil(() -> textView(topics, "Fire drill dates") != null, 8000);

        view(forum, "askbutton").performClick();
        KRDiscussionForumAddForum add = (KRDiscussionForumAddForum) followNextActivity(8000);
        // Robolectric does not move the covered forum through its lifecycle, so it is paused and
        // stopped here. The restart below then plays the user's return to it.
        forumScreen.pause().stop();
        ((TextView) view(add, "forumNameEditText")).setText("Store hours");
        ((TextView) view(add, "discussionForumEditText")).setText("Do stores open on Sundays?");
        view(add, "createButton").performClick();
        assertTrue(idleUntil(() -> dialogShowing("Topic created successfully."), 8000));
        assertFalse("the wait ends with the reply", app.common.util.LoadingDialogManager.isDialogShowing());
        tap(dialog("Topic created successfully."), "Close");
        assertTrue(add.isFinishing());

        forumScreen.restart().resume();  // back on the forum, which lists its topics again
        idleUntil(() -> textView(topics, "Store hours") != null, 8000);
        tap(topics, "Store hours");
        idleUntil(() -> screenText(forum.getWindow().getDecorView()).contains("Do stores open on Sundays?"), 8000);
        // The load count is taken now, so the last assertion checks only the loads that the post
        // causes and ignores those made when the topic opened.
        int loads = server.calls("GetGeneralDiscussionTopicDetails");
        ((TextView) view(forum, "replyEditText")).setText("Yes, from ten to four");
        view(forum, "replyPostRelLay").performClick();
        RecyclerView replies = view(forum, "replyForumRecyclerView");
        assertTrue(idleUntil(() -> textView(replies, "Yes, from ten to four") != null, 8000));
        // Replies (1) means the count in the header was refreshed along with the list.
        assertTrue(screenText(forum.getWindow().getDecorView()).contains("Replies (1)"));
        // A condition that never holds simply lets 1500 ms pass, time enough for any extra reload
        // to reach the server before the count is taken.
        idleUntil(() -> false, 1500);
        assertEquals("a post reloads the replies once", loads + 1, server.calls("GetGeneralDiscussionTopicDetails"));
    }

    @Test
    public void likesAndRatingsChangeWhatTheListShows() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        TalroVanActivity kr = repository(main);
        View objection = row(kr.categoryViewPager, "Objection handling");
        // Objection handling starts with zero likes in the seeded data.
        assertEquals("0", ((TextView) objection.findViewById(R.id.knowled_booster_like_count_text)).getText().toString());
        objection.findViewById(R.id.likeImg).performClick();
        // The row is looked up afresh on each check, so the wait also passes if the list replaces
        // the row's view after the like.
        idleUntil(() -> "1".contentEquals(((TextView) row(kr.categoryViewPager, "Objection handling").findViewById(R.id.knowled_booster_like_count_text)).getText()), 8000);

        RatingBar stars = row(kr.categoryViewPager, "Monthly targets").findViewById(R.id.krSubmitRatingBar);
        // Monthly targets starts at 3 stars. A delta of 0 demands an exact match.
        assertEquals(3f, stars.getRating(), 0f);
        idleUntil(() -> false, 1100);  // the stars take a touch a second after they were last set
        // Calling the listener with fromUser true is what a touch does. setRating would report
        // fromUser false.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5f, true);  // the user's touch
        tap(dialog("Submit your rating?"), "Yes");
        assertTrue(idleUntil(() -> dialogShowing("Thank you for your rating."), 8000));
        tap(dialog("Thank you for your rating."), "OK");
        // Closing this screen and opening a new one makes the counts below come from a fresh load,
        // not from rows updated in place.
        kr.finish();

        TalroVanActivity again = repository(main);  // what the stand-in now holds
        View reloaded = row(again.categoryViewPager, "Objection handling");
        assertEquals("1", ((TextView) reloaded.findViewById(R.id.knowled_booster_like_count_text)).getText().toString());
        RatingBar rated = row(again.categoryViewPager, "Monthly targets").findViewById(R.id.krSubmitRatingBar);
        assertEquals(5f, rated.getRating(), 0f);
    }

    @Test
    public void aNameThatExistsIsRefused() throws Exception {
        TalroVanActivity kr = repository(dashboardAs("asha", "asha@123"));
        File file = new File(FilePicker.externalStoragePath, "guide.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "Exits and alarms".getBytes(StandardCharsets.UTF_8));
        // The name differs from the existing Fire safety guide only in the case of two letters, so
        // the refusal shows that the name check ignores case.
        CustomContentCreateActivity create = contribute(kr, "fire Safety guide", "Our own copy", file);
        view(create, "upload_button").performClick();
        assertTrue(idleUntil(() -> dialogShowing("A resource with this name already exists."), 8000));
        // The screen stays open after the refusal, with the typed name still there to change.
        assertFalse(create.isFinishing());
    }

    @Test
    public void globalSearchListsMatchingKnowledgeItems() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        view(main, "searchImageView").performClick();
        AdvanceSearchActivity search = (AdvanceSearchActivity) followNextActivity(8000);
        ((TextView) view(search, "search_edit_text")).setText("safety");
        // The search runs on the icon's click, not as the text is typed.
        view(search, "search_icon").performClick();
        RecyclerView results = view(search, "asTalroVanRecyclerView");
        idleUntil(() -> textView(results, "Fire safety guide") != null, 8000);
        assertNotNull(textView(results, "Fire safety guide"));
        // Exactly one knowledge item matches "safety", the one checked above.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    /** The repository's upload icon, then the contribute screen: a name and summary typed, a document picked with FilePicker. */
    private static CustomContentCreateActivity contribute(TalroVanActivity kr, String name, String summary, File file) throws Exception {
        view(kr, "uploadImageView").performClick();
        CustomContentCreateActivity create = (CustomContentCreateActivity) followNextActivity(8000);
        ((TextView) view(create, "resource_name_edit_text")).setText(name);
        ((TextView) view(create, "summary_edit_text")).setText(summary);
        // The image opens a dialog that offers content types. The 200 ms wait lets it show before
        // its Document entry is tapped.
        view(create, "createContentImageView").performClick();
        idleUntil(() -> false, 200);
        tap(dialog("Document"), "Document");
        FilePicker picker = (FilePicker) followNextActivity(8000);
        ((CheckBox) ((View) textView(picker.listView, file.getName()).getParent()).findViewById(R.id.check_box)).setChecked(true);
        view(picker, "ok_button").performClick();
        // Robolectric does not deliver a finished activity's result by itself, so the picker's
        // result intent is handed to the contribute screen here with RESULT_OK.
        shadowOf(create).receiveResult(new Intent(create, FilePicker.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> false, 1100);  // the screen takes one tap a second
        return create;
    }

    /** The open dialog whose texts include the text, or null. */
    private static View dialog(String text) {
        // getShownDialogs lists every dialog shown so far, including dismissed ones, which is why
        // only those still showing are checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A match on either the joined screen text or a whole text view's text is accepted.
            // The decor view is returned so that tap can search inside it.
            if (d.isShowing() && (screenText(d.getWindow().getDecorView()).contains(text) || textView(d.getWindow().getDecorView(), text) != null)) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * Like dialog, but it only answers whether a showing dialog's joined text contains the text.
     * It suits polling inside idleUntil.
     */
    private static boolean dialogShowing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && screenText(d.getWindow().getDecorView()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The row of a list (laid out whole) that shows the text. */
    private static View row(View root, String text) {
        // Climbs from the matching text view until its parent is a RecyclerView, which makes found
        // the list row that holds the text.
        View found = textView(root, text);
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** Taps the view showing the text, or its nearest clickable ancestor, as a finger would. */
    private static void tap(View root, String text) {
        View found = textView(root, text);
        assertNotNull("\"" + text + "\" in " + screenText(root), found);
        // A text view often has no click listener of its own, so the click goes to the row or
        // button around it.
        while (!found.isClickable()) {
            found = (View) found.getParent();
        }
        found.performClick();
        // 300 ms pass after the click, so a screen or dialog it opens has time to appear before
        // the caller looks for it.
        idleUntil(() -> false, 300);
    }

    /** The shown text view with the text; lists are scrolled through their rows to reach it. */
    private static TextView textView(View view, String text) {
        // Views that are not VISIBLE are skipped with their whole subtree, so hidden text never
        // matches.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // rows is the adapter's item count for a RecyclerView or AbsListView and 0 for anything
        // else. A plain group is therefore searched only once.
        int rows = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null ? ((RecyclerView) view).getAdapter().getItemCount()
                : view instanceof AbsListView && ((AbsListView) view).getAdapter() != null ? ((AbsListView) view).getAdapter().getCount() : 0;
        // Position -1 searches the children as they are. Positions 0 to rows - 1 then bring each
        // item into view and search again, so a list of 11 items gets up to 12 passes.
        for (int position = -1; position < rows && view instanceof ViewGroup; position++) {
            if (position >= 0) {
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).scrollToPosition(position);
                } else {
                    ((AbsListView) view).setSelection(position);
                }
                // Measuring at least 320 by 400 px and laying out in place makes the list create
                // rows for the new position even when the view had no size yet.
                view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(view.getWidth(), 320), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(view.getHeight(), 400), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getLeft() + view.getMeasuredWidth(), view.getTop() + view.getMeasuredHeight());
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
