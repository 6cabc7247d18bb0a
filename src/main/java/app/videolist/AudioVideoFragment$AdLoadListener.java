package app.videolist;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class AudioVideoFragment$AdLoadListener extends AdListener {
	final AudioVideoFragment fragment;

	AudioVideoFragment$AdLoadListener(AudioVideoFragment audioVideoFragment) {
		fragment = audioVideoFragment;
	}

	@Override
	public final void onAdFailedToLoad(int i) {
		// 8 is GONE, so after a failed load the ad area takes no space.
		fragment.adContainer.setVisibility(8);
		fragment.nativeAdLayout.setVisibility(8);
		Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
	}
}
