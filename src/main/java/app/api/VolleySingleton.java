package app.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import c.a.b.p;
import c.a.b.x.r;

import java.util.HashMap;

public class VolleySingleton {
    public static VolleySingleton instance = null;
    public static Context appContext;


    public p requestQueue;

    @TargetApi(12)
    public VolleySingleton(Context context) {
        appContext = context;
        requestQueue = createRequestQueue();

        new LruCache<String, Bitmap>(20);
        new HashMap<String, Bitmap>();

        new HashMap<String, String>();

        new Handler(Looper.getMainLooper());

    }


    public p createRequestQueue() {
        if (requestQueue == null) {
            Context applicationContext = appContext.getApplicationContext();
            c.a.b.x.b_2 stack = new c.a.b.x.b_2(new c.a.b.x.f_2());
            p queue = new p(
                    new c.a.b.x.d_2(
                        new r(applicationContext.getApplicationContext())
                    ), stack);
            // Start the queue
            queue.c();
            requestQueue = queue;
        }
        return requestQueue;
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }
}
