package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/** Stand-in for the Glide library: starts the load requests of one screen or context. */
public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<Drawable>(context).load(file);
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<Drawable>(context).load(string);
    }

    /** Every request here gives a bitmap already. */
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }
}
