package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.InterstitialState;

/**
 * Stand-in for the Google Mobile Ads library: the interstitial ad. No ad ever loads, so field a
 * reports not loaded and callers go on without one; loadAd reports failure to the listener.
 */
public class InterstitialAd {
    public final InterstitialState a = new InterstitialState();
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** The unit id names nothing here: no ad service is asked. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(() -> listener);
    }
}
