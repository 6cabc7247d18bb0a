/*
 * Click listener that closes MultiSelectGallery's shared static dialog. The selection holder it is
 * built with is stored but not read on click.
 */
package com.brabera.photo.maker.slideshow.editor.custom_galry_multiple;

import android.view.View;

final class SelectionCancelListener implements View.OnClickListener {
    final MultiSelectGallery.SelectionHolder holder;

    SelectionCancelListener(final MultiSelectGallery.SelectionHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {
        MultiSelectGallery.dialog.cancel();
    }
}
