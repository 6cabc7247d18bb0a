package app.videolist;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;

final class VideoCompressFragment$NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
	final VideoCompressFragment fragment;

	VideoCompressFragment$NativeAdLoadedListener(VideoCompressFragment videoCompressFragment) {
		fragment = videoCompressFragment;
	}

	@Override
	public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
		// 0 is VISIBLE, reversing any GONE set by an earlier failed load.
		fragment.adContainer.setVisibility(0);
		fragment.nativeAdLayout.setVisibility(0);
		// The ad view is built only when i() holds; otherwise the containers are visible but stay
		// unfilled.
		if (fragment.i()) {
			UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) fragment.j().inflate(R.layout.native_ad_layout_resize, null);
			VideoCompressFragment.populateAdView(nativeAd, unifiedNativeAdView);
			// Clears any earlier ad so the frame holds a single ad view.
			fragment.adContainer.removeAllViews();
			fragment.adContainer.addView(unifiedNativeAdView);
		}
	}
}
