/*
 * Drives the editor's Create video flow under Robolectric and checks the output with the host's
 * ffmpeg and ffprobe. Each test opens the editor on coloured photos; export() sets a 1 s Bounce
 * show, runs the frame capture until a video path appears and waits for the encoding. colours()
 * reads the centre pixel of every frame, and hz() estimates the sound's pitch from zero crossings,
 * so the tests can compare slide order and music with what went in. run() runs each external
 * command and fails on a non-zero exit.
 */
package com.brabera.photo.maker.slideshow.editor;

import static com.brabera.photo.maker.slideshow.editor.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.creations.New_Gallery;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.themes.AppConfig;

/** Create video: the show captured frame by frame, encoded with its music, then shared. */
@RunWith(RobolectricTestRunner.class)
public class VideoExportTest {

    @Test
    public void createVideoEncodesTheShowWithTheSampleMusicAndOpensTheShareScreen() throws Exception {
        PreviewActivity editor = open(RED, GREEN, BLUE).get();
        // The sample's pitch is measured before export(), from the file open() set as
        // AppConfig.musicPath, because export() ends by checking that the audios folder is empty.
        double music = hz(new File(AppConfig.musicPath));
        File video = export(editor);

        assertEquals(List.of(RED, GREEN, BLUE), colours(video));
        // A 3% tolerance: for a measured 500 Hz, the video's pitch must lie between 485 and 515
        // Hz.
        assertEquals(music, hz(video), music * 0.03);
        Notification done = shadowOf(editor.getSystemService(NotificationManager.class)).getNotification(android.R.attr.id);
        assertEquals("Video is Created.", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(New_Gallery.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        Activity share = Host.follow(editor);
        assertTrue(share instanceof ShareVideoActivity);
        assertEquals(video.getPath(), share.getIntent().getStringExtra("videoUrl"));
    }

    @Test
    public void createVideoAfterChoosingAToneTakesItsSoundFromThatTone() throws Exception {
        ActivityController<PreviewActivity> controller = open(RED, GREEN, BLUE);
        PreviewActivity editor = controller.get();
        // The tone is measured from the copy the music list made, its "audiopath", before export()
        // empties the audios folder.
        double tone = hz(new File(chooseTone(controller, "Bright Tone")));

        File video = export(editor);
        assertEquals(tone, hz(video), tone * 0.03);
        // Without this, the test could pass with the sample still in use, since its pitch would
        // then fall inside the 3% band.
        assertTrue(Math.abs(tone - 440) > 100); // not the sample's pitch
    }

    @Test
    public void eachCaptureSavesWhatTheEditorAreaShowsAsTheNextNumberedFrame() throws Exception {
        // Two photos, the Bounce effect, the frame at strip position 1 and a "Hello" text are set
        // up, so the captured area holds a photo, a frame and text together.
        PreviewActivity editor = open(RED, GREEN).get();
        bounce(editor);
        editor.findViewById(R.id.lin_temp).performClick();
        Host.advance(20);
        ViewGroup strip = editor.findViewById(R.id.frames_scroll);
        tap(strip, item(strip, 1).findViewById(R.id.img_id));
        editor.findViewById(R.id.lin_text).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edittext_dialog)).setText("Hello");
        text.findViewById(R.id.donetext_button).performClick();
        Host.advance(20);

        // as in export(): a paused choreographer would hold runFrames behind a view's frame wait
        ShadowChoreographer.setPaused(false);
        Host.advance(20);
        editor.findViewById(R.id.toolbarCreateVideo).performClick();
        // Frames are driven until frameIndex reaches 12, so the twelfth capture, image11.jpg, is
        // the latest, and the dialog shows that last index as its percentage.
        Host.runFrames(() -> PreviewActivity.frameIndex, () -> PreviewActivity.frameIndex == 12, 10_000);
        assertEquals("11%", editor.textOne.getText().toString());
        File images = new File(Host.storage(), "Photo Videos Maker/images");
        assertEquals(12, images.list().length);
        View area = editor.findViewById(R.id.mainrelative);
        // The drawn area is scaled to 500 by 500 without filtering, so each of its pixels lines up
        // with the saved frame's pixel at the same x and y.
        Bitmap shown = Bitmap.createScaledBitmap(draw(area), 500, 500, false);
        Bitmap saved = BitmapFactory.decodeFile(new File(images, "image11.jpg").getPath());
        long diff = 0;
        for (int x = 0; x < 500; x++) {
            for (int y = 0; y < 500; y++) {
                int a = shown.getPixel(x, y), b = saved.getPixel(x, y);
                diff += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // The sum covers 500 × 500 pixels × 3 channels = 750 000 values, so the mean channel
        // difference must stay under 2 of 255.
        assertTrue("mean difference " + diff / 750_000.0, diff / 750_000.0 < 2);
        assertEquals(RED, colour(saved.getPixel(100, 100)));
        assertEquals(0xffe91e63, shown.getPixel(1, 250));
    }

    @Test
    public void withoutFfmpegTheEditorSaysTheDeviceIsNotSupportedAndCloses() throws Exception {
        // The map behind System.getenv is swapped for a copy whose PATH is /nonexistent only while
        // open() runs, so any PATH lookup made then through System.getenv finds no ffmpeg.
        Map<String, String> env = System.getenv();
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        // The variables System.getenv reads; processes the JVM starts keep the real PATH.
        long offset = unsafe.objectFieldOffset(env.getClass().getDeclaredField("m"));
        // The real inner map is kept for the finally block; without it, every later test in the
        // same JVM would see the altered PATH.
        Object real = unsafe.getObject(env, offset);
        Map<String, String> noFfmpeg = new HashMap<>(env);
        noFfmpeg.put("PATH", "/nonexistent");
        unsafe.putObject(env, offset, noFfmpeg);
        PreviewActivity editor;
        try {
            editor = open(RED).get();
        } finally {
            unsafe.putObject(env, offset, real);
        }
        // The editor must answer with a shown alert whose title and message are the
        // device-not-supported strings, and its positive button must close the editor.
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(editor.getString(R.string.device_not_supported), shadowOf(dialog).getTitle().toString());
        assertEquals(editor.getString(R.string.device_not_supported_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(20);
        assertTrue(editor.isFinishing());
    }

    /**
     * Sets the Bounce effect and slides of 1 s, taps Create video and drives the capture until the show ends; checks the
     * frames, the dialog's count and that the encoded file's length follows the show's, then
     * waits for the encoding. Returns the video.
     */
    private static File export(PreviewActivity editor) throws Exception {
        bounce(editor);
        editor.findViewById(R.id.lin_timer).performClick();
        Host.advance(20);
        View bar = editor.findViewById(R.id.seekbarDuration);
        long now = SystemClock.uptimeMillis();
        // A down and an up at x = 0 put the bar at its lowest point, which the next assertion
        // expects to give 1000 ms slides.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 5, 0));
        Host.advance(20);
        assertEquals(1000, editor.durationMs);

        // frames come as soon as a view asks for one, as runFrames needs
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
        Host.advance(20);
        // The clock is read just before the click, so showSeconds covers the whole captured show
        // and can be compared with the video's duration.
        long start = SystemClock.uptimeMillis();
        editor.findViewById(R.id.toolbarCreateVideo).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Capture runs until the editor sets videoPath; the 20 000 limit fails the test if it
        // never does.
        Host.runFrames(() -> PreviewActivity.frameIndex, () -> !editor.videoPath.isEmpty(), 20_000);
        // the music clip cut for it is looked up as audio: no image row is made for it
        try (Cursor images = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data LIKE ?", new String[]{"%.mp3"}, null)) {
            assertEquals(0, images.getCount());
        }
        double showSeconds = (SystemClock.uptimeMillis() - start) / 1000.0;
        int frames = PreviewActivity.frameIndex;
        assertEquals(frames, new File(Host.storage(), "Photo Videos Maker/images").list().length);
        // The dialog shows the last frame's index as a percentage: 24 frames leave it at "23%".
        assertEquals((frames - 1) + "%", editor.textOne.getText().toString());
        Host.settle();

        File video = new File(editor.videoPath);
        assertEquals(new File(Host.storage(), "Photo Videos Maker/Photo Videos Maker"), video.getParentFile());
        assertTrue(video.getName().matches("MyVideo_\\d+\\.mp4"));
        assertFalse(progress.isShowing());
        // ffprobe prints one CSV line for the video stream, such as "h264,3.000000", which is
        // split into the codec and the duration in seconds.
        String[] probe = new String(run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                "stream=codec_name,duration", "-of", "csv=p=0", video.getPath())).trim().split(",");
        assertEquals("h264", probe[0]);
        // The duration must match 8 captured frames per second within 0.2 s (24 frames give 3 s)
        // and the show's clock time within 0.3 s.
        assertEquals(frames / 8.0, Double.parseDouble(probe[1]), 0.2);
        assertEquals(showSeconds, Double.parseDouble(probe[1]), 0.3);
        // the captured frames and the cut music are removed once the video is made
        assertEquals(0, new File(Host.storage(), "Photo Videos Maker/images").list().length);
        assertEquals(0, new File(Host.storage(), "Photo Videos Maker/audios").list().length);
        return video;
    }

    /** Picks the Bounce effect: no start delay, so each photo covers the one before at once. */
    private static void bounce(PreviewActivity editor) {
        editor.findViewById(R.id.lin_anim).performClick();
        Host.advance(20);
        ViewGroup effects = editor.findViewById(R.id.rvPreviewThemes1);
        tap(effects, item(effects, 1));
    }

    /** The photo colour at the centre of each frame of the video, each run of one colour once. */
    private static List<String> colours(File video) throws Exception {
        // Each frame is cropped to the 4 × 4 block at (248, 248) and scaled to one pixel, so the
        // raw rgb24 output holds 3 bytes per frame.
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "crop=4:4:248:248,scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            int r = rgb[i] & 0xff, g = rgb[i + 1] & 0xff, b = rgb[i + 2] & 0xff;
            // The bounds are looser than PreviewFixture.colour's, so colours that encoding shifted
            // slightly still count; a pixel that fits none gives null and is skipped.
            String c = r > 200 && g < 60 && b < 60 ? RED : g > 200 && r < 60 && b < 60 ? GREEN
                    : b > 200 && r < 60 && g < 60 ? BLUE : null;
            // Only changes of colour are kept: frames reading RED, RED, GREEN, null, GREEN, BLUE
            // give [RED, GREEN, BLUE].
            if (c != null && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(c))) {
                seen.add(c);
            }
        }
        return seen;
    }

    /** The pitch of a file's sound in Hz, from the zero crossings of its samples. */
    private static double hz(File file) throws Exception {
        // The audio is decoded to mono signed 16-bit little-endian samples at 8000 per second, so
        // each sample takes 2 bytes with its sign in the odd byte.
        byte[] pcm = run("ffmpeg", "-v", "error", "-i", file.getPath(), "-map", "0:a", "-ac", "1", "-ar", "8000",
                "-f", "s16le", "-");
        int crossings = 0;
        for (int i = 2; i + 1 < pcm.length; i += 2) {
            crossings += (pcm[i + 1] < 0) != (pcm[i - 1] < 0) ? 1 : 0;
        }
        // Each cycle crosses zero twice: 6 s of a 440 Hz tone is 48 000 samples with about 5280
        // crossings, giving 2640 / 6 = 440.
        return crossings / 2.0 / (pcm.length / 2 / 8000.0);
    }

    private static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Output is read to the end before waitFor, so a full pipe cannot stall the child; its
        // errors go straight to the test's own output.
        process.getInputStream().transferTo(out);
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }
}
