// Stand-in for Glide's entry point: with(...) gives a RequestManager that loads an image into an ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import java.io.File;

public class Glide {

    private static final String CACHE_DIR = "image_manager_disk_cache";

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        // Unlike Glide, this stub does not bind the load to the fragment's lifecycle.
        return new RequestManager(fragment.getActivity());
    }

    /** The folder for cached images, or null if it can't be made. */
    public static File getPhotoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (dir.isDirectory() || dir.mkdirs()) return dir;
        return null;
    }
}
