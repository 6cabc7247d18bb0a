package app.videolist;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The screen of VideoCompressFragment shared by the tabs that list one more tool's saved videos
 * (converter, mute, fast, reverse): .mp4 files over 10 KB in ext/<app_name>/<folder()>, newest
 * listed first, in the adapter newAdapter() makes over paths and names.
 */
public abstract class FolderVideoFragment extends android.support.v4.app.Fragment {
	public final ArrayList<String> paths = new ArrayList<>();
	public final ArrayList<String> names = new ArrayList<>();
	public BaseAdapter adapter;
	Context context;
	ImageLoader loader;
	ListView listView;

	/** The folder string resource under ext/<app_name>. */
	abstract int folder();

	abstract BaseAdapter newAdapter();

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View inflate = layoutInflater.inflate(R.layout.glen_valey_compress_video_fragment, viewGroup, false);
		context = getActivity();
		loader = ImageLoader.getInstance();
		listView = (ListView) inflate.findViewById(R.id.lvImageList);
		new LoadVideosTask().execute();
		return inflate;
	}

	final class LoadVideosTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		public final Boolean doInBackground(Void... voids) {
			paths.clear();
			names.clear();
			File[] files = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/" + context.getString(folder())).listFiles();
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
	public abstract static class ConfirmDelete implements View.OnClickListener {
		final FolderVideoFragment fragment;
		final Dialog dialog;
		final String filePath;
		final int position;

		public ConfirmDelete(FolderVideoFragment fragment, Dialog dialog, String filePath, int position) {
			this.fragment = fragment;
			this.dialog = dialog;
			this.filePath = filePath;
			this.position = position;
		}

		/** Removes the row at position from the adapter's lists. */
		protected abstract void remove(int position);

		@Override
		public final void onClick(View view) {
			dialog.dismiss();
			File file = new File(filePath);
			if (file.exists() && file.delete()) {
				remove(position);
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
