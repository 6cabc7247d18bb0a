/*
 * Turns seek bar progress into an opaque RGB color and passes it to a registered listener, while
 * drawing the track as a horizontal color gradient. The bar listens to its own progress changes,
 * maps each value through fixed 256-wide bands and sends the color to the OnColorChangeListener if
 * one is set. Every size change rebuilds the gradient drawable and resets max to 1791 and progress
 * to 600, so any max or progress set before layout is replaced.
 */
package com.brabera.photo.maker.slideshow.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

//seek bar drawn as a color gradient that reports the color for the current progress

public class ColorPickerSeekBar extends SeekBar implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * Receiver of computed colors; while it is null, progress changes are ignored.
     */
    private OnColorChangeListener colorListener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers the bar as its own change listener so every progress change reaches
        // onProgressChanged below.
        super.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Colors are computed only when someone is listening.
        if (colorListener != null) {
            int r = 0;
            int g = 0;
            int b = 0;

            // Progress is split into 256-wide bands, each giving a fixed or ramping channel. With
            // max 1791 the last band is 1536..1791. For example, 300 falls in the second band: g =
            // 44, b = 211. Falling channels are 255 - x, so no channel exceeds 255.
            if (progress < 256) {
                // First band is a pure blue ramp, e.g. 100 gives (0, 0, 100).
                r = 0x00;
                g = 0x00;
                b = progress;
            } else if (progress < 512) {
                r = 0x00;
                g = progress % 256;
                b = 255 - g;
            } else if (progress < 768) {
                r = 0x00;
                g = 0xFF;
                b = progress % 256;
            } else if (progress < 1024) {
                // Red rises while green and blue fall together, e.g. 800 gives r = 32, g = b =
                // 223.
                r = progress % 256;
                g = 255 - r;
                b = 255 - r;
            } else if (progress < 1280) {
                r = 0xFF;
                g = 0x00;
                b = progress % 256;
            } else if (progress < 1536) {
                r = 0xFF;
                g = progress % 256;
                b = 255 - g;
            } else if (progress < 1792) {
                // Red and green stay full while blue ramps, e.g. 1600 gives (255, 255, 64).
                r = 0xFF;
                g = 0xFF;
                b = progress % 256;
            } else {
                r = 0xFF;
                g = 0x00;
                b = 0x00;
            }

            try {
                // Alpha is fixed at 255; any exception thrown by the listener is swallowed so it
                // cannot break the seek bar callback.
                colorListener.onColorChanged(Color.argb(255, r, g, b));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Shader shader;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Gradient spans the measured width minus the thumb width, with the eight colors
            // evenly spaced because the positions array is null; CLAMP repeats the end colors past
            // either edge.
            shader = new LinearGradient(
                    0,
                    0,
                    ColorPickerSeekBar.super.getMeasuredWidth()
                            - ColorPickerSeekBar.super.getThumb()
                            .getIntrinsicWidth(),
                    0,
                    new int[]{0xFF000000, 0xFF0000FF, 0xFF00FF00,
                            0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF, 0xFFFFFF00,
                            0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(
                    0,
                    0,
                    ColorPickerSeekBar.super.getMeasuredWidth()
                            - ColorPickerSeekBar.super.getThumb()
                            .getIntrinsicWidth(),
                    0,
                    new int[]{0xFF000000, 0xFF0000FF, 0xFF00FF00,
                            0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF, 0xFFFFFF00,
                            0xFFFFFFFF}, null, Shader.TileMode.CLAMP);
        }

        // The gradient paint is placed in a rectangle drawable that becomes the track.
        ShapeDrawable shape = new ShapeDrawable(new RectShape());
        shape.getPaint().setShader(shader);
        ColorPickerSeekBar.super.setProgressDrawable(shape);
        // Max and progress are reset on each size change; with max 1791, progress 600 lands in the
        // third band and gives (0, 255, 88), and the listener may be told of it if already set.
        super.setMax(1791);
        super.setProgress(600);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnColorSeekbarChangeListener(OnColorChangeListener listener) {
        colorListener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

}
