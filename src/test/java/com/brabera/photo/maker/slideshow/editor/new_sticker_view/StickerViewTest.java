/*
 * Lays out a 400x400 sticker view, adds one bitmap sticker and drives it with synthetic touches: a
 * miss, a drag, a handle drag that scales and turns it, and a touch while locked. Positions are
 * read by mapping points of the sticker's bitmap through its matrix, and a render into a bitmap
 * checks where it is drawn.
 */
package com.brabera.photo.maker.slideshow.editor.new_sticker_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Both event times are zero. The return value says whether the view consumed the event, and
     * the asserts rely on that for the miss and the locked case.
     */
    private static boolean touch(StickerView view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Maps a point from the sticker bitmap's own coordinates to view coordinates. The test uses
     * (48, 48) as the bitmap's centre and (0, 0) as its top-left corner.
     */
    private static float[] map(Sticker sticker, float x, float y) {
        float[] p = {x, y};
        sticker.matrix.mapPoints(p);
        return p;
    }

    @Test
    public void dragsAStickerByTouchAndScalesRotatesItByItsHandle() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication(), null);
        // The view needs its measured size before addSticker, since the sticker's centre is
        // expected at x = 200, half the width.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.sticker_circle_red);
        BitmapSticker sticker = new BitmapSticker(bitmap);
        view.addSticker(sticker);
        assertEquals(200f, map(sticker, 48, 48)[0], 0.01f);

        // Outside every sticker: the touch is left to the views below and nothing is selected.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 20, 20));
        assertNull(view.getCurrentSticker());

        // Drag by (50, -30).
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 190, 210));
        // (190, 210) lies inside the sticker at its first place, so the down event selects it.
        assertSame(sticker, view.getCurrentSticker());
        touch(view, MotionEvent.ACTION_MOVE, 240, 180);
        touch(view, MotionEvent.ACTION_UP, 240, 180);
        // The drag moves the centre from (200, 200) by (50, -30), to (250, 170).
        float[] centre = map(sticker, 48, 48);
        assertEquals(250f, centre[0], 0.01f);
        assertEquals(170f, centre[1], 0.01f);
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        assertEquals(0xFFE53935, screen.getPixel(250, 170));
        // The old centre is now transparent, so the sticker moved and nothing else is painted
        // there.
        assertEquals(0, screen.getPixel(200, 200));

        // The handle on the lower right corner (298, 218), pulled to 1.5 times the distance from
        // the centre and a quarter turn clockwise.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 298, 218));
        // The handle sits (48, 48) from the centre. A clockwise quarter turn (y down) makes that
        // (-48, 48), and 1.5 times gives (-72, 72), so the handle is pulled to (178, 242).
        touch(view, MotionEvent.ACTION_MOVE, 250 - 72, 170 + 72);
        touch(view, MotionEvent.ACTION_UP, 250 - 72, 170 + 72);
        // The corner at offset (-48, -48) turns to (48, -48) and scales to (72, -72), so it lands
        // at (322, 98).
        float[] topLeft = map(sticker, 0, 0);
        assertEquals(322f, topLeft[0], 0.01f);
        assertEquals(98f, topLeft[1], 0.01f);

        // Locked (while the video is made) it takes no touches.
        view.setLocked(true);
        // The down event hits the sticker's centre but is not consumed.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 250, 170));
    }
}
