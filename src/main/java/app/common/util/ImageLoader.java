/*
 * Builds a process-wide Volley RequestQueue and Volley ImageLoader. The queue has a 10 MB disk
 * cache in the app cache directory. In front of it sits an in-memory LRU that holds at most 20
 * bitmaps, because sizeOf is not overridden and so every entry counts as one. getInstance creates
 * the singleton from the first context it receives, and later contexts are ignored.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class ImageLoader {

    public static Context appContext;
    public static ImageLoader instance;
    public RequestQueue requestQueue;
    public com.android.volley.toolbox.ImageLoader imageLoader;

    public static synchronized ImageLoader getInstance(Context context) {
        if (null == instance)
            instance = new ImageLoader(context);
        return instance;
    }

    public ImageLoader(Context context) {
        this.appContext = context;
        // The queue is always null in a fresh instance, so this branch always runs, and the queue
        // is started right away.
        if (requestQueue == null) {
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(
                    new HurlStack());
            // Instantiate
            requestQueue = new RequestQueue(cache, network);
            requestQueue.start();

        }
        requestQueue = this.requestQueue;

        imageLoader = new com.android.volley.toolbox.ImageLoader(requestQueue,
                new com.android.volley.toolbox.ImageLoader.ImageCache() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        if (url.contains("file://"))
                            return BitmapFactory.decodeFile(
                                    url.substring(url.indexOf("file://") + "file://".length()));
                        else
                            return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

}
