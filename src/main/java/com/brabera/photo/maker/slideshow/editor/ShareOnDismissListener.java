/*
 * Runs when the progress dialog closes after encoding. It shows a success toast, opens
 * ShareVideoActivity with videoPath as the videoUrl extra, and finishes the preview activity.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.widget.Toast;

class ShareOnDismissListener implements OnDismissListener {
    final VideoEncodingHandler this$1;

    ShareOnDismissListener(VideoEncodingHandler handler) {
        this.this$1 = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Toast.makeText(this.this$1.this$0, "Video created successfully!", Toast.LENGTH_LONG).show();
        System.out.println("finishhhh111");
        Intent intent = new Intent(this.this$1.this$0, ShareVideoActivity.class);
        intent.putExtra("videoUrl", this.this$1.this$0.videoPath);
        this.this$1.this$0.startActivity(intent);
        // Finishing after startActivity means back from the share screen does not return to this
        // preview.
        this.this$1.this$0.finish();
    }
}
