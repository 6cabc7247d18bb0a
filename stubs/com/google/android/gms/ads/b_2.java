package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads library: the native ad loader under its short name, built by
 * b_2.a_2. No ad ever loads: a(c_2) reports failure to the ad listener.
 */
public class b_2 {
    private final AdListener listener;

    b_2(AdListener listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        NoFill.report(() -> listener);
    }

    public static class a_2 {
        private AdListener listener;

        public a_2(Context context, String adUnitId) {
        }

        /** The loaded listener is never called: no ad loads. */
        public a_2 a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener) {
            return this;
        }

        public a_2 a(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public b_2 a() {
            return new b_2(listener);
        }
    }
}
