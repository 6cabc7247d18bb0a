package app.videolist;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog and does nothing else.
 */
public final class AudioVideoFragment$DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;
	final AudioVideoFragment fragment;

	public AudioVideoFragment$DialogDismissListener(AudioVideoFragment audioVideoFragment, Dialog dialog2) {
		fragment = audioVideoFragment;
		dialog = dialog2;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
