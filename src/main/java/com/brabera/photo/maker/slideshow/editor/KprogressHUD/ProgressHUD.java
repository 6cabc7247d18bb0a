package com.brabera.photo.maker.slideshow.editor.KprogressHUD;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal progress HUD: a spinner and a label in a dark rounded box over the dimmed screen. The
 * user cannot cancel it; the code that showed it dismisses it when the work ends.
 */
public class ProgressHUD {

    /**
     * Both styles draw the same indeterminate spinner.
     */
    public enum Style {
        SPINNER, LOADING
    }

    /**
     * How much the screen behind is darkened, 0 (not at all) to 1 (black). Read when shown.
     */
    public float dimAmount = 0;

    private final Context context;
    private String label;
    private int width;
    private int height;
    private Dialog dialog;
    private ProgressBar spinner;

    protected ProgressHUD(Context context) {
        this.context = context;
    }

    public static ProgressHUD create(Context context) {
        return new ProgressHUD(context);
    }

    public ProgressHUD setStyle(Style style) {
        return this;
    }

    public ProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Smallest size of the box, in dp.
     */
    public ProgressHUD setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Builds the dialog once; show() calls it when it has not run yet.
     */
    public void prepare() {
        if (dialog != null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (width * density));
        box.setMinimumHeight((int) (height * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner);
        if (label != null) {
            TextView labelText = new TextView(context);
            labelText.setText(label);
            labelText.setTextColor(Color.WHITE);
            labelText.setPadding(0, pad / 2, 0, 0);
            box.addView(labelText);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void show() {
        prepare();
        dialog.getWindow().setDimAmount(dimAmount);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Keeps the spinner turning; it turns whenever it is visible.
     */
    public void startAnimation() {
        if (spinner != null) {
            spinner.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
