package videolist;

import android.app.Dialog;

import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoMyCreateAdapter;

import app.videolist.FolderVideoFragment;
import app.videolist.ReverseVideoFragment;

/**
 * OK of the delete dialog on My_Work's Reverse tab: deletes the file and its row.
 */
public final class ReverseDeleteListener extends FolderVideoFragment.ConfirmDelete {
    public ReverseDeleteListener(ReverseVideoFragment fragment, Dialog dialog, String filePath, int position) {
        super(fragment, dialog, filePath, position);
    }

    @Override
    protected void remove(int position) {
        VideoMyCreateAdapter.removeVideo(position);
    }
}
