/*
 * Confirm-button handler for MirrorVideoFragment's delete dialog: it closes the dialog, deletes
 * the video file, then updates MirrorVideoListAdapter's data and redraws the fragment's list.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.videoeditor.MirrorVideoListAdapter;

import java.io.File;

/**
 * Click handler that deletes the video at filePath. Entry position is removed only after that file
 * is deleted.
 */
public final class MirrorDeleteListener implements View.OnClickListener {
    public MirrorDeleteListener(MirrorVideoFragment mirrorVideoFragment, Dialog dialog, String str, int i) {
        fragment = mirrorVideoFragment;
        this.dialog = dialog;
        filePath = str;
        position = i;
    }

    final MirrorVideoFragment fragment;

    final Dialog dialog;

    final String filePath;

    final int position;

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        File file = new File(filePath);
        // If the file is missing or the delete fails, the list entry is kept and nothing is
        // redrawn.
        if (file.exists() && file.delete()) {
            MirrorVideoListAdapter.removeVideo(position);
            // Uses the fragment's adapter field, which LoadMirrorsTask sets only when its scan
            // found at least one video.
            fragment.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
