/*
 * Confirm-button handler for GifVideoFragment's delete dialog: it closes the dialog, deletes the
 * file, then updates GifListAdapter's data and redraws the fragment's list.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.videoeditor.GifListAdapter;

import java.io.File;

/**
 * Click handler that deletes the file at filePath. Entry position is removed only after that file
 * is deleted.
 */
public final class GifDeleteListener implements View.OnClickListener {
    public GifDeleteListener(GifVideoFragment gifVideoFragment, Dialog dialog, String str, int i) {
        fragment = gifVideoFragment;
        this.dialog = dialog;
        filePath = str;
        position = i;
    }

    final GifVideoFragment fragment;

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
            GifListAdapter.removeItem(position);
            // Uses the fragment's adapter field, which LoadGifsTask sets only when its scan found
            // at least one file.
            fragment.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
