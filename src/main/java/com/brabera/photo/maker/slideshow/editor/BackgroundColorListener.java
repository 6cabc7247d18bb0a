package com.brabera.photo.maker.slideshow.editor;

import yuku.ambilwarna.a_2;

/**
 * The one-argument a() only closes the dialog. The two-argument form also stores the picked color
 * and applies it.
 */
class BackgroundColorListener implements a_2.a_3 {
    final BackgroundClickListener this$1;

    BackgroundColorListener(BackgroundClickListener clickListener) {
        this.this$1 = clickListener;
    }

    @Override
    public final void a(a_2 colorDialog) {
        colorDialog.a.dismiss();
    }

    @Override
    public final void a(a_2 colorDialog, int i) {
        // Keeping the color lets the picker reopen at this value, since the swatch click passes
        // backgroundColor.
        this.this$1.this$0.previewActivity.backgroundColor = i;
        this.this$1.this$0.previewActivity.backgroundImage.setBackgroundColor(i);
        colorDialog.a.dismiss();
    }
}
