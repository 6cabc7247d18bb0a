/*
 * Plugs the fast folder and FastVideoListAdapter into FolderVideoFragment's load-and-list flow,
 * and wires the delete dialog's buttons. Cancel only closes the dialog. Confirm drops the row
 * through the adapter's static removeItem once the file is gone.
 */
package app.videolist;

import android.app.Dialog;
import android.widget.BaseAdapter;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.FastVideoListAdapter;

/**
 * The Fast tab of My_Work: the videos saved in ext/<app_name>/<v_fast>,
 * in FastVideoListAdapter.
 */
public final class FastVideoFragment extends FolderVideoFragment {
	@Override
	final int folder() {
		return R.string.v_fast;
	}

	@Override
	final BaseAdapter newAdapter() {
		return new FastVideoListAdapter(this, context, loader, paths, names);
	}

	public static final class FastDismissListener extends CancelDelete {
		public FastDismissListener(FastVideoFragment fragment, Dialog dialog) {
			super(dialog);
		}
	}

	public static final class FastDeleteVideoListener extends ConfirmDelete {
		public FastDeleteVideoListener(FastVideoFragment fragment, Dialog dialog, String filePath, int position) {
			super(fragment, dialog, filePath, position);
		}

		@Override
		protected void remove(int position) {
			// ConfirmDelete calls this only after the file was deleted, and then refreshes
			// fragment.adapter.
			FastVideoListAdapter.removeItem(position);
		}
	}
}
