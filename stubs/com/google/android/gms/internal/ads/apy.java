package com.google.android.gms.internal.ads;

/**
 * Stand-in for the Google Mobile Ads library: the video controller type named by
 * mediation.l_2.getVideoController(); nothing uses it.
 */
public class apy {
}
