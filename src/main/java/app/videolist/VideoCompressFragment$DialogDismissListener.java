package app.videolist;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog and does nothing else.
 */
public final class VideoCompressFragment$DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final VideoCompressFragment fragment;

	public VideoCompressFragment$DialogDismissListener(VideoCompressFragment videoCompressFragment, Dialog dialog2) {
		fragment = videoCompressFragment;
		dialog = dialog2;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
