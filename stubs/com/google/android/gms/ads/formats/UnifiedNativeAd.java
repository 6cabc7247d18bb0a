package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads library: a loaded native ad under its readable name, its
 * getters reading the short-named ones of j_2.
 */
public abstract class UnifiedNativeAd extends j_2 {

    public String getHeadline() {
        return a();
    }

    public String getBody() {
        return c();
    }

    public NativeAd.Image getIcon() {
        return d();
    }

    public String getCallToAction() {
        return e();
    }

    public String getAdvertiser() {
        return f();
    }

    public Double getStarRating() {
        return g();
    }

    public String getStore() {
        return h();
    }

    public String getPrice() {
        return i();
    }

    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
