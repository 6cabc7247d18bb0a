package app.videolist;

import android.widget.BaseAdapter;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoMyCreateAdapter;

/**
 * The Reverse tab of My_Work: the videos saved in ext/<app_name>/<v_reverse>,
 * in VideoMyCreateAdapter.
 */
public final class ReverseVideoFragment extends FolderVideoFragment {
	@Override
	final int folder() {
		return R.string.v_reverse;
	}

	@Override
	final BaseAdapter newAdapter() {
		return new VideoMyCreateAdapter(this, context, loader, paths, names);
	}
}
