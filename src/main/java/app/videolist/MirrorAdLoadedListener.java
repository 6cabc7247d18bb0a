/*
 * Native-ad success callback for MirrorVideoFragment: it inflates the ad layout, fills it through
 * MirrorVideoFragment.populateAdView and places it in the fragment's ad slot in place of any
 * earlier ad.
 */
package app.videolist;

import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.brabera.photo.maker.slideshow.editor.R;

final class MirrorAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    MirrorAdLoadedListener(MirrorVideoFragment mirrorVideoFragment) {
        fragment = mirrorVideoFragment;
    }

    final MirrorVideoFragment fragment;

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The check comes before any view change, so a detached fragment's views are neither shown
        // nor refilled.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.adPlaceholder.setVisibility(View.VISIBLE);
        fragment.nativeAdLayout.setVisibility(View.VISIBLE);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.native_ad_layout_resize, null);
        MirrorVideoFragment.populateAdView(nativeAd, unifiedNativeAdView);
        // Clearing the slot first means it holds only the newest ad view when more than one load
        // succeeds.
        fragment.adPlaceholder.removeAllViews();
        fragment.adPlaceholder.addView(unifiedNativeAdView);
    }
}
