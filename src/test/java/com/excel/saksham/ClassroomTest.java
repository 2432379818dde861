package com.excel.saksham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Classroom training, live web meetings, calendar event actions and certificates. */
public class ClassroomTest extends AppTestBase {

    @Test
    public void classroomListsTheEventsActivities() throws Exception {
        Activity main = dashboardAs("asha", "asha@123");
        view(main, "notificationImageView").performClick();
        Activity notifications = followNextActivity(8000);
        view(notifications, "typeFilter").performClick();
        AppLauncher.tap(notifications, notifications.getString(R.string.attend_classroom_training_text) + " (2)");
        idleUntil(() -> screenText(notifications.getWindow().getDecorView()).contains("Digital Banking Hands-on"), 8000);
        AppLauncher.tap(notifications, "Digital Banking Hands-on");
        Activity classroom = followNextActivity(8000);
        idleUntil(() -> false, 5000);
        System.out.println("CLT: " + screenText(classroom.getWindow().getDecorView()));
    }
}
