package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: the ad listener. onAdFailedToLoad(int) is the
 * failure callback, onAdClosed() the closed callback; a(), b(), d() and e() are the other ad
 * events the app overrides (always with empty bodies). All do nothing until overridden.
 */
public class AdListener {

    public void a() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void e() {
    }
}
