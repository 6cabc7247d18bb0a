/*
 * Hides the video list's native-ad area when the ad request fails, and logs the failure under the
 * tag "MainActivity".
 */
package app.videolist;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

final class VideoAdFailedListener extends AdListener {
    final VideoListFragment fragment;

    VideoAdFailedListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // GONE removes both containers from the layout rather than leaving blank space.
        this.fragment.adPlaceholder.setVisibility(View.GONE);
        this.fragment.nativeAdLayout.setVisibility(View.GONE);
        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
    }
}
