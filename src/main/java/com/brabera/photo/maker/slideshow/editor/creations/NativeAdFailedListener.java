/*
 * Ad listener for New_Gallery's native ad request. When loading fails, it hides both ad containers
 * so no empty space is left, then logs an error.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class NativeAdFailedListener extends AdListener {
    final New_Gallery gallery;

    NativeAdFailedListener(New_Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onAdFailedToLoad(int error) {
        this.gallery.adPlaceholder.setVisibility(View.GONE);
        this.gallery.nativeAdContainer.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
