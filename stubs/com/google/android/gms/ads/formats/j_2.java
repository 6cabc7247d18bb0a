package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads library: a loaded native ad under its short name. a() headline,
 * c() body, d() icon, e() call to action, f() advertiser, g() star rating, h() store, i() price.
 * No ad ever loads, so nothing makes one here.
 */
public abstract class j_2 {

    public abstract String a();

    public abstract String c();

    public abstract NativeAd.Image d();

    public abstract String e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public abstract String i();

    /** Told when a native ad has loaded. */
    public interface a_2 {
        void a(j_2 ad);
    }
}
