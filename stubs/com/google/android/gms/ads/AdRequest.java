package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: an ad request under its readable name; build() and
 * a() both make one.
 */
public class AdRequest extends c_2 {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
