/*
 * Holds one audio track's metadata and a checked flag; toString returns the display name, which
 * may be null.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

public final class AudioItem {
    String album;
    String displayName;
    String artist;
    String path;
    long duration;
    long albumId;
    Object extra;
    boolean checked = false;
    @Override
    public final String toString() {
        return displayName;
    }
}
