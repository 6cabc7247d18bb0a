package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads library: a loaded native ad, its assets read by the getters.
 * No ad ever loads, so nothing makes one here.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract NativeAd.Image getIcon();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract String getPrice();

    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
