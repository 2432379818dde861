package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import org.junit.Test;

/** Classroom training, live web meetings, calendar event actions and certificates. */
public class ClassroomTest extends AppTestBase {

    /** The classroom training to attend, from the notifications' type drawer. */
    private static Activity classroomAs(String user, String password, String event) throws Exception {
        Activity main = dashboardAs(user, password);
        view(main, "notificationImageView").performClick();
        Activity notifications = followNextActivity(8000);
        view(notifications, "typeFilter").performClick();
        idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains("Classroom trainings to attend (2)"), 8000);
        AppLauncher.tap(notifications, "Classroom trainings to attend (2)");
        idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains(event), 8000);
        AppLauncher.tap(notifications, event);
        Activity classroom = followNextActivity(8000);
        assertTrue(String.valueOf(classroom), classroom instanceof VirtualClassRoomActivity);
        return classroom;
    }

    @Test
    public void theClassroomListsTheEventsActivitiesAndStartsACourseWithItsTrainingIds() throws Exception {
        Activity classroom = classroomAs("asha", "asha@123", "Digital Banking Hands-on");
        assertTrue(idleUntil(() -> screenText(classroom.getWindow().getDecorView()).contains("Start course"), 8000));
        String shown = screenText(classroom.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Using the mobile app") && shown.contains("Ongoing") && shown.contains("The mobile app") && shown.contains("Store Basics Quiz"));

        AppLauncher.tap(classroom, "Start course");
        Activity player = followNextActivity(8000);
        assertTrue(String.valueOf(player), player instanceof ScoPlayer);
        Intent intent = player.getIntent();
        assertTrue(intent.getBooleanExtra("isFromCltPage", false));
        assertEquals("902", intent.getStringExtra("TrainingEventID"));
        assertEquals("922", intent.getStringExtra("TrainingProgramID"));
        assertEquals("92201", intent.getStringExtra("TrainingProgramActivityID"));
        assertEquals("609", intent.getStringExtra("CLTCourseID"));
        assertTrue(idleUntil(() -> screenText(player.getWindow().getDecorView()).contains("The mobile app"), 8000));
    }
}
