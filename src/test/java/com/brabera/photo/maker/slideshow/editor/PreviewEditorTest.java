package com.brabera.photo.maker.slideshow.editor;

import static com.brabera.photo.maker.slideshow.editor.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The slideshow editor's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class PreviewEditorTest {

    @Test
    public void showPlaysEachPhotoWithTheMusicAndReplays() {
        PreviewActivity editor = open(RED, GREEN, BLUE).get();
        assertEquals(Color.RED, shown(editor.previewImage));
        assertTrue(editor.mediaPlayer.isPlaying());
        Host.advance(6500);
        assertEquals(Color.GREEN, shown(editor.previewImage));
        Host.advance(6500);
        assertEquals(Color.BLUE, shown(editor.previewImage));
        assertEquals(View.INVISIBLE, editor.replayImage.getVisibility());
        Host.advance(4000);
        assertEquals(View.VISIBLE, editor.replayImage.getVisibility());
        assertFalse(editor.mediaPlayer.isPlaying());

        editor.replayImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.advance(10);
        assertEquals(View.INVISIBLE, editor.replayImage.getVisibility());
        assertEquals(Color.RED, shown(editor.previewImage));
        assertTrue(editor.mediaPlayer.isPlaying());
    }
}
