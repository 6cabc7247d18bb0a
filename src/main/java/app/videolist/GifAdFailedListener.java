package app.videolist;

import android.util.Log;
import android.view.View;

/**
 * On a failed ad load both ad containers become GONE, so they take no space.
 */
final class GifAdFailedListener extends com.google.android.gms.ads.a_2 {
    GifAdFailedListener(GifVideoFragment gifVideoFragment) {
        super();
        fragment = gifVideoFragment;
    }

    final GifVideoFragment fragment;

    @Override
    public final void a(int i) {
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.nativeAdLayout.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
