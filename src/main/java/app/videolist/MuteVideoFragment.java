package app.videolist;

import android.widget.BaseAdapter;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoGalleryAdapter;

/**
 * The Mute tab of My_Work: the videos saved in ext/<app_name>/<v_mute>,
 * in VideoGalleryAdapter.
 */
public final class MuteVideoFragment extends FolderVideoFragment {
	@Override
	final int folder() {
		return R.string.v_mute;
	}

	@Override
	final BaseAdapter newAdapter() {
		return new VideoGalleryAdapter(this, context, loader, paths, names);
	}
}
