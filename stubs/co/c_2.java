package co;

import com.nostra13.universalimageloader.utils.L;

/** Stand-in for the Universal Image Loader library (obfuscated logger L). */
public final class c_2 {

    private c_2() {
    }

    /** w(message) */
    public static void c(String message) {
        L.w(message);
    }
}
