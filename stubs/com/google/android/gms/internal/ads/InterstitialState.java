package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library: the interstitial's ad slot (field a of
 * ads.InterstitialAd). a() = isLoaded, c() = show. No ad ever loads, so a() is false and c() has
 * nothing to show.
 */
public final class InterstitialState {

    public boolean a() {
        return false;
    }

    public void c() {
    }
}
