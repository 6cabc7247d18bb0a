package com.brabera.photo.maker.slideshow.editor.videoeditor;

public final class VideoItem {
    String title;
    String displayName;
    String path;
    String fileName;
    long dateAdded;
    long duration;
    Object extra;
    boolean checked = false;
    /**
     * The display name is what list widgets show for this item, and it is null when unset.
     */
    @Override
    public final String toString() {
        return displayName;
    }
}
