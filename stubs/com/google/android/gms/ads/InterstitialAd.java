package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads library: the interstitial ad under its readable name (the
 * short-named g_2 with readable setters).
 */
public class InterstitialAd extends g_2 {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }
}
