/*
 * Puts a freshly loaded native ad into VideoListFragment's placeholder. It shows the ad
 * containers, inflates the ad layout, has populateAdView fill it and replaces any earlier ad view.
 */
package app.videolist;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;

final class VideoNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final VideoListFragment fragment;

    VideoNativeAdLoadedListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The containers are made visible before the isAdded() check, so they stay visible even when no
        // ad view gets added.
        fragment.adPlaceholder.setVisibility(View.VISIBLE);
        fragment.nativeAdLayout.setVisibility(View.VISIBLE);
        // The layout inflater depends on the fragment's host, so the ad view is only built while
        // the fragment is attached.
        if (fragment.isAdded()) {
            // With no parent given, the root's own layout attributes are not applied, and addView
            // gives it the placeholder's default params.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.native_ad_layout_resize, null);
            fragment.populateAdView(unifiedNativeAd, adView);
            // Emptying the placeholder first keeps a single ad view there when another ad is
            // delivered.
            fragment.adPlaceholder.removeAllViews();
            fragment.adPlaceholder.addView(adView);
        }
    }
}
