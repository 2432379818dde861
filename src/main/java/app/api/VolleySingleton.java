/*
 * Process-wide holder for one Volley RequestQueue, backed by a disk cache in the app's cache
 * directory and an HttpURLConnection transport. getInstance creates the holder on first use and
 * returns the same one afterwards. The constructor must store the static appContext before
 * building the queue, because createRequestQueue reads it.
 */
package app.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import java.util.HashMap;

public class VolleySingleton {
    public static VolleySingleton instance = null;
    public static Context appContext;


    public RequestQueue requestQueue;

    @TargetApi(12)
    public VolleySingleton(Context context) {
        // The application context is kept rather than the caller's, so the static field does not
        // hold on to an Activity.
        appContext = context.getApplicationContext();
        requestQueue = createRequestQueue();

        new LruCache<String, Bitmap>(20);
        new HashMap<String, Bitmap>();

        new HashMap<String, String>();

        new Handler(Looper.getMainLooper());

    }


    public RequestQueue createRequestQueue() {
        // The null check means the queue is built and started once. start launches Volley's cache
        // and network dispatcher threads, and cached replies live in a "volley" folder under the
        // cache directory.
        if (requestQueue == null) {
            Context applicationContext = appContext.getApplicationContext();
            BasicNetwork stack = new BasicNetwork(new HurlStack());
            RequestQueue queue = new RequestQueue(
                    new DiskBasedCache(
                        new File(applicationContext.getApplicationContext().getCacheDir(), "volley")
                    ), stack);
            // Start the queue
            queue.start();
            requestQueue = queue;
        }
        return requestQueue;
    }

    /**
     * synchronized stops two threads from each creating a holder and starting two queues.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }
}
