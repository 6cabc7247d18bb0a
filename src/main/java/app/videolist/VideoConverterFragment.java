/*
 * Gives FolderVideoFragment the converter folder and ConvertedVideoListAdapter, so this tab lists
 * that folder's saved videos newest first. It also wires the delete dialog's buttons. Cancel just
 * closes the dialog. Confirm removes the row through the adapter's static removeItem after the
 * file is deleted.
 */
package app.videolist;

import android.app.Dialog;
import android.widget.BaseAdapter;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.ConvertedVideoListAdapter;

/**
 * The Converter tab of My_Work: the videos saved in ext/<app_name>/<v_converter>,
 * in ConvertedVideoListAdapter.
 */
public final class VideoConverterFragment extends FolderVideoFragment {
	@Override
	final int folder() {
		return R.string.v_converter;
	}

	@Override
	final BaseAdapter newAdapter() {
		return new ConvertedVideoListAdapter(this, context, loader, paths, names);
	}

	public static final class DismissListener extends CancelDelete {
		public DismissListener(VideoConverterFragment fragment, Dialog dialog) {
			super(dialog);
		}
	}

	public static final class DeleteVideoListener extends ConfirmDelete {
		public DeleteVideoListener(VideoConverterFragment fragment, Dialog dialog, String filePath, int position) {
			super(fragment, dialog, filePath, position);
		}

		@Override
		protected void remove(int position) {
			// Runs only when File.delete succeeded, before ConfirmDelete calls
			// notifyDataSetChanged.
			ConvertedVideoListAdapter.removeItem(position);
		}
	}
}
