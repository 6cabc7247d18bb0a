/*
 * Draws text on a transparent background drawable whose intrinsic size is the sticker's width and
 * height. Callers set text, colour and typeface through the chaining setters, then call
 * resizeText. resizeText shrinks the font in 2 px steps until the wrapped text fits textRect,
 * ellipsizes it if it still overflows at the minimum size, and builds the StaticLayout. draw
 * applies the sticker matrix, paints the background, then paints that layout centred vertically.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.brabera.photo.maker.slideshow.editor.R;

public final class TextSticker extends Sticker {
    /**
     * Bounds given to the background before each draw; fixed at the drawable's intrinsic size.
     */
    private final Rect backgroundRect;
    private Drawable background;

    private final Context context;
    private float textSize;
    public Layout.Alignment alignment;
    public CharSequence text;
    private float minTextSize;
    /**
     * Box the text wraps into and is fitted to. It starts equal to the background's bounds, which
     * selects the full-height centring branch in draw.
     */
    private final Rect textRect;
    private StaticLayout layout;

    private final TextPaint textPaint;

    /**
     * Extra line spacing added to each line, in pixels; zero by default.
     */
    private float spacingAdd = 0f;
    /**
     * Line-height multiplier; 1.0 keeps the font's normal spacing.
     */
    private float spacingMultiplier = 1.0f;
    private TextSticker(Context context, byte ignored) {
        this.context = context;
        background = null;

        background = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Both rectangles are sized from the drawable, so it has to be loaded before they are
        // made.
        backgroundRect = new Rect(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());
        textRect = new Rect(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight());

        // Sizes in pixels, scaled by the user's font scale. resizeText shrinks from textSize toward
        // minTextSize.
        minTextSize = spToPx(6f);
        textSize = spToPx(32f);
        // Used only for the final layout; measurement always uses centre alignment, which does not
        // change line breaks or height.
        alignment = Layout.Alignment.ALIGN_CENTER;

        textPaint.setTextSize(textSize);
    }

    private float spToPx(float sp) {
        // At a scaledDensity of 2.0, 32 sp gives 64 px.
        return context.getResources().getDisplayMetrics().scaledDensity * sp;
    }

    public TextSticker(Context context) {
        this(context, (byte) 0);
    }

    /**
     * Height of the text wrapped to width at the given size. This changes textPaint's size, so resizeText
     * sets it again before the final layout.
     */
    private int measureHeight(CharSequence charSequence, int width, float size) {
        textPaint.setTextSize(size);
        return new StaticLayout(charSequence, textPaint, width, Layout.Alignment.ALIGN_CENTER, spacingMultiplier, spacingAdd, true).getHeight();
    }

    @Override
    public final Drawable getDrawable() {
        return background;
    }

    public final TextSticker setTextColor(int color) {
        textPaint.setColor(color);
        return this;
    }

    public final TextSticker setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        return this;
    }

    @Override
    public final int getHeight() {
        return background.getIntrinsicHeight();
    }

    @Override
    public final void draw(Canvas canvas) {
        int height;
        Matrix matrix = this.matrix;
        canvas.save();
        canvas.concat(matrix);
        Drawable drawable = background;
        if (drawable != null) {
            drawable.setBounds(backgroundRect);
            background.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        canvas.concat(matrix);
        float width = 0f;
        // When textRect spans the whole background, the text is centred on half the background
        // height at x 0. Otherwise it starts at textRect's left edge and is centred on textRect's
        // own vertical middle.
        if (textRect.width() == background.getIntrinsicWidth()) {
            height = background.getIntrinsicHeight() / 2;
        } else {
            width = (float) textRect.left;
            height = textRect.top + (textRect.height() / 2);
        }
        // layout is only built in resizeText, so resizeText must have run before the first draw.
        canvas.translate(width, (float) (height - (layout.getHeight() / 2)));
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getWidth() {
        return background.getIntrinsicWidth();
    }

    public final TextSticker resizeText() {
        int height = textRect.height();
        int width = textRect.width();
        CharSequence charSequence = text;
        // Null or empty text, or a textRect with no area, returns without building or replacing
        // layout.
        if (charSequence != null && charSequence.length() > 0 && height > 0 && width > 0) {
            float f = textSize;
            if (f > 0.0f) {
                int measureHeight = measureHeight(charSequence, width, f);
                // Shrink the text in steps of 2 until it fits or reaches the minimum size
                while (measureHeight > height && f > minTextSize) {
                    // Math.max makes the last step land exactly on minTextSize, which the equality
                    // check below depends on. For example, with a 13 px minimum, sizes go 64, 62,
                    // … 14, 13.
                    f = Math.max(f - 2.0f, minTextSize);
                    measureHeight = measureHeight(charSequence, width, f);
                }
                // Still too tall at the minimum size: cut the text at the last visible line and add an ellipsis
                if (f == minTextSize && measureHeight > height) {
                    TextPaint paint = new TextPaint(textPaint);
                    paint.setTextSize(f);
                    // A copy of the paint is used, so the shared textPaint keeps the size the
                    // measuring loop left on it.
                    StaticLayout staticLayout = new StaticLayout(charSequence, paint, width, Layout.Alignment.ALIGN_CENTER, spacingMultiplier, spacingAdd, false);
                    if (staticLayout.getLineCount() > 0) {
                        // Takes the line above the one that crosses textRect's bottom edge, so the
                        // kept text ends on a line that is fully inside the box.
                        int lineForVertical = staticLayout.getLineForVertical(height) - 1;
                        if (lineForVertical >= 0) {
                            int lineStart = staticLayout.getLineStart(lineForVertical);
                            int lineEnd = staticLayout.getLineEnd(lineForVertical);
                            float lineWidth = staticLayout.getLineWidth(lineForVertical);
                            float measureText = paint.measureText("…");
                            // Removes one character at a time from the end of that line until the
                            // measured line width plus the ellipsis fits within width.
                            while (((float) width) < lineWidth + measureText) {
                                lineWidth = paint.measureText(charSequence.subSequence(lineStart, (lineEnd - 1) + 1).toString());
                                lineEnd--;
                            }
                            // Replaces text itself, so a later resizeText starts from the
                            // shortened text.
                            text = charSequence.subSequence(0, lineEnd) + "…";
                        }
                    }
                }
                // Sets the chosen size again, because measureHeight may have been the last to
                // change the paint.
                textPaint.setTextSize(f);
                // The text is wrapped to the same width used while measuring, so line breaks match
                // the fitted height.
                layout = new StaticLayout(text, textPaint, textRect.width(), alignment, spacingMultiplier, spacingAdd, true);
            }
        }
        return this;
    }
}
