/*
 * Serializable record of one video: duration, absolute file path and metadata title.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import java.io.Serializable;

public final class VideoItem implements Serializable {
    public long duration;
    public String path;
    public String title;
}
