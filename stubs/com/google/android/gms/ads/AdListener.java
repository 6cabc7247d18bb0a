package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: the ad listener under its readable name. The
 * failure callback a(int) hands on to onAdFailedToLoad(int).
 */
public class AdListener extends a_2 {

    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
