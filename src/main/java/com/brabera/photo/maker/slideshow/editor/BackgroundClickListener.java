/*
 * Records the tapped swatch index as the adapter's selectedPosition. For index 0 it opens a color
 * picker seeded with the activity's backgroundColor; for any other index it applies the drawable
 * at that index in ThemeDrawables.backgrounds. It then redraws the list.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.view.View;
import android.view.View.OnClickListener;

import yuku.ambilwarna.AmbilWarnaDialog;

class BackgroundClickListener implements OnClickListener {
    final PreviewActivity.BackgroundAdapter this$0;
    final int val$index;

    BackgroundClickListener(PreviewActivity.BackgroundAdapter adapter, int index) {
        this.this$0 = adapter;
        this.val$index = index;
    }

    @Override
    public final void onClick(View view) {
        this.this$0.selectedPosition = this.val$index;
        // The first swatch opens the custom color picker
        if (this.this$0.selectedPosition == 0) {
            new AmbilWarnaDialog(this.this$0.previewActivity, this.this$0.previewActivity.backgroundColor, new BackgroundColorListener(this)).show();
        } else {
            // For index 1 and up, the same index reads ThemeDrawables.backgrounds, so it must be
            // below that array's length.
            this.this$0.previewActivity.backgroundImage.setBackgroundResource(ThemeDrawables.backgrounds[this.val$index]);
        }
        // Refresh the swatch list after the selection changed
        this.this$0.notifyDataSetChanged();
    }
}
