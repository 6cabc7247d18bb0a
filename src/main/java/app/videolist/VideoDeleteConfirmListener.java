/*
 * Handles the confirm button of the delete dialog for one video in VideoListFragment. It closes
 * the dialog and deletes the file, and only when that succeeds does it drop the entry and refresh
 * the list.
 */
package app.videolist;

import android.app.Dialog;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoFileAdapter;

import java.io.File;

public final class VideoDeleteConfirmListener implements View.OnClickListener {
    final VideoListFragment fragment;
    final Dialog dialog;
    final String filePath;
    /**
     * Index of the entry in the adapter's lists when the dialog was built, which must still match
     * when the button is clicked.
     */
    final int position;

    public VideoDeleteConfirmListener(VideoListFragment fragment, Dialog dialog, String filePath, int position) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        File file = new File(this.filePath);
        // If the file is already gone or delete returns false, the list is left as it was.
        if (file.exists() && file.delete()) {
            VideoFileAdapter.removeItem(this.position);
            this.fragment.adapter.notifyDataSetChanged();
        }
        this.dialog.dismiss();
    }
}
