package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: an ad request under its short name, built by a_2.
 * It carries nothing, since no ad service is asked.
 */
public class c_2 {

    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
