/*
 * Computes the axis-aligned bounding box of a flat array of x, y coordinate pairs, rounding each
 * coordinate to one decimal place before comparing.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import android.graphics.RectF;

final class PointRectUtils {
    // Fills bounds with the box around the (x, y) pairs in points, each rounded to one decimal.
    public static void computeBounds(RectF bounds, float[] points) {
        // Starting from inverted infinities lets the first pair set all four edges. With fewer
        // than two values the loop never runs, and sort() then swaps the edges, giving left and
        // top of negative infinity and right and bottom of positive infinity.
        bounds.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // i points at the y of each pair, so a trailing odd value has no partner and is ignored.
        for (int i = 1; i < points.length; i += 2) {
            // For example, 3.14159 becomes round(31.4159) = 31, and then 3.1 after the division
            // below.
            float x = (float) Math.round(points[i - 1] * 10.0f);
            float y = (float) Math.round(points[i] * 10.0f);
            x /= 10.0f;
            y /= 10.0f;
            bounds.left = x < bounds.left ? x : bounds.left;
            bounds.top = y < bounds.top ? y : bounds.top;
            if (x <= bounds.right) {
                x = bounds.right;
            }
            bounds.right = x;
            if (y <= bounds.bottom) {
                y = bounds.bottom;
            }
            bounds.bottom = y;
        }
        bounds.sort();
    }
}
