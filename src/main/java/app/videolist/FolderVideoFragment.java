package app.videolist;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.brabera.photo.maker.slideshow.editor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.IntConsumer;

/**
 * The screen of VideoCompressFragment shared by the tabs that list one more tool's saved videos
 * (converter, mute, fast, reverse): .mp4 files over 10 KB in ext/<app_name>/<folder()>, newest
 * listed first, in the adapter newAdapter() makes over paths and names.
 */
public abstract class FolderVideoFragment extends android.support.v4.app.e_2 {
	public final ArrayList<String> paths = new ArrayList<>();
	public final ArrayList<String> names = new ArrayList<>();
	public BaseAdapter adapter;
	Context context;
	cf.d_2 loader;
	ListView listView;
	LinearLayout nativeAdLayout;
	FrameLayout adContainer;

	/** The folder string resource under ext/<app_name>. */
	abstract int folder();

	abstract BaseAdapter newAdapter();

	@Override
	public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		View inflate = layoutInflater.inflate(R.layout.glen_valey_compress_video_fragment, viewGroup, false);
		context = f();
		loader = cf.d_2.a();
		listView = (ListView) inflate.findViewById(R.id.lvImageList);
		nativeAdLayout = (LinearLayout) inflate.findViewById(R.id.lin_native);
		adContainer = (FrameLayout) inflate.findViewById(R.id.fl_adplaceholder);
		new LoadVideosTask().execute();
		new AdLoader.Builder(f(), a(R.string.admob_native)).forUnifiedNativeAd(nativeAd -> {
			if (i()) {
				adContainer.setVisibility(View.VISIBLE);
				nativeAdLayout.setVisibility(View.VISIBLE);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) j().inflate(R.layout.native_ad_layout_resize, null);
				VideoCompressFragment.populateAdView(nativeAd, adView);
				adContainer.removeAllViews();
				adContainer.addView(adView);
			}
		}).withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				adContainer.setVisibility(View.GONE);
				nativeAdLayout.setVisibility(View.GONE);
			}
		}).build().loadAd(new AdRequest.Builder().build());
		return inflate;
	}

	final class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		public final Boolean doInBackground(Void... voids) {
			paths.clear();
			names.clear();
			File[] files = new File(Environment.getExternalStorageDirectory(), a(R.string.app_name) + "/" + g().getString(folder())).listFiles();
			if (files != null) {
				for (File file : files) {
					// as in VideoCompressFragment: names ending in "mp4", 11 KB and up
					if (file.getName().endsWith("mp4") && file.length() / 1024 > 10) {
						paths.add(file.getAbsolutePath());
						names.add(file.getName());
					}
				}
			}
			return true;
		}

		@Override
		public final void onPostExecute(Boolean result) {
			Collections.reverse(paths);
			Collections.reverse(names);
			if (paths.size() != 0) {
				adapter = newAdapter();
				listView.setAdapter(adapter);
			}
		}
	}

	/** Cancel of a row's delete dialog: closes it. */
	public static class CancelDelete implements View.OnClickListener {
		final Dialog dialog;

		public CancelDelete(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
		}
	}

	/** OK of a row's delete dialog: deletes the file, then its row (remove) and refreshes the list. */
	public static class ConfirmDelete implements View.OnClickListener {
		final FolderVideoFragment fragment;
		final Dialog dialog;
		final String filePath;
		final int position;
		final IntConsumer remove;

		public ConfirmDelete(FolderVideoFragment fragment, Dialog dialog, String filePath, int position, IntConsumer remove) {
			this.fragment = fragment;
			this.dialog = dialog;
			this.filePath = filePath;
			this.position = position;
			this.remove = remove;
		}

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			File file = new File(filePath);
			if (file.exists() && file.delete()) {
				remove.accept(position);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
