package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Stand-in for the AmbilWarna colour picker library: a dialog with a preview and hue, saturation
 * and value bars, starting at the given colour. OK gives the listener the picked opaque colour,
 * Cancel (or backing out) tells it the pick was cancelled. getDialog gives the dialog.
 */
public class AmbilWarnaDialog {
    private final AlertDialog dialog;
    private final float[] hsv = new float[3];
    private final View preview;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        Color.colorToHSV(color, hsv);
        preview = new View(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(size / 4, size / 4, size / 4, 0);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size));
        float[] max = {360, 1, 1};
        // Three plain seek bars for hue, saturation and value take the place of the library's
        // saturation-value square and hue strip, so the colour is picked by dragging bars instead.
        for (int i = 0; i < 3; i++) {
            final int part = i;
            final float scale = max[i] / 1000;
            SeekBar bar = new SeekBar(context);
            bar.setMax(1000);
            bar.setProgress(Math.round(hsv[i] / scale));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    hsv[part] = progress * scale;
                    preview.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    /** Told the outcome of the pick. */
    public interface OnAmbilWarnaListener {
        /** The pick was cancelled. */
        void onCancel(AmbilWarnaDialog dialog);

        /** The user chose color. */
        void onOk(AmbilWarnaDialog dialog, int color);
    }
}
