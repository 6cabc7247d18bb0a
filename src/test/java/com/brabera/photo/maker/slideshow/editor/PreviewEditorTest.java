/*
 * Drives each tool of PreviewActivity through its views under Robolectric. PreviewFixture opens
 * the editor on solid-colour photos and a 6 s sample tune. Buttons, strips, dialogs and touch
 * events are then sent as a finger would send them, and the clock is moved so that animations and
 * posted work can run. Checks read the editor's fields and what its views draw, and use the
 * fixture's colour helpers to tell which photo is on show.
 */
package com.brabera.photo.maker.slideshow.editor;

import static com.brabera.photo.maker.slideshow.editor.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.host.Host;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.BitmapSticker;
import com.brabera.photo.maker.slideshow.editor.new_sticker_view.TextSticker;
import com.brabera.photo.maker.slideshow.editor.stickers_activity.Sticker_Selection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.themes.AppConfig;

/** The slideshow editor's jobs, driven as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class PreviewEditorTest {

    @Test
    public void showPlaysEachPhotoInTurnWithTheMusicAndReplays() {
        PreviewActivity editor = open(RED, GREEN, BLUE).get();
        assertEquals(RED, colour(shown(editor.previewImage)));
        assertTrue(editor.mediaPlayer.isPlaying());
        // each photo: its 3 s entry animation, then 3 s more
        assertTrue(until(() -> GREEN.equals(colour(shown(editor.previewImage))), 8000) > 6000);
        until(() -> BLUE.equals(colour(shown(editor.previewImage))), 8000);
        // While the last photo is still up, the replay button stays hidden. It appears only after
        // the last slide has ended, and by then the music has stopped.
        assertEquals(View.INVISIBLE, editor.replayImage.getVisibility());
        until(() -> editor.replayImage.getVisibility() == View.VISIBLE, 5000);
        assertFalse(editor.mediaPlayer.isPlaying());

        // A single ACTION_DOWN is enough to restart, with no ACTION_UP sent. The restart hides the
        // button, shows the first photo again and starts the music.
        editor.replayImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.advance(20);
        assertEquals(View.INVISIBLE, editor.replayImage.getVisibility());
        assertEquals(RED, colour(shown(editor.previewImage)));
        assertTrue(editor.mediaPlayer.isPlaying());
    }

    @Test
    public void effectStripListsTheEffectsAndATapRestartsTheShowWithIt() {
        PreviewActivity editor = open(RED, GREEN).get();
        // Waits for the second photo first, so that seeing red after the tap proves the tap
        // restarted the show rather than leaving it running.
        until(() -> GREEN.equals(colour(shown(editor.previewImage))), 8000);
        editor.findViewById(R.id.lin_anim).performClick();
        Host.advance(20);
        ViewGroup strip = editor.findViewById(R.id.rvPreviewThemes1);
        assertTrue(strip.isShown());
        // The strip's items in adapter order; each label sits on a Button inside its item.
        String[] names = {"Random", "Bounce", "Fade", "Slide", "Zoom", "Rotate", "Flip", "Rolling"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Button) item(strip, i).findViewById(R.id.ivSmallThemeImage)).getText().toString());
        }
        // No view is found at position eight, so the strip holds exactly these eight effects.
        assertNull(item(strip, names.length));

        tap(strip, item(strip, 4));
        assertEquals("Zoom", editor.currentEffect);
        assertEquals(RED, colour(shown(editor.previewImage)));
        Host.advance(300);
        // Zoom grows the photo in from 45 %
        assertTrue(editor.previewImage.getScaleX() < 1f);
        assertTrue(editor.mediaPlayer.isPlaying());

        // a second tap within the 6 s clip restarts the music, which then plays its whole clip
        Host.advance(3000);
        // This tap comes about 3.3 s into the tune (300 ms plus 3000 ms). Had it not restarted the
        // tune, 4 s later it would be near 7.3 s, past the 6 s sample, instead of within 300 ms of
        // 4000.
        tap(strip, item(strip, 2));
        assertEquals("Fade", editor.currentEffect);
        Host.advance(4000);
        assertEquals(4000, editor.mediaPlayer.getCurrentPosition(), 300);
    }

    @Test
    public void frameStripPutsTheTappedFrameOverThePhoto() {
        PreviewActivity editor = open(RED).get();
        editor.findViewById(R.id.lin_temp).performClick();
        Host.advance(20);
        ViewGroup strip = editor.findViewById(R.id.frames_scroll);
        // A view at position 18 means at least nineteen frames are offered.
        assertNotNull(item(strip, 18));
        assertEquals("No Frame", ((TextView) item(strip, 0).findViewById(R.id.txt_id)).getText().toString());

        // Taps the item's image rather than the whole item, where a finger would land.
        tap(strip, item(strip, 1).findViewById(R.id.img_id));
        View picture = editor.findViewById(R.id.mainrelative);
        Bitmap drawn = draw(picture);
        // One pixel in from the left edge, at mid-height, must show the frame's colour, while the
        // centre still shows the red photo, so the frame covers only the border.
        assertEquals(0xffe91e63, drawn.getPixel(1, picture.getHeight() / 2));
        assertEquals(RED, colour(drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));

        tap(strip, item(strip, 0).findViewById(R.id.img_id));
        // Position 0, No Frame, takes the frame away, and the edge shows the photo again.
        assertEquals(RED, colour(draw(picture).getPixel(1, picture.getHeight() / 2)));
    }

    @Test
    public void backgroundStripSetsTheTappedBackgroundAndColorPicksAColour() {
        PreviewActivity editor = open(RED).get();
        editor.findViewById(R.id.lin_bg).performClick();
        Host.advance(20);
        ViewGroup strip = editor.findViewById(R.id.bgs_scroll);
        assertNotNull(item(strip, 19));
        assertEquals("Color", ((TextView) item(strip, 0).findViewById(R.id.txt_id)).getText().toString());

        tap(strip, item(strip, 5).findViewById(R.id.img_id));
        Bitmap shown = ((BitmapDrawable) editor.backgroundImage.getBackground()).getBitmap();
        Bitmap peach = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg_peach);
        assertEquals(peach.getPixel(1, 1), shown.getPixel(1, 1));
        // Backs up the check above: the two resources differ at that pixel, so matching bg_peach
        // is not a match that bg_pinot_noir would also give.
        assertNotEquals(BitmapFactory.decodeResource(editor.getResources(), R.drawable.bg_pinot_noir).getPixel(1, 1),
                shown.getPixel(1, 1));

        tap(strip, item(strip, 0).findViewById(R.id.img_id));
        // The Color item opens a picker dialog instead of setting a background.
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        // hue to 120 degrees, full saturation: green
        ArrayList<SeekBar> bars = seekBars(picker.getWindow().getDecorView(), new ArrayList<>());
        // The bars are used in the order the depth-first search finds them: hue first, then
        // saturation.
        bars.get(0).setProgress(333);
        bars.get(1).setProgress(1000);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(20);
        // A picked colour replaces the bitmap with a ColorDrawable and is also kept in
        // backgroundColor.
        int picked = ((ColorDrawable) editor.backgroundImage.getBackground()).getColor();
        assertEquals(GREEN, colour(picked));
        assertEquals(picked, editor.backgroundColor);
    }

    @Test
    public void textBecomesATextStickerWhoseFontAndColourTheStripAndBarChange() throws Exception {
        PreviewActivity editor = open(RED).get();
        editor.findViewById(R.id.lin_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Done with an empty field must be refused: a toast, no sticker, and the dialog left open
        // for input.
        dialog.findViewById(R.id.donetext_button).performClick();
        assertEquals("Fields are empty...", ShadowToast.getTextOfLatestToast());
        assertNull(editor.stickerView.getCurrentSticker());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edittext_dialog)).setText("Hello");
        dialog.findViewById(R.id.donetext_button).performClick();
        Host.advance(20);
        assertFalse(dialog.isShowing());
        // The new sticker becomes the sticker view's current one, and the font strip opens with
        // it.
        TextSticker sticker = (TextSticker) editor.stickerView.getCurrentSticker();
        assertEquals("Hello", sticker.text.toString());
        assertTrue(editor.findViewById(R.id.text_scroll).isShown());

        Paint paint = paintOf(sticker);
        // Kept so it can be compared by identity: tapping a font must put a different Typeface
        // object on the same Paint.
        Typeface before = paint.getTypeface();
        ViewGroup fonts = editor.findViewById(R.id.text_scroll);
        tap(fonts, item(fonts, 3));
        assertNotSame(before, paint.getTypeface());

        ((SeekBar) editor.findViewById(R.id.text_color)).setProgress(300);
        Host.advance(20);
        // The text colour bar maps progress 300 to the same colour that PreviewRulesTest expects
        // from ColorPickerSeekBar at 300.
        assertEquals(0xff002cd3, paint.getColor());
        Bitmap drawn = draw(editor.stickerView);
        // Counts exact matches over the whole drawing, to prove the text is drawn in the new
        // colour and not just that the paint holds it.
        int inColour = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                inColour += drawn.getPixel(x, y) == 0xff002cd3 ? 1 : 0;
            }
        }
        assertTrue(inColour > 0);
    }

    @Test
    public void chosenStickerIsAddedOnTheWayBack() {
        PreviewActivity editor = open(RED).get();
        editor.findViewById(R.id.lin_sticker).performClick();
        // The sticker button asks Sticker_Selection for a result with request code 420, and the
        // reply is handed back by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Sticker_Selection.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(420, asked.requestCode);
        // The reply names a tab and a position; tab 9, position 0 must resolve to an image
        // sticker.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("tab", 9).putExtra("pos", 0));
        Host.advance(20);
        assertTrue(editor.stickerView.getCurrentSticker() instanceof BitmapSticker);
        assertEquals(RED, colour(shown(editor.previewImage)));
    }

    @Test
    public void durationBarSetsHowLongEachPhotoShows() {
        PreviewActivity editor = open(RED, GREEN).get();
        editor.findViewById(R.id.lin_timer).performClick();
        Host.advance(20);
        View bar = editor.findViewById(R.id.seekbarDuration);
        assertTrue(bar.isShown());
        // Dragged from the right end to the left end; at the left end the bar gives 1000 ms per
        // photo.
        drag(bar, bar.getWidth() - 1, 0);
        assertEquals(1000, editor.durationMs);
        assertEquals(RED, colour(shown(editor.previewImage)));
        // 1 s of animation, then 1 s more
        assertTrue(until(() -> GREEN.equals(colour(shown(editor.previewImage))), 3000) < 3000);
    }

    @Test
    public void backLeavesTheEditorAndRemovesItsTemporaryFiles() {
        PreviewActivity editor = open(RED).get();
        // Files put in the app's images and audios folders after opening; back must delete them.
        File frame = Host.image("Photo Videos Maker/images/image0.jpg", GREEN, 8, 8);
        File clip = Host.audio("Photo Videos Maker/audios/myaudio_clip.mp3", 1);
        editor.findViewById(R.id.toolbarBackBtn).performClick();
        Host.advance(20);
        assertTrue(editor.isFinishing());
        assertFalse(editor.mediaPlayer.isPlaying());
        assertFalse(frame.exists());
        assertFalse(clip.exists());
        // The audios folder ends up empty, so the sample tune the fixture copied there is gone as
        // well.
        assertEquals(0, new File(Host.storage(), "Photo Videos Maker/audios").list().length);
        assertFalse(AppConfig.musicChosen);
        // The user's own photo, outside the app folders, must survive.
        assertTrue(new File(editor.imagePaths[0]).exists());
    }

    /** A finger drag across a view, from one x to another, at half its height. */
    private static void drag(View view, float fromX, float toX) {
        // All three events share one down time, as parts of one gesture. The move to the midpoint
        // and the 100 ms spacing make the view see a drag and not a tap.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, toX, y, 0));
        Host.advance(20);
    }

    /**
     * Searches depth-first in child order, so the result follows the layout's order; found is
     * filled in and also returned.
     */
    private static ArrayList<SeekBar> seekBars(View view, ArrayList<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            seekBars(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The paint a text sticker draws its text with (it has no getter). */
    private static Paint paintOf(TextSticker sticker) throws ReflectiveOperationException {
        Field field = TextSticker.class.getDeclaredField("textPaint");
        field.setAccessible(true);
        return (Paint) field.get(sticker);
    }
}
