package com.excel.saksham;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lms.LmsServer;

/**
 * Starts the LMS stand-in once, points the app at it (each test class starts from its seeded state),
 * and drives screens the way the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static LmsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = LmsServer.start(0);
            System.setProperty("lms.baseUrl", server.baseUrl());
        } else {
            server.reset();
        }
    }

    /**
     * As Android does when the app's process starts: creates the content providers of the manifest (Play
     * services is on the device); the permissions the manifest asks for stand allowed, as the user allowed them.
     */
    @Before
    public void startProviders() throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        gms.PlayServices.install(RuntimeEnvironment.getApplication());
        app.common.util.AppUtils.pendingOtherFlag = false; // a static of the app's process, which starts anew
    }

    /**
     * Idles the paused main looper while worker threads (Volley, Picasso) run, until done or until
     * timeoutMs have passed both on the wall clock and on the looper's clock.
     */
    protected static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        long clockDeadline = SystemClock.uptimeMillis() + timeoutMs;
        boolean finished;
        while (!(finished = done.getAsBoolean()) && (System.currentTimeMillis() < deadline || SystemClock.uptimeMillis() < clockDeadline)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                slideDrawers(root);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return finished;
    }

    /** A drawer slides in DrawerLayout.computeScroll, which Android calls as it draws a frame; Robolectric draws none. */
    private static void slideDrawers(View view) {
        if (view instanceof DrawerLayout) {
            view.computeScroll();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                slideDrawers(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The activities a test reached; after it they end, as the system ends them, so none outlives its test. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void endActivities() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
    }

    /** Intents the app sent to other apps (a browser, a picker, the camera), the latest last. */
    protected static final List<Intent> external = new ArrayList<>();

    /** Waits for the next activity of this app that the app starts, then creates and shows it. */
    protected static Activity followNextActivity(long timeoutMs) throws Exception {
        ActivityController<? extends Activity> next = followNext(timeoutMs);
        return next == null ? null : next.get();
    }

    /** As followNextActivity, giving the activity's controller; intents for other apps go to {@link #external}. */
    protected static ActivityController<? extends Activity> followNext(long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            while ((next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    return true;
                }
                external.add(next[0]);
            }
            return false;
        }, timeoutMs);
        if (next[0] == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller;
    }

    /** Starts the app and logs in as a stored user without a second factor: the dashboard (MainActivity). */
    protected static Activity dashboardAs(String user, String password) throws Exception {
        started.add(Robolectric.buildActivity(com.excel.mlearn.excelearn.profile.SplashActivity.class).setup());
        Activity login = followNextActivity(8000);
        ((TextView) view(login, "username_editText")).setText(user);
        ((TextView) view(login, "password_editText")).setText(password);
        view(login, "login_button_layout").performClick();
        return followNextActivity(15000);
    }

    protected static <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** The texts shown on screen, in layout order. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadData() != null) {
            sb.append(Html.fromHtml(shadowOf((WebView) view).getLastLoadData().data, Html.FROM_HTML_MODE_LEGACY).toString().trim().replaceAll("\\s+", " ")).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
