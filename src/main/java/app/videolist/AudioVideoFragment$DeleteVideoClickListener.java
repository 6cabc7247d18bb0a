package app.videolist;

import android.app.Dialog;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.videoeditor.AudioVideoListAdapter;

import java.io.File;

/**
 * position must match filePath's index in the adapter data at the moment of the click.
 */
public final class AudioVideoFragment$DeleteVideoClickListener implements View.OnClickListener {
	final Dialog dialog;
	final String filePath;
	final AudioVideoFragment fragment;
	final int position;

	public AudioVideoFragment$DeleteVideoClickListener(AudioVideoFragment audioVideoFragment, Dialog dialog2, String str, int i) {
		fragment = audioVideoFragment;
		dialog = dialog2;
		filePath = str;
		position = i;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		File file = new File(filePath);
		// The list entry is removed only when the file existed and delete() returned true.
		if (file.exists() && file.delete()) {
			AudioVideoListAdapter.removeVideoAt(position);
			fragment.videoAdapter.notifyDataSetChanged();
		}
		dialog.dismiss();
	}
}
