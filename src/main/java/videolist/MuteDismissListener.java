package videolist;

import android.app.Dialog;

import app.videolist.FolderVideoFragment;
import app.videolist.MuteVideoFragment;

/**
 * Cancel of the delete dialog on My_Work's Mute tab: closes it.
 */
public final class MuteDismissListener extends FolderVideoFragment.CancelDelete {
    public MuteDismissListener(MuteVideoFragment fragment, Dialog dialog) {
        super(dialog);
    }
}
