/*
 * Receives the picker result started by a tap on the first background swatch, and reaches the
 * preview activity through the click listener's adapter.
 */
package com.brabera.photo.maker.slideshow.editor;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * onCancel only closes the dialog. onOk also stores the picked color and applies it.
 */
class BackgroundColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    final BackgroundClickListener this$1;

    BackgroundColorListener(BackgroundClickListener clickListener) {
        this.this$1 = clickListener;
    }

    @Override
    public final void onCancel(AmbilWarnaDialog colorDialog) {
        colorDialog.getDialog().dismiss();
    }

    @Override
    public final void onOk(AmbilWarnaDialog colorDialog, int i) {
        // Storing the color first means the next picker opens seeded with it.
        this.this$1.this$0.previewActivity.backgroundColor = i;
        this.this$1.this$0.previewActivity.backgroundImage.setBackgroundColor(i);
        colorDialog.getDialog().dismiss();
    }
}
