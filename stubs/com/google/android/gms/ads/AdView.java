package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads library: the banner view. It stays empty; each load reports
 * failure to the listener set by the time the posted report runs.
 */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(() -> listener);
    }

    /** A destroyed view tells no listener anything more. */
    public void destroy() {
        listener = null;
    }

    /** Nothing is shown, so there is no refresh to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }
}
