package com.brabera.photo.maker.slideshow.editor.KprogressHUD;

import android.content.Context;

/**
 * The same HUD as ProgressHUD under the short member names VideoCompress calls: a(String) sets
 * the label, field c the dim amount, b() prepares, a() shows and c() dismisses.
 */
public class KProgressHUD extends ProgressHUD {

    /**
     * b: the spinner.
     */
    public enum Style {
        b
    }

    public float c = 0;

    protected KProgressHUD(Context context) {
        super(context);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD a(String label) {
        setLabel(label);
        return this;
    }

    @Override
    public KProgressHUD setSize(int width, int height) {
        super.setSize(width, height);
        return this;
    }

    public void b() {
        dimAmount = c;
        prepare();
    }

    public void a() {
        dimAmount = c;
        show();
    }

    public void c() {
        dismiss();
    }
}
