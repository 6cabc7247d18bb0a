package app.videolist;

import android.util.Log;
import android.view.View;

/**
 * On a failed ad load both ad containers become GONE, so they take no space.
 */
final class MirrorAdFailedListener extends com.google.android.gms.ads.a_2 {
    MirrorAdFailedListener(MirrorVideoFragment mirrorVideoFragment) {
        super();
        fragment = mirrorVideoFragment;
    }

    final MirrorVideoFragment fragment;

    @Override
    public final void a(int i) {
        // When this check returns early, container visibility is left as it was.
        if (!fragment.i()) {
            return;
        }
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.nativeAdLayout.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
