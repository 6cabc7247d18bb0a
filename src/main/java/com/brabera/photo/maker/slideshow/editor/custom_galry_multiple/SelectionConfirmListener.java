/*
 * Click listener that adds its file path to the holder's selected paths, then updates the
 * GalleryActivity counter from the adapter's item count rather than the size of the path list, and
 * finally closes the shared dialog. holder.activity must be a GalleryActivity, or the cast throws
 * ClassCastException.
 */
package com.brabera.photo.maker.slideshow.editor.custom_galry_multiple;

import android.view.View;

final class SelectionConfirmListener implements View.OnClickListener {
    final MultiSelectGallery.SelectionHolder holder;
    final String        path;
    
    SelectionConfirmListener(final MultiSelectGallery.SelectionHolder holder, final String path) {
        this.holder = holder;
        this.path = path;
    }
    
    @Override
    public final void onClick(final View view) {
        this.holder.selectedPaths.add(this.path);
        ((GalleryActivity)this.holder.activity).updateCounter(this.holder.multiSelectGallery.adapter.getCount());
        MultiSelectGallery.dialog.cancel();
    }
}
