package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads library: there is no ad service, so every load ends in the
 * failure callback with ERROR_CODE_NO_FILL, posted to the main looper as a real load reports.
 */
final class NoFill {
    static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    /** Posts the failure to whatever listener the source holds when the post runs. */
    static void report(final java.util.function.Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener l = listener.get();
                if (l != null) {
                    l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
