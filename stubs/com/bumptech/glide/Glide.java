package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the Glide library: the entry point, a request manager for a screen or context. */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
