package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the Google Mobile Ads library: holds the native ad's Image type (icon), whose
 * drawable is read with getDrawable().
 */
public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
