/*
 * Checks the rules beneath the editor's tools. Each named effect must move the photo view in its
 * own way over its first 2.5 s. Each slide-end listener class must load the next photo and post
 * the next step, or after the last photo stop the music and show replay. The duration bar must
 * work even when the sample music is refused, and ColorPickerSeekBar must report set colour
 * values. Where a state is hard to reach by touch, the tests set the editor's fields directly.
 */
package com.brabera.photo.maker.slideshow.editor;

import static com.brabera.photo.maker.slideshow.editor.PreviewFixture.*;
import static org.junit.Assert.*;

import android.animation.Animator.AnimatorListener;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.themes.AppConfig;

/** The rules the editor's jobs rest on: effect names, the slide-end listeners, the colour bar. */
@RunWith(RobolectricTestRunner.class)
public class PreviewRulesTest {

    @Test
    public void eachEffectNameEntersThePhotoWithItsOwnAnimation() {
        PreviewActivity editor = open(RED, GREEN).get();
        editor.findViewById(R.id.lin_anim).performClick();
        Host.advance(20);
        ViewGroup strip = editor.findViewById(R.id.rvPreviewThemes1);
        // Random, at strip position 0, is skipped, so name i sits at position i + 1.
        String[] names = {"Bounce", "Fade", "Slide", "Zoom", "Rotate", "Flip", "Rolling"};
        for (int i = 0; i < names.length; i++) {
            tap(strip, item(strip, i + 1));
            assertEquals(names[i], editor.currentEffect);
            // Each tap restarts the show, which leaves slideIndex at 1.
            assertEquals(1, editor.slideIndex);
            // what the photo's view does over the first 2.5 s of its entry
            boolean turned = false, flipped = false, scaled = false, moved = false, faded = false;
            // Sampled every 100 ms. The flags are or-ed, so a property changed at any one sample
            // counts for the whole entry.
            for (int t = 0; t < 25; t++) {
                Host.advance(100);
                ImageView v = editor.previewImage;
                turned |= v.getRotation() != 0;
                flipped |= v.getRotationX() != 0;
                scaled |= v.getScaleX() != 1;
                moved |= v.getTranslationX() != 0 || v.getTranslationY() != 0;
                faded |= v.getAlpha() < 1;
            }
            String seen = names[i] + ": turned " + turned + " flipped " + flipped + " scaled " + scaled + " moved " + moved;
            // Rolling falls to the default case, which needs both a turn and a move.
            switch (names[i]) {
                case "Bounce": case "Zoom": assertTrue(seen, scaled && !turned && !moved); break;
                case "Fade": assertTrue(seen, faded && !scaled && !turned && !moved); break;
                case "Slide": assertTrue(seen, moved && !scaled && !turned); break;
                case "Rotate": assertTrue(seen, turned && !flipped && !moved); break;
                case "Flip": assertTrue(seen, flipped && !turned && !moved); break;
                default: assertTrue(seen, turned && moved);
            }
        }
        // With the pending step removed, nothing else runs; an effect name that matches none, such
        // as "none", must leave slideIndex untouched.
        editor.animationHandler.removeCallbacks(editor.animThread);
        editor.slideIndex = 0;
        PreviewActivity.startAnimation(editor, "none");
        assertEquals(0, editor.slideIndex);
    }

    @Test
    public void slideEndListenersShowThePhotoBehindPostTheNextAndStopAfterTheLast() {
        PreviewActivity editor = open(RED, GREEN).get();
        File green = new File(editor.imagePaths[1]);
        ArrayList<AnimatorListener> listeners = new ArrayList<>();
        // Every listener gets the same editor and the second photo's file.
        listeners.add(new RandomEffectEndListener(editor, green));
        listeners.add(new RotateEffectEndListener(editor, green));
        listeners.add(new RollingEffectEndListener(editor, green));
        listeners.add(new FadeEffectEndListener(editor, green));
        listeners.add(new FlipEffectEndListener(editor, green));
        listeners.add(new ZoomEffectEndListener(editor, green));
        listeners.add(new SlideEffectEndListener(editor, green));
        listeners.add(new BounceEffectEndListener(editor, green));
        for (AnimatorListener listener : listeners) {
            editor.animationHandler.removeCallbacks(editor.animThread);
            editor.previewBackImage.setImageBitmap(null);
            editor.replayImage.setVisibility(View.INVISIBLE);
            // Index 1 of two photos is not the last slide, so the listener must load green behind,
            // post animThread again and keep replay hidden.
            editor.slideIndex = 1;
            listener.onAnimationEnd(null);
            assertEquals(GREEN, colour(shown(editor.previewBackImage)));
            assertTrue(editor.animationHandler.hasCallbacks(editor.animThread));
            assertEquals(View.INVISIBLE, editor.replayImage.getVisibility());

            editor.mediaPlayer.start();
            // Index 2 equals the photo count, which is past the last slide: nothing is posted,
            // replay is shown and the music stops. The music is started first so that the stop can
            // be seen.
            editor.slideIndex = 2;
            listener.onAnimationEnd(null);
            assertFalse(editor.animationHandler.hasCallbacks(editor.animThread));
            assertEquals(View.VISIBLE, editor.replayImage.getVisibility());
            assertFalse(editor.mediaPlayer.isPlaying());
            editor.secondAnimation.stop(true);
        }
        // None of the eight listeners sets a video path.
        assertEquals("", editor.videoPath);
    }

    @Test
    public void durationBarSetsTheSlideTimeAlsoWithoutMusic() {
        // A .wav sample is refused with a toast and no music is chosen, which gives the no-music
        // case this test needs.
        PreviewActivity editor = openWith("myaudio_sample.wav", RED, GREEN).get();
        assertEquals("Please select mp3 file only for audio and try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.musicChosen);
        editor.findViewById(R.id.lin_timer).performClick();
        Host.advance(20);
        View bar = editor.findViewById(R.id.seekbarDuration);
        long now = SystemClock.uptimeMillis();
        // A tap at the bar's left end, x = 0, picks its lowest value: 1 second.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, bar.getHeight() / 2f, 0));
        assertEquals(1, editor.durationSeconds);
        assertEquals(1000, editor.durationMs);
        // the photo on show keeps its 3 s entry, then waits 1 s instead of 3
        assertTrue(until(() -> GREEN.equals(colour(shown(editor.previewImage))), 6000) < 5000);
    }

    @Test
    public void colourBarRunsThroughItsBandsWithoutOverflowFromItsStartAt600() {
        ColorPickerSeekBar bar = new ColorPickerSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.layout(0, 0, 400, 40);
        // Its range is 0 to 1791, and it starts at 600 before any listener is set.
        assertEquals(1791, bar.getMax());
        assertEquals(600, bar.getProgress());
        ArrayList<Integer> colours = new ArrayList<>();
        // Records every colour the bar reports; only the latest one is checked after each
        // setProgress.
        bar.setOnColorSeekbarChangeListener(colours::add);
        // Paired by index: 256 must give 0xff0000ff, 768 must give 0xff00ffff and 1023 must give
        // 0xffff0000. The failure message names the progress value.
        int[] progress = {100, 256, 300, 600, 768, 1023, 1100, 1535, 1700};
        int[] expected = {0xff000064, 0xff0000ff, 0xff002cd3, 0xff00ff58, 0xff00ffff, 0xffff0000, 0xffff004c,
                0xffffff00, 0xffffffa4};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            assertEquals("at " + progress[i], expected[i], (int) colours.get(colours.size() - 1));
        }
    }
}
