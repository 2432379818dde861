package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import c.a.b.p;

public class ImageLoader {

    public static Context appContext;
    public static ImageLoader instance;
    public p requestQueue;
    public c.a.b.x.j_2 imageLoader;

    /**
     * Creates one shared instance on first use. Contexts passed to later calls are ignored once it
     * exists.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (null == instance)
            instance = new ImageLoader(context);
        return instance;
    }

    public ImageLoader(Context context) {
        this.appContext = context;
        if (requestQueue == null) {
            // The disk cache lives in the app cache dir, capped at 10 * 1024 * 1024 = 10,485,760
            // bytes.
            c.a.b.x.d_2 cache = new c.a.b.x.d_2(context.getCacheDir(), 10 * 1024 * 1024);
            c.a.b.x.b_2 network = new c.a.b.x.b_2(
                    new c.a.b.x.f_2());
            // Instantiate
            requestQueue = new p(cache, network);
            requestQueue.c();

        }
        requestQueue = this.requestQueue;

        imageLoader = new c.a.b.x.j_2(requestQueue,
                new c.a.b.x.j_2.c_2() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap b(String url) {
                        if (url.contains("file://"))
                            return BitmapFactory.decodeFile(url);
                        else
                            return cache.get(url);
                    }

                    @Override
                    public void a(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

}
