/*
 * Drives the catalog from the dashboard: browsing by category, enrolling and unenrolling, search,
 * global search with a spoken query, and the product page. The tests check the enrolments the
 * server stored, read through Learning, and the course context handed to ScoPlayer. Helpers wait
 * on the paused main looper. home waits until no loading dialog has shown for two seconds; tap
 * waits for loading to end and for one more second on the looper's clock before tapping by text.
 * dialogShowing waits for a dialog holding a given text and fails with what did show.
 * ClassroomTest reuses tap.
 */
package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.excel.mlearn.excelearn.course.view.CatalogActivity;
import com.excel.mlearn.excelearn.course.view.CatalogDetailActivity;
import com.excel.mlearn.excelearn.course.view.CatalogSearchActivity;
import com.excel.mlearn.excelearn.dashboard.AdvanceSearchActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.catalog.model.CatalogItem;
import app.course.player.listener.CourseContext;
import lms.Learning;

/** The catalog: browse by category and enrol, search, global search, the product page; then the enrolment and launch rules. */
public class CatalogTest extends AppTestBase {

    private static Learning store() {
        // Reads the server's enrolment records by user and product id, as in isEnrolled(101, 506).
        return Learning.of(server);
    }

    /** The text of the latest dialog shown, once it contains the given text (fails if none does). */
    static String dialogShowing(String text) {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // carries the last text seen out to the failure message.
        String[] shown = {""};
        idleUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts; a dismissed latest dialog reads as empty, so an old
            // message cannot end the wait.
            shown[0] = d != null && d.isShowing() ? screenText(d.getWindow().getDecorView()) : "";
            return shown[0].contains(text);
        }, 15000);
        // The wait's result is ignored; this assertion fails the test after up to fifteen seconds,
        // quoting the last dialog text seen.
        assertTrue("no dialog shows \"" + text + "\": " + shown[0], shown[0].contains(text));
        return shown[0];
    }

    private static String screenShowing(Activity activity, String text) {
        // Waits up to fifteen seconds for the text but returns the screen text either way; callers
        // assert on what comes back.
        idleUntil(() -> screenText(activity.getWindow().getDecorView()).contains(text), 15000);
        return screenText(activity.getWindow().getDecorView());
    }

    /** The dashboard once loaded, with any message it showed closed (as the user taps OK). */
    static Activity home(String user, String password) throws Exception {
        Activity dashboard = dashboardAs(user, password);
        // its requests run one after another, each behind the loading dialog: loaded once that stays down
        long[] quiet = {System.currentTimeMillis()};
        idleUntil(() -> {
            if (loading()) {
                quiet[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quiet[0] > 2000;
        }, 20000);
        // Dismisses every dialog shown so far, already closed ones included, so messages the
        // dashboard raised do not cover later taps.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        return dashboard;
    }

    /**
     * Taps the view showing that text once no loading dialog is up, a second after the last tap (the
     * screens drop quicker taps).
     */
    static void tap(Activity activity, String text) throws Exception {
        idleUntil(() -> !loading(), 15000);
        // Moves the looper's clock a full second past the previous tap, since the screens compare
        // tap times on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppLauncher.tap(activity, text);
    }

    private static boolean loading() {
        // A dialog counts as loading only while it shows and its text starts with "Loading"; other
        // dialogs do not hold back taps.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && screenText(d.getWindow().getDecorView()).startsWith("Loading"));
    }

    /** Dashboard -> catalog title -> the catalog list. */
    private static CatalogActivity catalogAs(String user, String password) throws Exception {
        Activity dashboard = home(user, password);
        view(dashboard, "catalogTextView").performClick();
        CatalogActivity catalog = (CatalogActivity) followNextActivity(8000);
        // Waits for catalogItems to be non-empty, so the products are listed before any tap by
        // name.
        idleUntil(() -> catalog.catalogItems != null && !catalog.catalogItems.isEmpty(), 15000);
        return catalog;
    }

    private static CourseContext startedPlayer() {
        // getNextStartedActivity removes the intent from the queue, so a later call sees only
        // screens started after this one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(ScoPlayer.class.getName(), started.getComponent().getClassName());
        // The player receives its course context as the parcelable extra "input"; tests compare
        // its productId or courseId.
        return started.getParcelableExtra("input");
    }

    @Test
    public void browseByCategoryEnrolInFreeProductAndLaunchIt() throws Exception {
        CatalogActivity catalog = catalogAs("asha", "asha@123");
        view(catalog, "catalogFilterImageview").performClick();
        tap(catalog, "By category");
        // Groups the catalog by category, so the screen then lists the category headers in order.
        tap(catalog, "Apply");
        String screen = screenShowing(catalog, "Effective Communication");
        assertTrue(screen, screen.contains("Customer Service | Products and Tools | Compliance and Risk | Leadership | Sales"));

        tap(catalog, "Effective Communication");
        tap(catalog, "Enroll");
        // The dialog is awaited first, so the enrolment of user 101 in product 506 is read only
        // after the server answered.
        assertTrue(dialogShowing("You are enrolled in this course."), store().isEnrolled(101, 506));
        assertEquals(Learning.NOT_STARTED, store().programStatus(101, 506));

        tap(catalog, "OK");
        tap(catalog, "Effective Communication");
        // Once enrolled, the same product's dialog offers Launch and Unenroll in place of Enroll.
        assertTrue(dialogShowing("Launch").contains("Unenroll"));
        tap(catalog, "Launch");
        assertEquals("506", startedPlayer().productId);
    }

    @Test
    public void catalogSearchFindsProductsByName() throws Exception {
        Activity dashboard = home("asha", "asha@123");
        view(dashboard, "catalogSearchImageView").performClick();
        CatalogSearchActivity search = (CatalogSearchActivity) followNextActivity(8000);
        ((TextView) view(search, "search_edit_text")).setText("negotiation");
        String screen = screenShowing(search, "Negotiation Skills");
        // The search for "negotiation" lists only matching products, not the first product of the
        // catalog.
        assertFalse(screen, screen.contains("Customer Service Basics"));
        tap(search, "Negotiation Skills");
        assertTrue(dialogShowing("Preparing, opening and closing a negotiation").contains("Enroll"));
    }

    @Test
    public void globalSearchListsProgramsAndKnowledgeItemsAndTakesTheSpokenQuery() throws Exception {
        Activity dashboard = home("asha", "asha@123");
        view(dashboard, "searchImageView").performClick();
        AdvanceSearchActivity search = (AdvanceSearchActivity) followNextActivity(8000);
        ((TextView) view(search, "search_edit_text")).setText("safety");
        view(search, "search_icon").performClick();
        // the knowledge and the catalog results come in two replies, in either order
        screenShowing(search, "Workplace Safety");
        // Waits for each result in turn, so the check passes whichever reply lands first.
        assertTrue(screenShowing(search, "Fire safety guide").contains("Workplace Safety"));
        tap(search, "Workplace Safety");
        assertTrue(dialogShowing("Fire drills, first aid and safe lifting").contains("Enroll"));
        // Closes the product dialog so the next tap reaches the results list.
        ShadowDialog.getLatestDialog().dismiss();
        tap(search, "Fire safety guide");
        Activity viewer = followNextActivity(8000);
        assertEquals(TalroVanWebViewActivity.class, viewer.getClass());
        // Finishes the viewer so the search screen is on top again for the voice query.
        viewer.finish();

        view(search, "listenImageView").performClick();
        // The voice button starts the recognizer from the activity; receiveResult then hands back
        // "risk" as the spoken text.
        Intent voice = shadowOf(search).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        ArrayList<String> spoken = new ArrayList<>();
        spoken.add("risk");
        shadowOf(search).receiveResult(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        String screen = screenShowing(search, "Advanced Risk Management");
        // The spoken query replaced "safety", so neither earlier result remains on screen.
        assertFalse(screen, screen.contains("Workplace Safety") || screen.contains("Fire safety guide"));
    }

    @Test
    public void productPageListsItsChildrenAndPlays() throws Exception {
        CatalogActivity catalog = catalogAs("asha", "asha@123");
        CatalogItem product = catalog.catalogItems.get(0);
        assertEquals("Customer Service Basics", product.details.title);
        // Opens the product page straight from the first catalog item, with category id "1"; it is
        // not added to the started list.
        Activity page = Robolectric.buildActivity(CatalogDetailActivity.class, new Intent(catalog, CatalogDetailActivity.class)
                .putExtra("CourseElement", product).putExtra("CategoryId", "1")).setup().get();
        String screen = screenShowing(page, "Handling a complaint");
        assertTrue(screen, screen.contains("Customer Service Basics | 4 | Greeting, listening"));
        // The children are listed in order, each with its content type, the final test last.
        assertTrue(screen, screen.contains("Welcoming the customer | webcontent | Handling a complaint | video | Customer Service Basics: final test"));
        view(page, "play_image_view").performClick();
        assertEquals("501", startedPlayer().courseId);
    }

    @Test
    public void partnerLicenceCodeIsRefusedWithTheCodesMessage() throws Exception {
        // Logs in as the partner user, whose dashboard lists the product itself, so the catalog
        // list is not used.
        Activity dashboard = home("meera", "meera@123");
        idleUntil(() -> screenText(dashboard.getWindow().getDecorView()).contains("Customer Service Basics"), 8000);
        tap(dashboard, "Customer Service Basics");
        dialogShowing("Enroll");
        tap(dashboard, "Enroll");
        // Enroll with the code field empty only shows the field's label as a toast, and no dialog
        // follows.
        assertEquals("Licence code", ShadowToast.getTextOfLatestToast());

        ((TextView) AppLauncher.shown(dashboard, "couponEditText")).setText("NWL-2024-PARTNER");
        tap(dashboard, "Enroll");
        dialogShowing("The licence code has expired.");
        tap(dashboard, "OK");

        tap(dashboard, "Customer Service Basics");
        dialogShowing("Enroll");
        ((TextView) AppLauncher.shown(dashboard, "couponEditText")).setText("MEERA-2026");
        tap(dashboard, "Enroll");
        dialogShowing("The licence code is not valid.");
        // Neither code was accepted, so no enrolment exists for user 103 and product 501.
        assertNull(store().enrolment(103, 501));
    }

    @Test
    public void approvalWaitsAndUnenrolRemovesTheEnrolment() throws Exception {
        CatalogActivity catalog = catalogAs("asha", "asha@123");
        tap(catalog, "Time Management");
        tap(catalog, "Enroll");
        dialogShowing("Your enrolment request has been sent.");
        // A product needing approval leaves the enrolment in the pending state rather than active.
        assertEquals("pending", store().enrolment(101, 509).get("state").getAsString());
        tap(catalog, "OK");
        tap(catalog, "Time Management");
        // While pending, the product's dialog shows that it waits for approval and offers no
        // Launch.
        assertFalse(dialogShowing("Waiting for approval").contains("Launch"));
        ShadowDialog.getLatestDialog().dismiss();

        tap(catalog, "Customer Service Basics");
        tap(catalog, "Unenroll");
        dialogShowing("You have been unenrolled.");
        // Unenrolling deletes the record, so enrolment(101, 501) is null rather than a changed
        // state.
        assertNull(store().enrolment(101, 501));
        tap(catalog, "OK");
        tap(catalog, "Customer Service Basics");
        // After unenrolling, the product offers Enroll again and no Launch.
        assertFalse(dialogShowing("Enroll").contains("Launch"));
    }

    @Test
    public void expiredAndUpcomingProductsAreRefusedToLaunch() throws Exception {
        CatalogActivity catalog = catalogAs("asha", "asha@123");
        tap(catalog, "Compliance Essentials 2025");
        tap(catalog, "Launch");
        dialogShowing("The end date of this course has passed.");
        tap(catalog, "OK");
        tap(catalog, "Leading Teams");
        tap(catalog, "Launch");
        dialogShowing("This course has not started yet.");
        // One product's end date has passed and the other's start has not come; each Launch shows
        // its dialog and starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
