/*
 * Cancel-button handler for a dialog opened from GifVideoFragment: it only dismisses the dialog,
 * and the stored fragment is never read.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

public final class GifDismissListener implements View.OnClickListener {
    public GifDismissListener(GifVideoFragment gifVideoFragment, Dialog dialog) {
        fragment = gifVideoFragment;
        this.dialog = dialog;
    }

    final GifVideoFragment fragment;

    final Dialog dialog;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
