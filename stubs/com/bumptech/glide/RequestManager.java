// Stand-in for Glide's RequestManager: starts a load of a File or a String (URL or file path).
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class RequestManager {

    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(File file) {
        return new RequestBuilder(file);
    }

    public RequestBuilder load(String string) {
        return new RequestBuilder(string);
    }
}
