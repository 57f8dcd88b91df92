// Stand-in for Glide's RequestBuilder: decodes the model with BitmapFactory and shows it in an
// ImageView; a local file is decoded at once, a http(s) URL on a background thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestBuilder {

    private static final int MAX_SIZE = 2048;
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "glide-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });
    // The latest request per view; an older request that finishes later is dropped.
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private final Object model;

    RequestBuilder(Object model) {
        this.model = model;
    }

    public void into(final ImageView view) {
        synchronized (CURRENT) {
            CURRENT.put(view, this);
        }
        view.setImageDrawable(null);
        if (model == null) return;
        String string = model instanceof String ? (String) model : null;
        if (string != null && (string.startsWith("http://") || string.startsWith("https://"))) {
            final String url = string;
            final Handler main = new Handler(Looper.getMainLooper());
            // Unlike Glide, this stub caches nothing, so every load downloads again.
            NETWORK.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(view, bitmap);
                        }
                    });
                }
            });
        } else {
            // Unlike Glide, which decodes off the main thread, this stub decodes a file on the
            // caller's thread.
            File file = model instanceof File ? (File) model : new File(string);
            deliver(view, decodeFile(file));
        }
    }

    private void deliver(ImageView view, Bitmap bitmap) {
        synchronized (CURRENT) {
            if (CURRENT.get(view) != this) return;
            CURRENT.remove(view);
        }
        if (bitmap != null) view.setImageBitmap(bitmap);
    }

    private static Bitmap decodeFile(File file) {
        if (!file.isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIZE || bounds.outHeight / options.inSampleSize > MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
