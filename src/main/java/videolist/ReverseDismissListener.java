package videolist;

import android.app.Dialog;

import app.videolist.FolderVideoFragment;
import app.videolist.ReverseVideoFragment;

/**
 * Cancel of the delete dialog on My_Work's Reverse tab: closes it.
 */
public final class ReverseDismissListener extends FolderVideoFragment.CancelDelete {
    public ReverseDismissListener(ReverseVideoFragment fragment, Dialog dialog) {
        super(dialog);
    }
}
