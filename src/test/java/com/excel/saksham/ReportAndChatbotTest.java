/*
 * Drives the app's error-report form and its chatbot screen through Robolectric, then checks what
 * reached the fake server and what the screens show. The report tests open the form from the home
 * drawer through reportScreen and fill it in. They attach a generated PNG through a registered
 * document picker and compare the server's received report field by field and byte by byte. A
 * second report test covers a missing description and refused storage access. The chatbot tests
 * open the chatbot from the drawer, send a question with ask and read the answer's event cards
 * through card, while latestDialog supplies the text of any open dialog for assertions.
 */
package com.excel.saksham;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.course.player.listener.CourseContext;
import app.dashboard.ui.DashboardFragment;
import app.dashboard.ui.ProgramModel;

import com.excel.mlearn.excelearn.chatbot.view.ChatbotActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.imageio.ImageIO;

import lms.ReportErrors;

/** The drawer's Report errors (ActivityReportErrors, chunked upload) and Chatbot (ChatbotActivity) entries. */
public class ReportAndChatbotTest extends AppTestBase {

    /**
     * Logs in as asha, taps the drawer's report entry and returns the activity that click starts,
     * waiting up to 5 s for it.
     */
    private static Activity reportScreen() throws Exception {
        Activity home = dashboardAs("asha", "asha@123");
        view(home, "navReportErrorTrackerLayout").performClick();
        return followNextActivity(5000);
    }

    /**
     * Returns the text only while the latest dialog is still showing, else an empty string, so
     * contains checks fail with a message instead of a null pointer, and a dismissed dialog's text
     * never counts.
     */
    private static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? screenText(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void aReportWithAPickedImageReachesTheServerWhole() throws Exception {
        // a screenshot of three upload chunks (16 KiB each), the last one short
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        // Seed 7 gives the same pixels, and so the same PNG size, on every run, and noisy pixels
        // keep compression from shrinking the file.
        Random random = new Random(7);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        // The temp file's name is what the form must show and what the server must receive as
        // fileName.
        File screenshot = File.createTempFile("screenshot", ".png");
        ImageIO.write(image, "png", screenshot);
        byte[] bytes = Files.readAllBytes(screenshot.toPath());
        // More than 32768 and fewer than 49152 bytes means two full 16384-byte chunks plus a short
        // third one, so the upload has to join an uneven tail correctly.
        assertTrue(bytes.length > 2 * 16384 && bytes.length < 3 * 16384);

        // the device's document picker answers ACTION_GET_CONTENT
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        // Registering a picker activity with a GET_CONTENT filter for any data type lets that
        // intent resolve in the test's package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);

        Activity report = reportScreen();
        ((TextView) view(report, "typeOfIssueEditText")).setText("Video");
        ((TextView) view(report, "reportDescriptionEditText")).setText("The course video stops after a minute");
        // The attach tap must start an activity for result; the test then plays the picker's
        // answer by returning the file's Uri with RESULT_OK.
        view(report, "uploadReportErrorImage").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(screenshot)));
        // The shown file name proves the app read the returned Uri.
        assertEquals(screenshot.getName(), ((TextView) view(report, "attached_file_name")).getText().toString());

        view(report, "submitReportButton").performClick();
        // The upload runs in the background, so the success dialog is awaited for up to 15 s; the
        // following assertion passes the dialog text as its message if the wait ran out.
        idleUntil(() -> latestDialog().contains("File uploaded successfully."), 15000);
        assertTrue(latestDialog(), latestDialog().contains("File uploaded successfully."));
        // An emptied description shows the form resets after a successful upload.
        assertEquals("", ((TextView) view(report, "reportDescriptionEditText")).getText().toString());
        // Exactly one report means the chunks were put together into a single report rather than
        // several.
        assertEquals(1, ReportErrors.reports().size());
        ReportErrors.Report received = ReportErrors.reports().get(0);
        assertEquals(101, received.fields.get("userId").getAsInt());
        assertEquals("Video", received.fields.get("issueType").getAsString());
        assertEquals("The course video stops after a minute", received.fields.get("description").getAsString());
        // Only the prefix is checked, because the version after it depends on the SDK Robolectric
        // runs.
        assertTrue(received.fields.toString(), received.fields.get("OSVersion").getAsString().startsWith("Android "));
        assertEquals(screenshot.getName(), received.fileName);
        // A byte-for-byte match shows every chunk arrived, in order, with none dropped or
        // repeated.
        assertArrayEquals(bytes, received.file);
    }

    @Test
    public void theFormAsksForADescriptionAndForStorageAccess() throws Exception {
        // The ReportError call count before submitting lets the later equality prove that an empty
        // description sent nothing.
        int sent = server.calls("ReportError");
        Activity report = reportScreen();
        ((TextView) view(report, "typeOfIssueEditText")).setText("Login");
        view(report, "submitReportButton").performClick();
        assertTrue(latestDialog(), latestDialog().contains("Please describe the issue."));
        assertEquals(sent, server.calls("ReportError"));

        // storage access not allowed: attaching asks for it; refused at the prompt, the screen says why
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        view(report, "uploadReportErrorImage").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(report).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Robolectric shows no prompt, so the refusal is delivered by calling the result callback
        // directly with the request code and PERMISSION_DENIED.
        report.onRequestPermissionsResult(101, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(latestDialog(), latestDialog().contains("Allow access to storage to pick and upload files."));
    }

    /**
     * The cast fails with ClassCastException if the drawer entry starts some other activity.
     */
    private static ChatbotActivity chatbot(Activity home) throws Exception {
        view(home, "navChatBot").performClick();
        return (ChatbotActivity) followNextActivity(5000);
    }

    /** Types the question, sends it and waits for the answer's row; gives the row's event cards. */
    private static RecyclerView ask(ChatbotActivity bot, String question) {
        // Position before is the first adapter row added after sending; for example, with 3
        // messages before, row 3 is read.
        int before = bot.messages.size();
        ((TextView) view(bot, "chatbotMessageEditText")).setText(question);
        view(bot, "chatbotSendImageView").performClick();
        // Two waits are needed: first for a new message to reach the list, then for the
        // RecyclerView to bind a holder at that position, which happens only after layout.
        idleUntil(() -> bot.messages.size() > before, 10000);
        idleUntil(() -> bot.chatList.findViewHolderForAdapterPosition(before) != null, 2000);
        // The event cards live in the row's calendarViewPager; a holder still missing here would
        // throw a NullPointerException.
        return bot.chatList.findViewHolderForAdapterPosition(before).itemView.findViewById(bot.getResources()
                .getIdentifier("calendarViewPager", "id", bot.getPackageName()));
    }

    /**
     * Cards are bound lazily, so each position is awaited for up to 2 s before its view is used.
     */
    private static View card(RecyclerView cards, int position) {
        idleUntil(() -> cards.findViewHolderForAdapterPosition(position) != null, 2000);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void todaysClassesAreTheUsersEventsAndLaunchOpensTheProgram() throws Exception {
        // Logs in as asha and keeps the home activity, whose fragments are searched next and whose
        // drawer later opens the chatbot.
        Activity home = dashboardAs("asha", "asha@123");
        DashboardFragment dashboard = null;
        // The dashboard fragment sits among the child fragments of each top-level page; the last
        // match wins, and if none is found the wait below throws a NullPointerException.
        for (Fragment page : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                dashboard = child instanceof DashboardFragment ? (DashboardFragment) child : dashboard;
            }
        }
        // An effectively final copy is needed so the lambda can read the found fragment.
        DashboardFragment homePage = dashboard;
        // Waits up to 15 s for the dashboard's own calendar to load today's events.
        idleUntil(() -> homePage.dayEvents != null && !homePage.dayEvents.isEmpty(), 15000);
        // the events the home's calendar shows for today, of the kinds an event card offers
        List<String> expected = new ArrayList<>();
        for (ProgramModel event : homePage.dayEvents) {
            // Only sequence codes 8, 2, 4 and 3 are kept, in the dashboard's order, so the
            // expected list can be compared with the cards in order.
            if (event.sequence == 8 || event.sequence == 2 || event.sequence == 4 || event.sequence == 3) {
                expected.add(event.description);
            }
        }

        ChatbotActivity bot = chatbot(home);
        RecyclerView cards = ask(bot, "What are my classes today?");
        List<ProgramModel> events = bot.messages.get(bot.messages.size() - 1).events;
        List<String> shown = new ArrayList<>();
        int program = -1;
        // Reads every card's title in turn and remembers the last card whose event has sequence 8
        // as the one to launch; -1 means none was found.
        for (int i = 0; i < events.size(); i++) {
            View card = card(cards, i);
            shown.add(((TextView) card.findViewById(bot.getResources().getIdentifier("eventTitleTextView", "id", bot.getPackageName()))).getText().toString());
            program = events.get(i).sequence == 8 ? i : program;
        }
        // List equality checks both which titles the chatbot shows and their order.
        assertEquals(expected, shown);
        assertTrue("a program runs today", program >= 0);

        TextView launch = card(cards, program).findViewById(bot.getResources().getIdentifier("eventContinueCourseTextView", "id", bot.getPackageName()));
        assertEquals("Launch", launch.getText().toString());
        // The launch must start ScoPlayer, whose parcelable "input" extra carries a courseId equal
        // to the event's progress value written as a string.
        launch.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScoPlayer.class.getName(), started.getComponent().getClassName());
        CourseContext course = started.getParcelableExtra("input");
        assertEquals(String.valueOf(events.get(program).progress), course.courseId);
    }

    @Test
    public void anExpiredClassFromTheChatbotCannotBeLaunched() throws Exception {
        ChatbotActivity bot = chatbot(dashboardAs("asha", "asha@123"));
        // The day 35 days back is written as month/day/year without leading zeros, in US form,
        // inside the question.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -35);
        RecyclerView cards = ask(bot, "Which classes did I have on " + new SimpleDateFormat("M/d/yyyy", Locale.US).format(day.getTime()) + "?");
        // Exactly one event is expected on that day.
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = card(cards, 0);
        TextView status = card.findViewById(bot.getResources().getIdentifier("eventStatusCheckTextView", "id", bot.getPackageName()));
        // An expired event must show its visible "Expired" status and hide the launch action
        // entirely (GONE, not just disabled).
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Expired", status.getText().toString());
        assertEquals(View.GONE, card.findViewById(bot.getResources().getIdentifier("eventContinueCourseTextView", "id", bot.getPackageName())).getVisibility());
    }
}
