/*
 * Holds one sticker's image resource id and the name that search matches against.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

public final class StickerItem {
    int resId;
    String name;

    public StickerItem(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }
}
