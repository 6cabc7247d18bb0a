/*
 * Receives the loaded native ad for New_Gallery and shows both ad containers. It inflates a fresh
 * ad layout, fills it through New_Gallery.populateNativeAdView and makes it the only child of the
 * placeholder.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;

final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final New_Gallery gallery;

    NativeAdLoadedListener(New_Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        this.gallery.adPlaceholder.setVisibility(View.VISIBLE);
        this.gallery.nativeAdContainer.setVisibility(View.VISIBLE);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.gallery.getLayoutInflater().inflate(R.layout.native_ad_layout_resize, null);
        New_Gallery.populateNativeAdView(nativeAd, adView);
        // Clearing first means a later load replaces the previous ad view instead of stacking next
        // to it.
        this.gallery.adPlaceholder.removeAllViews();
        this.gallery.adPlaceholder.addView(adView);
    }
}
