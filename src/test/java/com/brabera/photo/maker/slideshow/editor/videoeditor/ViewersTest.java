/*
 * Each test writes a real media file into host storage, starts a result screen with its path in an
 * extra, and checks playback after taps. The share and delete path shared by all the viewers is
 * checked in sharesAndDeletes: a FileProvider URI that reads back the whole file, then a confirmed
 * delete that removes the file and its media row and returns home. The orientation test only runs
 * onCreate, so its paths need no files.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabera.photo.maker.slideshow.editor.MainActivity;
import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The screens that show a tool's result: the two video viewers, GifPlayer and AudioPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * "videourl" is the extra read by both video viewers and by GifPlayer; AudioPlayer takes
     * "path" instead.
     */
    private static Intent show(Class<? extends Activity> viewer, File file) {
        return new Intent(RuntimeEnvironment.getApplication(), viewer).putExtra("videourl", file.getAbsolutePath());
    }

    @Test
    public void resultViewerPlaysSharesAndDeletes() throws Exception {
        // The file is placed and named like a tool's output.
        File video = Tools.video("Video Maker/Mirror_Video/video_20240101T000000.mp4");
        VideoViewActivity1 viewer = Host.start(VideoViewActivity1.class, show(VideoViewActivity1.class, video));
        // VideoViewActivity1 starts playing by itself. The preview button pauses it, and a tap on
        // the video area resumes it.
        assertTrue(viewer.videoView.isPlaying());
        viewer.findViewById(R.id.ivBtnPreview).performClick();
        assertFalse(viewer.videoView.isPlaying());
        viewer.findViewById(R.id.VideoViewRelative).performClick();
        assertTrue(viewer.videoView.isPlaying());
        sharesAndDeletes(viewer, video, R.id.imgDeleteVideo);
    }

    @Test
    public void videoViewerWaitsForPlay() throws Exception {
        File video = Tools.video("Video Maker/Rotate_Video/video_20240101T000000.mp4");
        VideoViewActivity viewer = Host.start(VideoViewActivity.class, show(VideoViewActivity.class, video));
        // VideoViewActivity does not play until its play button is tapped.
        assertFalse(viewer.videoView.isPlaying());
        viewer.findViewById(R.id.ivBtnPreview2).performClick();
        assertTrue(viewer.videoView.isPlaying());
        sharesAndDeletes(viewer, video, R.id.imgDeleteVideo);
    }

    /** Share sends the file through the FileProvider; delete removes file and media row, opens home. */
    private static void sharesAndDeletes(Activity viewer, File file, int delete) throws Exception {
        viewer.findViewById(R.id.ivBtnNext).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Share starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brabera.photo.maker.slideshow.editor.provider", stream.getAuthority());
        try (InputStream in = viewer.getContentResolver().openInputStream(stream)) {
            // Reading the URI through the resolver gives exactly the file's byte count, so the URI
            // resolves to that file.
            assertEquals(file.length(), in.readAllBytes().length);
        }
        // One media row matches the file's path before the delete.
        assertEquals(1, rows(viewer, file));

        viewer.findViewById(delete).performClick();
        // Delete first shows a dialog, and only its OK button removes the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvok).performClick();
        assertFalse(file.exists());
        assertEquals(0, rows(viewer, file));
        assertEquals(MainActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    /**
     * Counts the external Files rows whose _data equals the absolute path.
     */
    private static int rows(Activity activity, File file) {
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                "_data=?", new String[]{file.getAbsolutePath()}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void viewerOrientationFollowsFolderThenNameMarker() {
        int land = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, port = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        String[] paths = {"/x/Landscape/a.mp4", "/x/Portrait/a_l.mp4", "/x/Square/b.mp4", "/x/clip_l.mp4",
                "/x/video_20240101T000000.mp4"};
        // The folder decides first: "Landscape" gives landscape, and "Portrait" gives portrait
        // even with a name ending in "_l". "Square", or no such folder and no "_l", gives
        // portrait; "_l" alone gives landscape.
        int[] expected = {land, port, port, land, port};
        for (int i = 0; i < paths.length; i++) {
            Intent intent = new Intent().putExtra("videourl", paths[i]);
            assertEquals(paths[i], expected[i],
                    Robolectric.buildActivity(VideoViewActivity1.class, intent).create().get().getRequestedOrientation());
            assertEquals(paths[i], expected[i],
                    Robolectric.buildActivity(VideoViewActivity.class, intent).create().get().getRequestedOrientation());
        }
    }

    @Test
    public void gifPlayerPlaysSharesAndDeletes() throws Exception {
        File gif = Host.ffmpeg("Video Maker/Video_To_Gif/Gif_20240101T000000.gif", "-f", "lavfi", "-i",
                "testsrc=s=160x120:r=10:d=2");
        GifPlayer player = Host.start(GifPlayer.class, show(GifPlayer.class, gif));
        PlayGifView view = player.findViewById(R.id.viewGif);
        // Renders a frame, advances the clock 1000 ms, then renders again; the two bitmaps must
        // differ.
        Bitmap first = draw(view);
        Host.advance(1000);
        assertFalse("the GIF moves on", first.sameAs(draw(view)));
        sharesAndDeletes(player, gif, R.id.imgDeleteVideo);

        // a GIF that does not decode (still being written): nothing is drawn
        File partial = Host.file("Video Maker/Video_To_Gif/Gif_20240101T000001.gif");
        // 11264 zero bytes do not decode as a GIF.
        Files.write(partial.toPath(), new byte[11264]);
        PlayGifView empty = Host.start(GifPlayer.class, show(GifPlayer.class, partial)).findViewById(R.id.viewGif);
        // The centre of the 160x120 bitmap stays fully transparent.
        assertEquals(0, draw(empty).getPixel(80, 60));
    }

    private static Bitmap draw(PlayGifView view) {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void audioPlayerPlaysTheMp3() {
        File mp3 = Host.audio("Video Maker/Video_To_MP3/audio_20240101T000000.mp3", 2);
        AudioPlayer player = Host.start(AudioPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioPlayer.class).putExtra("path", mp3.getAbsolutePath()));
        assertTrue(player.mediaPlayer.isPlaying());
        // The seek bar's maximum is the mp3's length in milliseconds, about 2000.
        assertEquals(2000, player.seekBar.getMax(), 100);
        player.findViewById(R.id.ivBtnPreview2).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
    }
}
