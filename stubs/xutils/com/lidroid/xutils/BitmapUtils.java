// Stand-in for xUtils 2's BitmapUtils (not served by any registry here): loads an image from its
// URL on a worker thread and sets it on the view on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "BitmapUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    public BitmapUtils(Context context) {
    }

    /**
     * The context is ignored and there is no memory or disk cache here, so each call downloads the
     * URL again, while xUtils caches loaded bitmaps.
     */
    public void display(final ImageView view, final String url) {
        if (url == null || url.isEmpty())
            return;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = HttpUtils.readAll(HttpUtils.open(url).getInputStream());
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null)
                        HttpUtils.MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                } catch (IOException e) {
                    android.util.Log.w("BitmapUtils", url + ": " + e);
                }
            }
        });
    }
}
