package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the multidex support library: this host loads every class from one class path, so
 * there is nothing to install.
 */
public final class MultiDex {

    public static void install(Context context) {
    }
}
