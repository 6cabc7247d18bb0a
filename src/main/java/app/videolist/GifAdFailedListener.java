/*
 * Native-ad failure callback for GifVideoFragment: it hides the ad slot and its container and logs
 * an error.
 */
package app.videolist;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class GifAdFailedListener extends AdListener {
    GifAdFailedListener(GifVideoFragment gifVideoFragment) {
        super();
        fragment = gifVideoFragment;
    }

    final GifVideoFragment fragment;

    @Override
    public final void onAdFailedToLoad(int i) {
        // GONE frees the layout space the ad would use; the error code argument is not read.
        fragment.adPlaceholder.setVisibility(View.GONE);
        fragment.nativeAdLayout.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
