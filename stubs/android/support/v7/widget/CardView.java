package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Android support library (v7) CardView: a FrameLayout on a rounded card whose
 * colour setCardBackgroundColor sets.
 */
public class CardView extends FrameLayout {

    private final GradientDrawable card = new GradientDrawable();

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        card.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        card.setColor(0xFFFFFFFF);
        if (getBackground() == null) {
            setBackground(card);
        }
    }

    public void setCardBackgroundColor(int color) {
        card.setColor(color);
        setBackground(card);
    }
}
