package com.excel.saksham;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The start, as the host does it (kept out of the test run; README gives the command): starts the LMS
 * stand-in, launches the manifest's launcher activity, prints each screen's texts and follows the
 * activities it starts, keeping them on a back stack (one started for a result hands it back when done).
 * -Dsteps="..." acts as the user, step by step:
 * type idName text (in the open dialog if it has that view; a rating bar is touched at that number of stars);
 * click idName (likewise); otp (types the code the server last sent into the four OTP boxes);
 * tap text (the view showing that text or described by it, or its nearest clickable ancestor, in the open
 * dialog if there is one, scrolling lists to it; a text on a pager's page not shown taps that page's tab;
 * else a posted notification with that text); back; result file (answers the
 * pending request to another app with that file, or with that text for the speech recognizer);
 * push json (delivers an FCM message {"message": json} to the app's messaging service); bridge action
 * jsonArgs (the course page's script calling the player's Cordova bridge, e.g. bridge setSco
 * ["cmi.core.lesson_status","completed"]; prints what comes back to the page). The device has a camera app.
 * -Dstorage=folder: the device's shared storage is that folder (the files a picker lists).
 * A web view's page on the stand-in is fetched as its engine would, its text printed ([page]), and the
 * view's client is told it loaded.
 */
public class AppLauncher extends AppTestBase {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activities started for a result (a request code of 0 or more); only they hand one back. */
    private final Set<Activity> forResult = new HashSet<>();

    @Test
    public void launch() throws Exception {
        if (System.getProperty("storage") != null) {
            ShadowEnvironment.setExternalStorageDirectory(new File(System.getProperty("storage")).getAbsoluteFile().toPath());
        }
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            // the device's camera app, which takes the capture requests that `result` answers
            ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.excel.saksham", "com.excel.mlearn.excelearn.profile.SplashActivity");
        // -Dextras="name=value,...": extras of the launch intent, as a link that opens the app gives them (numbers as int)
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] kv = extra.trim().split("=", 2);
            if (kv.length == 2) {
                if (kv[1].matches("\\d+")) main.putExtra(kv[0], Integer.parseInt(kv[1])); else main.putExtra(kv[0], kv[1]);
            }
        }
        stack.push(Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup());
        show(top());
        for (String step : System.getProperty("steps", "").split(";")) {
            follow();
            String[] w = step.trim().split("\\s+", 2);
            if (w[0].isEmpty()) {
                continue;
            }
            System.out.println(">> " + step.trim());
            String arg = w.length > 1 ? w[1] : "";
            Activity activity = top();
            if (w[0].equals("type")) {
                String[] a = arg.split("\\s+", 2);
                View field = shown(activity, a[0]);
                if (field instanceof RatingBar) {
                    touchStars((RatingBar) field, Float.parseFloat(a[1]));
                } else {
                    ((TextView) field).setText(a.length > 1 ? a[1] : "");
                }
            } else if (w[0].equals("click")) {
                shown(activity, arg).performClick();
            } else if (w[0].equals("otp")) {
                String otp = server.lastOtp();
                String[] boxes = System.getProperty("otpBoxes", "first_editText,second_editText,third_editText,fourth_editText").split(",");
                for (int i = 0; i < 4; i++) {
                    ((TextView) view(activity, boxes[i])).setText(otp.substring(i, i + 1));
                }
            } else if (w[0].equals("tap")) {
                tap(activity, arg);
            } else if (w[0].equals("back")) {
                Dialog dialog = openDialog(activity);
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    activity.onBackPressed();
                }
            } else if (w[0].equals("result")) {
                result(activity, arg);
            } else if (w[0].equals("bridge")) {
                String[] a = arg.split("\\s+", 2);
                System.out.println("   [bridge] " + a[0] + " -> " + bridge(activity, a[0], a.length > 1 ? a[1] : "[]"));
            } else if (w[0].equals("push")) {
                Bundle data = new Bundle();
                data.putString("message", arg);
                Robolectric.buildService(com.excel.mlearn.excelearn.fcm.FirebaseMessagingService.class).create().get()
                        .onMessageReceived(new RemoteMessage(data));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            idleUntil(() -> false, 1500);
            returnFromFinished();
            show(top());
        }
        follow();
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Follows the activities the app starts; intents for other apps are printed. */
    private void follow() throws Exception {
        ActivityController<? extends Activity> next;
        int seen = external.size();
        while ((next = followNext(4000)) != null) {
            // the starts are logged in order, with their request codes (-1 for a plain start)
            ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
            while (started != null && !started.intent.filterEquals(next.get().getIntent())) {
                started = shadowOf(top()).getNextStartedActivityForResult();
            }
            if (started != null && started.requestCode >= 0) {
                forResult.add(next.get());
            }
            stack.peek().pause().stop();
            if (stack.peek().get().isFinishing()) {
                // as Android does: an activity that finished as it started the next one is destroyed
                stack.pop().destroy();
            }
            stack.push(next);
            printExternal(seen);
            seen = external.size();
            show(top());
        }
        printExternal(seen);
        returnFromFinished();
    }

    private static void printExternal(int from) {
        for (Intent intent : external.subList(from, external.size())) {
            System.out.println("-> to another app: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : "")
                    + " " + (intent.getExtras() != null ? intent.getExtras() : ""));
        }
    }

    /** A finished activity leaves the stack; the one below gets its result and comes back. */
    private void returnFromFinished() {
        boolean changed = false;
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity child = done.get();
            done.pause().stop().destroy();
            if (forResult.remove(child)) {
                shadowOf(top()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            }
            stack.peek().restart().resume();
            changed = true;
        }
        if (changed) {
            show(top());
        }
    }

    /** A finger lifted on a rating bar at that many stars (the bar tells its listener the change came from the user). */
    static void touchStars(RatingBar bar, float stars) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.25f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** The view with that id in the open dialog if it has one, else on the screen. */
    static <T extends View> T shown(Activity activity, String idName) {
        Dialog dialog = openDialog(activity);
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T inDialog = dialog != null ? dialog.findViewById(id) : null;
        return inDialog != null ? inDialog : activity.findViewById(id);
    }

    /**
     * A shown dialog is on the screen when it belongs to the activity: not one of an activity below on the
     * stack, nor one made on the application's context (a device refuses to show that one).
     */
    private static boolean onScreen(Dialog dialog, Activity activity) {
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return dialog.isShowing() && owner == activity;
    }

    private static Dialog openDialog(Activity activity) {
        Dialog open = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (onScreen(dialog, activity)) {
                open = dialog;
            }
        }
        return open;
    }

    static void tap(Activity activity, String text) throws Exception {
        Dialog dialog = openDialog(activity);
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View found = find(root, text);
        if (found == null) {
            for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                        || text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    n.contentIntent.send();
                    return;
                }
            }
            if (tapLink(text)) {
                return;
            }
            throw new IllegalStateException("nothing shows \"" + text + "\"");
        }
        if (tapTab(found)) {
            return;
        }
        while (!found.isClickable() && found.getParent() instanceof View) {
            if (found.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) found.getParent();
                int position = list.getPositionForView(found);
                list.performItemClick(found, position, list.getItemIdAtPosition(position));
                return;
            }
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * A view on a pager's page that isn't the one shown: taps that page's tab in the tab row beside the
     * pager (the tabs show no titles), and the pager slides to it as frames are drawn (Robolectric draws none).
     */
    private static boolean tapTab(View view) throws Exception {
        for (View page = view; page.getParent() instanceof ViewGroup; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) page.getParent();
                Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
                position.setAccessible(true);
                int index = position.getInt(page.getLayoutParams());
                ViewGroup row = (ViewGroup) pager.getParent();
                for (int i = 0; i < row.getChildCount() && index != pager.getCurrentItem(); i++) {
                    if (row.getChildAt(i) instanceof TabLayout && row.getChildAt(i).getVisibility() == View.VISIBLE) {
                        ((TabLayout) row.getChildAt(i)).getTabAt(index).view.performClick();
                        idleUntil(() -> {
                            pager.computeScroll();
                            return false;
                        }, 800);
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /** The shown view whose text is the given text, scrolling lists through their items to reach it. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) || text.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
            int count = view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null ? ((RecyclerView) view).getAdapter().getItemCount()
                    : view instanceof AbsListView && ((AbsListView) view).getAdapter() != null ? ((AbsListView) view).getAdapter().getCount() : 0;
            for (int position = 0; position < count; position++) {
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).scrollToPosition(position);
                } else {
                    ((AbsListView) view).setSelection(position);
                }
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static int bridgeCalls;

    /**
     * The course page's script calling the player's bridge (cordova.exec(ok, fail, "JCommunicatorPlugin",
     * action, args)): the plugin the web view's PluginManager holds runs the action with the JSON args, as
     * PluginManager.exec does; gives what comes back to the page: OK or ERROR and the message as JSON.
     */
    static String bridge(Activity activity, String action, String args) throws Exception {
        // a stand-in page's script calling the interface its shown web view holds as "parent" (an annotation's ProceedButtonBridge)
        for (WebView shown : htmls.keySet()) {
            Object parent = shown.isShown() ? shadowOf(shown).getJavascriptInterface("parent") : null;
            for (java.lang.reflect.Method m : parent == null ? new java.lang.reflect.Method[0] : parent.getClass().getMethods()) {
                if (m.getName().equals(action)) {
                    Thread javaBridge = new Thread(() -> {
                        try {
                            m.invoke(parent, new org.json.JSONArray(args).getInt(0));
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }, "JavaBridge");
                    javaBridge.start();
                    idleUntil(() -> !javaBridge.isAlive(), 8000);
                    return "called";
                }
            }
        }
        CordovaWebView web = ((SystemWebView) view(activity, "offlineScoPlayerWebView")).getCordovaWebView();
        String[] reply = {"(no reply)"};
        CallbackContext page = new CallbackContext("JCommunicatorPlugin" + ++bridgeCalls, web) {
            @Override
            public void sendPluginResult(PluginResult result) {
                if (!isFinished()) {
                    reply[0] = (result.getStatus() == PluginResult.Status.OK.ordinal() ? "OK " : "ERROR ") + result.getMessage();
                }
                super.sendPluginResult(result);
            }
        };
        // the web view runs a page's bridge calls on its own thread (JavaBridge), not on the main thread
        Thread javaBridge = new Thread(() -> {
            try {
                if (!web.getPluginManager().getPlugin("JCommunicatorPlugin").execute(action, args, page)) {
                    page.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
                }
            } catch (Exception e) {
                page.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION, String.valueOf(e)));
            }
        }, "JavaBridge");
        javaBridge.start();
        idleUntil(() -> !javaBridge.isAlive(), 8000);
        idleUntil(() -> false, 500);
        return reply[0];
    }

    /** Answers the latest request to another app as the system would: the picked or captured file, or the spoken text. */
    private static void result(Activity activity, String arg) throws Exception {
        Intent request = external.get(external.size() - 1);
        Intent data = new Intent();
        if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(request.getAction())) {
            ArrayList<String> spoken = new ArrayList<>();
            spoken.add(arg);
            data.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken);
        } else if (request.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
                out.write(Files.readAllBytes(new File(arg).toPath()));
            }
            data = null;
        } else {
            data.setData(Uri.fromFile(new File(arg).getAbsoluteFile()));
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
    }

    /** url each web view last loaded, as its engine did: a stand-in page is fetched, its text printed, the view's client told. */
    private static final Map<WebView, String> pages = new WeakHashMap<>();
    /** the html of each web view's page, for its links (tap) */
    private static final Map<WebView, String> htmls = new WeakHashMap<>();

    /** A link showing that text on a shown stand-in page is followed, as the user's tap on it does (false if there is none). */
    private static boolean tapLink(String text) {
        for (Map.Entry<WebView, String> page : htmls.entrySet()) {
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text) + "</a>").matcher(page.getValue());
            if (page.getKey().isShown() && link.find()) {
                page.getKey().loadUrl(java.net.URI.create(pages.get(page.getKey())).resolve(link.group(1)).toString());
                return true;
            }
        }
        return false;
    }

    static void loadPages(View view) {
        // a plain web view (the player's Cordova view has its own steps: bridge)
        if (view.getClass() == WebView.class) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith(server.baseUrl()) && !url.equals(pages.put(web, url))) {
                try {
                    HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
                    int status = page.getResponseCode();
                    String html = new String((status < 400 ? page.getInputStream() : page.getErrorStream()).readAllBytes(), "UTF-8");
                    System.out.println("   [page] " + url + " -> " + status + ": " + Html.fromHtml(html, 0).toString().trim().replaceAll("\\s+", " "));
                    htmls.put(web, html);
                } catch (IOException e) {
                    System.out.println("   [page] " + url + " -> " + e);
                }
                if (shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            loadPages(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void show(Activity activity) {
        idleUntil(() -> false, 1000);
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            loadPages(root);
        }
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + screenText(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (onScreen(dialog, activity)) {
                System.out.println("   [dialog] " + screenText(dialog.getWindow().getDecorView()));
            }
        }
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("   [notification " + n.getChannelId() + "] " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
