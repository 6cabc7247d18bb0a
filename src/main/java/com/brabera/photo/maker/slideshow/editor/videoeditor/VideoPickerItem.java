/*
 * Holds one video entry for VideoItemAdapter, which shows title and duration as text and loads the
 * thumbnail URI with Glide.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import android.net.Uri;

public final class VideoPickerItem {
    /**
     * This is display text shown as it stands, not a number of milliseconds.
     */
    public String duration;
    public String path;
    public Uri thumbnailUri;
    public String title;

    public VideoPickerItem(String title2, Uri thumbnailUri2, String path2, String duration2) {
        this.title = title2;
        this.thumbnailUri = thumbnailUri2;
        this.path = path2;
        this.duration = duration2;
    }
}
