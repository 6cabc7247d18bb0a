/*
 * Native-ad failure callback for MirrorVideoFragment: it hides the ad slot and its container and
 * logs an error.
 */
package app.videolist;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class MirrorAdFailedListener extends AdListener {
    MirrorAdFailedListener(MirrorVideoFragment mirrorVideoFragment) {
        super();
        fragment = mirrorVideoFragment;
    }

    final MirrorVideoFragment fragment;

    @Override
    public final void onAdFailedToLoad(int i) {
        // A detached fragment's views are left as they are; the error code argument is never read.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.nativeAdLayout.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
