/*
 * Checks the sticker path from the editor's add-sticker button, through the Sticker_Selection
 * screen, and back. A picked sticker must appear in the middle of the editor's picture area and
 * follow a one-finger drag. Pixels are read from a drawing of the whole picture area, offset by
 * the sticker view's position within it.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brabera.photo.maker.slideshow.editor.host.Host;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.BitmapSticker;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.StickerView;
import com.brabera.photo.maker.slideshow.editor.stickers_activity.Sticker_Selection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreviewStickerTest {
    /**
     * Depth-first search for sticker_image views; isShown leaves out any view that is not on
     * screen, such as one under a hidden parent.
     */
    private static void stickerViews(View root, ArrayList<View> found) {
        if (root.getId() == R.id.sticker_image && root.isShown()) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            stickerViews(((ViewGroup) root).getChildAt(i), found);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aPickedStickerShowsOnThePictureAndDrags() {
        PreviewActivity editor = PreviewFixture.open(PreviewFixture.BLUE).get();
        editor.findViewById(R.id.addstickers).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The add-stickers button uses the same request code, 420, as the sticker tool.
        assertEquals(420, request.requestCode);

        // The first tab's third sticker: a green heart.
        Activity picker = Host.start(Sticker_Selection.class, request.intent);
        ArrayList<View> stickers = new ArrayList<>();
        stickerViews(picker.findViewById(R.id.pager), stickers);
        stickers.get(2).performClick();
        // The picker's own result code and intent are handed back, so this checks what
        // Sticker_Selection really returns.
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.advance(10);

        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        assertTrue(stickerView.getCurrentSticker() instanceof BitmapSticker);
        View area = editor.findViewById(R.id.mainrelative);
        float cx = stickerView.getWidth() / 2f;
        float cy = stickerView.getHeight() / 2f;
        // The centre of the sticker view, moved into the area's coordinates, must show the
        // sticker's colour.
        assertEquals(0xFF43A047, PreviewFixture.draw(area).getPixel((int) cx + stickerView.getLeft(), (int) cy + stickerView.getTop()));

        // Dragged 60 px left, it is drawn there in the captured area.
        touch(stickerView, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickerView, MotionEvent.ACTION_MOVE, cx - 60, cy);
        touch(stickerView, MotionEvent.ACTION_UP, cx - 60, cy);
        Bitmap drawn = PreviewFixture.draw(area);
        assertEquals(0xFF43A047, drawn.getPixel((int) cx - 60 + stickerView.getLeft(), (int) cy + stickerView.getTop()));
        // 20 px right of the old centre no longer shows it, so the sticker moved rather than grew.
        assertNotEquals(0xFF43A047, drawn.getPixel((int) cx + 20 + stickerView.getLeft(), (int) cy + stickerView.getTop()));
    }
}
