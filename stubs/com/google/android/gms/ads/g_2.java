package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.InterstitialState;

/**
 * Stand-in for the Google Mobile Ads library: the interstitial ad under its short name. No ad ever
 * loads, so field a reports not loaded and callers go on without one; a(AdRequest) reports failure to
 * the listener.
 */
public class g_2 {
    public final InterstitialState a = new InterstitialState();
    private AdListener listener;

    public g_2(Context context) {
    }

    /** The unit id names nothing here: no ad service is asked. */
    public void a(String adUnitId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void a(AdRequest request) {
        NoFill.report(() -> listener);
    }
}
