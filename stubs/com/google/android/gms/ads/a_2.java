package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads library: the ad listener under its short name. a(int) is the
 * failure callback, c() the closed callback; a(), b(), d() and e() are the other ad events. All do
 * nothing until overridden.
 */
public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
