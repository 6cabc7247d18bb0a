/*
 * Lists .mp4 files found in an app folder on external storage, with a native ad area beside the
 * list. onCreateView resets the two shared static lists, configures the image loader, starts a
 * native ad request and then a background folder scan. The scan's onPostExecute publishes its
 * paths and names into the static lists, reversed, and builds the list adapter only if something
 * was found. The ad callbacks show, fill or hide the ad containers, and the nested click listeners
 * either delete a listed file or just close a dialog.
 */
package app.videolist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.AudioVideoListAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class AudioVideoFragment extends android.support.v4.app.Fragment {
	/**
	 * Shared by reference with the adapter built in onPostExecute; index i here matches index i in
	 * videoPaths, and each scan replaces both lists wholesale.
	 */
	public static ArrayList<String> videoNames = new ArrayList<>();
	public static ArrayList<String> videoPaths = new ArrayList<>();
	Context context;
	LinearLayout homeLayout;
	ListView listView;
	ImageLoader imageLoader;
	LinearLayout nativeAdLayout;
	AudioVideoListAdapter videoAdapter;
	private AdLoader adLoader;
	FrameLayout adContainer;

	// Binds the native ad's assets to the views of the ad layout.
	@SuppressLint("WrongConstant")
	public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// The views must be registered before the getters below are used, since each getter
		// returns the view set here.
		adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		// 4 is View.INVISIBLE, so a missing text asset keeps its space and the layout doesn't
		// shift; only the icon uses 8 (View.GONE), which frees its space.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(4);
		} else {
			adView.getBodyView().setVisibility(0);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}
		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(4);
		} else {
			adView.getCallToActionView().setVisibility(0);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(8);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(0);
		}
		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(4);
		} else {
			adView.getPriceView().setVisibility(0);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}
		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(4);
		} else {
			adView.getStoreView().setVisibility(0);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}
		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(4);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(0);
		}
		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(4);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(0);
		}
		// Called after every asset view is registered and filled, so the ad is attached to a fully
		// bound view.
		adView.setNativeAd(nativeAd);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View inflate = layoutInflater.inflate(R.layout.jsrbrlwoe_audio_video_mixer_fragment, viewGroup, false);
		// Fresh empty lists, so a re-created view doesn't show the previous scan's entries before
		// the new scan finishes.
		videoPaths = new ArrayList<>();
		videoNames = new ArrayList<>();
		context = getActivity();
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getActivity());
		DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
		imageOptionsBuilder.cacheInMemory(true);
		DisplayImageOptions.Builder chainedOptionsBuilder = imageOptionsBuilder.cacheOnDisc();
		chainedOptionsBuilder.resetViewBeforeLoading(true);
		configBuilder.defaultDisplayImageOptions(chainedOptionsBuilder.build());
		// Sets up the shared loader singleton with memory and disk caching and a view reset before
		// each load, before any adapter can use it.
		imageLoader.init(configBuilder.build());
		listView = (ListView) inflate.findViewById(R.id.lvImageList);
		homeLayout = (LinearLayout) inflate.findViewById(R.id.lin_home);
		nativeAdLayout = (LinearLayout) inflate.findViewById(R.id.lin_native);
		adContainer = (FrameLayout) inflate.findViewById(R.id.fl_adplaceholder);
		adLoader = new AdLoader.Builder(getActivity(), getString(R.string.admob_native)).forUnifiedNativeAd(new NativeAdLoadedListener(this)).withAdListener(new AdLoadListener(this)).build();
		// The ad request and the folder scan both run asynchronously, so either may finish first;
		// both act only on views bound just above.
		adLoader.loadAd(new AdRequest.Builder().build());
		new LoadVideosTask().execute(new Void[0]);
		return inflate;
	}

	final class LoadVideosTask extends AsyncTask {
		// This scan's own lists, handed to the shared ones in onPostExecute on the main thread.
		final ArrayList<String> videoPaths = new ArrayList<>();
		final ArrayList<String> videoNames = new ArrayList<>();

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final Object doInBackground(Object[] objArr) {
			File externalStorageDirectory = Environment.getExternalStorageDirectory();
			// The folder is external storage / app_name / v_audio_video; if it doesn't exist, or
			// listFiles() returns null, nothing is added and the task still returns true.
			String valueOf = String.valueOf(new File(externalStorageDirectory, context.getString(R.string.app_name) + "/" + context.getString(R.string.v_audio_video)));
			File[] listFiles = new File(valueOf).exists() ? new File(valueOf).listFiles() : null;
			if (listFiles != null) {
				int length = listFiles.length;
				for (int i = 0; i < length; i++) {
					// The size test uses integer division: 11264 bytes gives 11 and passes, 11263
					// gives 10 and fails. The name test has no dot, so any name ending in mp4
					// matches.
					File file = listFiles[i];
					// Only .mp4 files larger than 10 KB are listed
					if (file.getName().endsWith("mp4") && file.length() / 1024 > 10) {
						videoPaths.add(file.getAbsolutePath());
						videoNames.add(file.getName());
					}
				}
			}
			// onPostExecute ignores this result and reads only the task's lists.
			return Boolean.valueOf(true);
		}

		@Override
		public final void onPostExecute(Object obj) {
			AudioVideoFragment.videoPaths = videoPaths;
			AudioVideoFragment.videoNames = videoNames;
			// Both lists are reversed together, keeping each name at the same index as its path.
			Collections.reverse(AudioVideoFragment.videoPaths);
			Collections.reverse(AudioVideoFragment.videoNames);
			// With no files found no adapter is set, and videoAdapter keeps its previous value,
			// which is null if no scan in this fragment found anything.
			if (AudioVideoFragment.videoPaths.size() != 0) {
				videoAdapter = new AudioVideoListAdapter(AudioVideoFragment.this, context, imageLoader, AudioVideoFragment.videoPaths, AudioVideoFragment.videoNames);
				listView.setAdapter(videoAdapter);
			}
		}
	}

	static final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
		final AudioVideoFragment fragment;

		NativeAdLoadedListener(AudioVideoFragment audioVideoFragment) {
			fragment = audioVideoFragment;
		}

		@Override
		public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
			// Reverses any GONE set by an earlier failed load.
			fragment.adContainer.setVisibility(View.VISIBLE);
			fragment.nativeAdLayout.setVisibility(View.VISIBLE);
			// The ad view is built only when isAdded() holds; otherwise the containers are visible but stay
			// unfilled.
			if (fragment.isAdded()) {
				// Inflated without a parent; removeAllViews then keeps only one ad view in the
				// container at a time.
				UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) fragment.getLayoutInflater().inflate(R.layout.native_ad_layout_resize, null);
				AudioVideoFragment.populateAdView(nativeAd, unifiedNativeAdView);
				fragment.adContainer.removeAllViews();
				fragment.adContainer.addView(unifiedNativeAdView);
			}
		}
	}

	static final class AdLoadListener extends AdListener {
		final AudioVideoFragment fragment;

		AdLoadListener(AudioVideoFragment audioVideoFragment) {
			fragment = audioVideoFragment;
		}

		@Override
		public final void onAdFailedToLoad(int i) {
			// After a failed load the ad area takes no space.
			fragment.adContainer.setVisibility(View.GONE);
			fragment.nativeAdLayout.setVisibility(View.GONE);
			Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
		}
	}

	public static final class DeleteVideoClickListener implements View.OnClickListener {
		final Dialog dialog;
		final String filePath;
		final AudioVideoFragment fragment;
		/**
		 * Index into the adapter's lists, captured when the dialog was built; it is not re-checked
		 * against removals made since.
		 */
		final int position;

		public DeleteVideoClickListener(AudioVideoFragment audioVideoFragment, Dialog dialog2, String str, int i) {
			fragment = audioVideoFragment;
			dialog = dialog2;
			filePath = str;
			position = i;
		}

		@Override
		public final void onClick(View view) {
			// The dialog closes first; the list changes only if the file existed and delete()
			// returned true, so a failed delete leaves the row in place.
			dialog.dismiss();
			File file = new File(filePath);
			if (file.exists() && file.delete()) {
				// Passes the captured position to the adapter's static removal, then has the
				// adapter redraw.
				AudioVideoListAdapter.removeVideoAt(position);
				fragment.videoAdapter.notifyDataSetChanged();
			}
			dialog.dismiss();
		}
	}

	public static final class DialogDismissListener implements View.OnClickListener {
		final Dialog dialog;
		final AudioVideoFragment fragment;

		public DialogDismissListener(AudioVideoFragment audioVideoFragment, Dialog dialog2) {
			fragment = audioVideoFragment;
			dialog = dialog2;
		}

		@Override
		public final void onClick(View view) {
			// Closes the dialog without touching the file or the list.
			dialog.dismiss();
		}
	}
}
