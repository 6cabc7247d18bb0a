/*
 * Cancel button of the video delete dialog: it only closes the dialog, leaving the file and the
 * list untouched.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

public final class VideoDeleteDismissListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final Dialog dialog;

    public VideoDeleteDismissListener(VideoListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
