package videolist;

import android.app.Dialog;

import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoGalleryAdapter;

import app.videolist.FolderVideoFragment;
import app.videolist.MuteVideoFragment;

/**
 * OK of the delete dialog on My_Work's Mute tab: deletes the file and its row.
 */
public final class MuteDeleteListener extends FolderVideoFragment.ConfirmDelete {
    public MuteDeleteListener(MuteVideoFragment fragment, Dialog dialog, String filePath, int position) {
        super(fragment, dialog, filePath, position);
    }

    @Override
    protected void remove(int position) {
        VideoGalleryAdapter.removeVideo(position);
    }
}
