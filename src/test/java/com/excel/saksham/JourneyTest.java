package com.excel.saksham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.excel.mlearn.excelearn.my_badges.MyBadgeActivity;
import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;
import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import lms.Journey;
import lms.Learning;

/** My Journey from the bottom tab and from the drawer: training status, competencies, the assignment, badges; the file picker. */
public class JourneyTest extends AppTestBase {

    /** The program counts as the screen shows them: enrolled, completed, in progress, not started. */
    private static String programCounts(Activity screen) {
        return String.join(",", ((TextView) view(screen, "pgmEnrolledCountTextView")).getText(),
                ((TextView) view(screen, "pgmCompletedCountTextView")).getText(),
                ((TextView) view(screen, "pgmInProgressCountTextView")).getText(),
                ((TextView) view(screen, "pgmInNotStartedCountTextView")).getText());
    }

    /** The same counts from the user's enrolments (approved ones) and their programs' status in the shared store. */
    private static String enrolmentCounts(int userId) {
        Learning learning = Learning.of(server);
        int[] counts = new int[4];
        for (JsonObject e : learning.enrolments(userId)) {
            if (learning.isEnrolled(userId, e.get("productId").getAsInt())) {
                String status = e.get("status").getAsString();
                counts[0]++;
                if (status.equals(Learning.COMPLETED)) {
                    counts[1]++;
                } else if (status.equals(Learning.IN_PROGRESS)) {
                    counts[2]++;
                } else if (!status.equals(Learning.EXPIRED)) {
                    counts[3]++;
                }
            }
        }
        return counts[0] + "," + counts[1] + "," + counts[2] + "," + counts[3];
    }

    private static Dialog dialogShowing(String text) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 8000);
        return ShadowDialog.getLatestDialog();
    }

    /** The bottom tab the code routes to My Journey (pager page 2). */
    private static Activity journeyTab(String user, String password) throws Exception {
        Activity main = dashboardAs(user, password);
        view(main, "suggestions").performClick();
        return main;
    }

    /** Waits for the competencies, once the loading dialog is gone (the rows take no tap before). */
    private static RecyclerView competencies(Activity screen, int count) {
        assertTrue(idleUntil(() -> view(screen, "competencyRecyclerView") != null
                && ((RecyclerView) view(screen, "competencyRecyclerView")).getChildCount() == count && !LoadingDialogManager.isDialogShowing(), 10000));
        idleUntil(() -> false, 1000);
        return view(screen, "competencyRecyclerView");
    }

    /** A file on the device's shared storage, where the picker starts. */
    private static File deviceFile(String path, byte[] bytes) throws Exception {
        File file = new File(FilePicker.externalStoragePath, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** In the picker: opens a folder of the storage's top. */
    private static void openFolder(FilePicker picker, String folder) {
        ListView list = picker.listView;
        int position = picker.files.indexOf(new File(FilePicker.externalStoragePath, folder));
        list.performItemClick(list.getChildAt(position), position, position);
        // the rows show the folder's files once the list is laid out again
        idleUntil(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.file_picker_text)).getText()
                .toString().equals(picker.files.get(0).getName()), 3000);
    }

    /** In the picker: ticks the file and presses OK; the picker's answer goes back to the screen below. */
    private static void choose(Activity below, FilePicker picker, String name) {
        ListView list = picker.listView;
        int file = picker.files.indexOf(new File(picker.currentDirectory, name));
        list.getChildAt(file).findViewById(R.id.check_box).performClick();
        view(picker, "ok_button").performClick();
        assertTrue(picker.isFinishing());
        shadowOf(below).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void statusCountsFollowTheEnrolmentsOnTheTabAndFromTheDrawer() throws Exception {
        Activity main = journeyTab("asha", "asha@123");
        String expected = enrolmentCounts(101);
        assertTrue(programCounts(main), idleUntil(() -> programCounts(main).equals(expected), 10000));
        int enrolled = Integer.parseInt(expected.split(",")[0]);
        // a status row lists its programs
        view(main, "pgmCompletedConstraintLayout").performClick();
        String names = screenText(dialogShowing("Completed programs").getWindow().getDecorView());
        assertTrue(names, names.contains("Savings Accounts Explained"));
        ShadowDialog.getLatestDialog().dismiss();

        // a new enrolment counts when the drawer's entry opens the screen
        Learning.of(server).enrol(101, 506, "approved");
        view(main, "navMyJourney").performClick();
        Activity journey = followNextActivity(8000);
        assertTrue(String.valueOf(journey), journey instanceof MyJourneyActivity);
        assertTrue(programCounts(journey), idleUntil(() -> programCounts(journey).equals(enrolmentCounts(101)), 10000));
        assertEquals(String.valueOf(enrolled + 1), ((TextView) view(journey, "pgmEnrolledCountTextView")).getText().toString());
    }

    @Test
    public void ratingTheLastCompetencyEnablesTheUploadAndTheFileReachesTheServerWhole() throws Exception {
        byte[] assignment = new byte[40_000];
        new Random(7).nextBytes(assignment);
        deviceFile("Documents/assignment.pdf", assignment);
        Activity main = journeyTab("asha", "asha@123");
        RecyclerView competencies = competencies(main, 3);

        // the first one is not rated yet: rate it 4 and say why
        competencies.getChildAt(0).findViewById(R.id.editRatingImageview).performClick();
        Dialog rating = dialogShowing("Knows the savings products well");
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) rating.findViewById(R.id.ratingCommentsEditext)).setText("I can explain every savings product now.");
        rating.findViewById(R.id.okButton).performClick();
        assertTrue(idleUntil(() -> Journey.selfLevel(101, "411") == 4, 8000));
        idleUntil(() -> false, 1500);
        competencies.getChildAt(0).findViewById(R.id.editRatingImageview).performClick();
        dialogShowing("I can explain every savings product now.").dismiss();

        // every competency rated: the upload opens the picker, the chosen file goes up in chunks
        idleUntil(() -> false, 1500);
        view(main, "uploadDocImageView").performClick();
        Activity picker = followNextActivity(5000);
        assertTrue(String.valueOf(picker), picker instanceof FilePicker);
        openFolder((FilePicker) picker, "Documents");
        choose(main, (FilePicker) picker, "assignment.pdf");
        assertTrue(idleUntil(() -> Journey.uploaded("/Appraisals/7101/assignment.pdf") != null, 15000));
        assertArrayEquals(assignment, Journey.uploaded("/Appraisals/7101/assignment.pdf"));

        // the uploaded document opens in the document viewer (the viewer's double-tap guard is app-wide:
        // as in a new process, no earlier test's tap counts, whatever this test's clock reads)
        assertTrue(idleUntil(() -> ((View) view(main, "downloadDocImageView")).getVisibility() == View.VISIBLE, 8000));
        idleUntil(() -> false, 1500);
        AppUtils.lastClickTime = 0;
        ((View) view(main, "downloadDocImageView")).performClick();
        Activity viewer = followNextActivity(5000);
        assertTrue(String.valueOf(viewer), viewer instanceof TalroVanWebViewActivity);
        assertTrue(viewer.getIntent().getStringExtra("assetUrl").endsWith("/Appraisals/7101/assignment.pdf"));
    }

    @Test
    public void badgesViewMoreListsTheUsersBadges() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        view(main, "navMyJourney").performClick();
        Activity journey = followNextActivity(8000);
        ViewPager badges = view(journey, "viewpager");
        assertTrue(idleUntil(() -> badges.getAdapter() != null, 10000));
        // three of her four badges on the pager; the last page offers the rest
        assertEquals(3, badges.getAdapter().getCount());
        badges.setCurrentItem(2, false);
        TextView viewMore = view(journey, "viewMoreTextView");
        assertEquals(View.VISIBLE, viewMore.getVisibility());
        viewMore.performClick();
        Activity all = followNextActivity(5000);
        assertTrue(String.valueOf(all), all instanceof MyBadgeActivity);
        RecyclerView list = view(all, "myBadges_recycler_view");
        assertTrue(idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 4, 8000));
        String shown = screenText(list);
        assertTrue(shown, shown.startsWith("Savings Products | 2 | ") && shown.contains("Communication") && shown.contains("Data Privacy")
                && shown.contains("Negotiation | 5 | "));
    }

    @Test
    public void thePickerShowsFoldersAndAcceptedFilesOnlyAndReturnsTheChosenOne() throws Exception {
        deviceFile("Download/notes.txt", "Notes for the appraisal".getBytes(StandardCharsets.UTF_8));
        deviceFile("Download/setup.exe", new byte[] {77, 90, 0, 0});
        deviceFile("Download/photo.png", new byte[] {-119, 80, 78, 71});
        // ravi has rated every competency; his login goes on to the second factor's screen
        Activity login = dashboardAs("ravi", "ravi@123");
        String code = server.lastOtp();
        String[] boxes = {"first_editText", "second_editText", "third_editText", "fourth_editText"};
        for (int i = 0; i < 4; i++) {
            ((TextView) view(login, boxes[i])).setText(code.substring(i, i + 1));
        }
        view(login, "validate_otp_button_layout").performClick();
        Activity main = followNextActivity(15000);
        view(main, "suggestions").performClick();
        competencies(main, 2);
        view(main, "uploadDocImageView").performClick();
        FilePicker picker = (FilePicker) followNextActivity(5000);
        assertTrue(picker.files.contains(new File(FilePicker.externalStoragePath, "Download")));

        openFolder(picker, "Download");
        assertEquals("notes.txt | photo.png |", screenText(picker.listView));
        choose(main, picker, "notes.txt");
        assertTrue(idleUntil(() -> Journey.uploaded("/Appraisals/7102/notes.txt") != null, 15000));
        assertEquals("Notes for the appraisal", new String(Journey.uploaded("/Appraisals/7102/notes.txt"), StandardCharsets.UTF_8));
    }

    @Test
    public void theUploadIsRefusedBeforeEveryCompetencyIsRated() throws Exception {
        Activity main = journeyTab("meera", "meera@123");
        competencies(main, 2);
        view(main, "uploadDocImageView").performClick();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.upload_blocked);
        assertTrue(screenText(dialogShowing(refused).getWindow().getDecorView()).contains(refused));
        assertNull(followNextActivity(2000));
    }
}
