/*
 * Supplies the pages of a fragment pager, building a new fragment for positions 0 through 9 from a
 * fixed table and reporting the page count passed to the constructor.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import app.videolist.VideoCompressFragment;
import app.videolist.VideoConverterFragment;
import app.videolist.MuteVideoFragment;
import app.videolist.GifVideoFragment;
import app.videolist.Mp3ListFragment;
import app.videolist.AudioVideoFragment;
import app.videolist.VideoListFragment;
import app.videolist.FastVideoFragment;
import app.videolist.MirrorVideoFragment;
import app.videolist.ReverseVideoFragment;

public final class VideoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count the pager asks for; values above 10 reuse the first page's type, so a count of 12
     * puts VideoCompressFragment at positions 10 and 11.
     */
    int count;

    public
    VideoPagerAdapter(FragmentManager fm, int c) {
        super(fm);
        count = c;
    }

    @Override
    public
    Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls this only when it holds no live fragment for the
        // position, and it applies any state saved for that position to the new instance.
        Fragment f=null;
        if (position == 0)
            f = new VideoCompressFragment();
        if (position == 1)
            f = new VideoConverterFragment();
        if (position == 2)
            f = new MuteVideoFragment();
        if (position == 3)
            f = new GifVideoFragment();
        if (position == 4)
            f = new Mp3ListFragment();
        if (position == 5)
            f = new AudioVideoFragment();
        if (position == 6)
            f = new VideoListFragment();
        if (position == 7)
            f = new FastVideoFragment();
        if (position == 8)
            f = new MirrorVideoFragment();
        if (position == 9)
            f = new ReverseVideoFragment();
        // Any other position falls back to the first page
        if (f == null)
            f = new VideoCompressFragment();
        return f;
    }

    @Override
    public
    int getCount() {
        return count;
    }
}
