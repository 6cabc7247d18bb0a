/*
 * Cancel-button handler for a dialog opened from MirrorVideoFragment: it only dismisses the
 * dialog, and the stored fragment is never read.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

public final class MirrorDismissListener implements View.OnClickListener {
    public MirrorDismissListener(MirrorVideoFragment mirrorVideoFragment, Dialog dialog) {
        fragment = mirrorVideoFragment;
        this.dialog = dialog;
    }

    final MirrorVideoFragment fragment;

    final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
