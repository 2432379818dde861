/*
 * Builds a Volley request queue and an ImageLoader backed by an LruCache on the first getInstance
 * call. Every later caller gets the same instance, so all image requests share one queue and one
 * bitmap cache.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley image loader for the whole app, with a small in-memory cache of decoded bitmaps.
 */
public final class ImageLoaderProvider {

    private static ImageLoaderProvider instance;

    public final RequestQueue requestQueue;
    public final ImageLoader imageLoader;

    private ImageLoaderProvider(Context context) {
        // Uses the application context so the singleton does not keep alive the activity that
        // first asked for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // sizeOf is not overridden, so this LruCache counts entries, not bytes. It keeps at
            // most 20 bitmaps, dropping the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two queues.
     */
    public static synchronized ImageLoaderProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderProvider(context);
        }
        return instance;
    }
}
