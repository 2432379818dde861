package com.excel.saksham;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as the host does it (kept out of the test run; README gives the command): starts the LMS
 * stand-in, launches the manifest's launcher activity, prints each screen's texts and follows the
 * activities it starts. -Dsteps="type idName text; click idName; otp; ..." acts as the user on the screen
 * reached so far ("otp" types the code the server last sent into the four OTP boxes).
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.excel.saksham", "com.excel.mlearn.excelearn.profile.SplashActivity");
        Activity activity = Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        show(activity);
        for (String step : System.getProperty("steps", "").split(";")) {
            activity = follow(activity);
            String[] w = step.trim().split("\\s+", 3);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println(">> " + step.trim());
            if (w[0].equals("type")) {
                ((TextView) view(activity, w[1])).setText(w.length > 2 ? w[2] : "");
            } else if (w[0].equals("click")) {
                view(activity, w[1]).performClick();
            } else if (w[0].equals("otp")) {
                String otp = server.lastOtp();
                String[] boxes = System.getProperty("otpBoxes", "first_editText,second_editText,third_editText,fourth_editText").split(",");
                for (int i = 0; i < 4; i++) {
                    ((TextView) view(activity, boxes[i])).setText(otp.substring(i, i + 1));
                }
            }
            idleUntil(() -> false, 1500);
            show(activity);
        }
        follow(activity);
    }

    private static Activity follow(Activity activity) throws Exception {
        Activity next;
        while ((next = followNextActivity(4000)) != null) {
            activity = next;
            show(activity);
        }
        return activity;
    }

    private static void show(Activity activity) {
        idleUntil(() -> false, 1000);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + screenText(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   [dialog] " + screenText(dialog.getWindow().getDecorView()));
            }
        }
    }
}
