package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: an ad request, made by AdRequest.Builder. It
 * carries nothing, since no ad service is asked.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
