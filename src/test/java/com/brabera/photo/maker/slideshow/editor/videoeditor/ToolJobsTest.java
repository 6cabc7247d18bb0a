/*
 * Each test writes a 2 s, 160x120 test clip with a tone into DCIM. It then goes the user's way
 * from the tool menu through the video picker to one tool's button, waits for the work to end, and
 * reads the written file with ffprobe and ffmpeg through Tools. run and runVideo hold the shared
 * checks: which viewer opens, which "Video Maker" subfolder holds the file, and that the file has
 * real content. The app folder is deleted once the tool screen is open, so every tool must create
 * its output folder itself.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import static com.brabera.photo.maker.slideshow.editor.videoeditor.Tools.H;
import static com.brabera.photo.maker.slideshow.editor.videoeditor.Tools.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Each tool from the menu: tile, picker row, the tool's button; the file it writes (read with
 * ffprobe and ffmpeg) and the screen that then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    /**
     * The clip the picker lists first. convert replaces it, and the failing test deletes it.
     */
    File input;

    @Before
    public void setUp() {
        Host.install();
        input = Tools.video("DCIM/clip.mp4");
    }

    /**
     * Runs the tool behind the tile, with no app folder yet, and returns the file shown by the
     * screen it opens.
     */
    private File run(int tile, int button, Class<? extends Activity> viewer, String extra, String folder) {
        // Tools.open starts a fresh menu, so the tile sets the selected option again on every
        // call.
        Activity tool = Tools.open(tile);
        // The menu made the folder, so deleting it here checks that the tool makes it again.
        Tools.noAppFolder();
        Intent next = Tools.run(tool, button);
        assertEquals(viewer.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra(extra));
        // The file must sit directly in the tool's own subfolder of "Video Maker".
        assertEquals(new File(Host.storage(), "Video Maker/" + folder), out.getParentFile());
        // Requires more than 10,000 bytes, so an empty or cut-off output fails.
        assertTrue(out.length() > 10_000);
        return out;
    }

    private File runVideo(int tile, int button, String folder) {
        // Video results open VideoViewActivity1 with the path in "videourl".
        File out = run(tile, button, VideoViewActivity1.class, "videourl", folder);
        assertTrue(out.getName().endsWith(".mp4"));
        return out;
    }

    @Test
    public void compress() {
        // The compress tile and the compress button share one id.
        File out = runVideo(R.id.compress, R.id.compress, "Video_Compress");
        // MPEG-4 part 2 picture, stereo sound at 22050 Hz
        assertEquals("mpeg4\naac\n22050\n2", Tools.probe(out, "stream=codec_name,sample_rate,channels"));
    }

    @Test
    public void audioOnVideo() {
        File song = Host.audio("Music/song.mp3", 3);
        // This tool is reached by hand rather than through Tools.open, because the video picker
        // first opens the audio picker.
        VideoEditor menu = Host.start(VideoEditor.class);
        menu.findViewById(R.id.videotoaudio).performClick();
        SelectVideoActivity picker = (SelectVideoActivity) Host.follow(menu);
        Tools.row(picker).performClick();
        SelectAudioActivity audioPicker = (SelectAudioActivity) Host.follow(picker);
        audioPicker.songList.performItemClick(audioPicker.songList.getAdapter().getView(0, null, audioPicker.songList), 0, 0);
        assertTrue(audioPicker.isFinishing());
        // The result carries no data. The chosen song still reaches the mix screen, through
        // "aud_path", as the next asserts show.
        shadowOf(picker).receiveResult(new Intent(picker, SelectAudioActivity.class), Activity.RESULT_OK, null);
        Activity mix = Host.follow(picker);
        assertEquals(song.getAbsolutePath(), mix.getIntent().getStringExtra("aud_path"));
        Tools.noAppFolder();
        File out = runVideoOn(mix, R.id.audio_video, "Audio_Video");
        // the picture copied from the video, the sound from the mp3
        assertEquals("h264\nmp3", Tools.probe(out, "stream=codec_name"));
        // The output lasts about as long as the 2 s video.
        assertEquals(2.0, Tools.duration(out), 0.3);
    }

    /**
     * Does the checks of run for a tool screen that is already open, apart from the size check.
     */
    private File runVideoOn(Activity tool, int button, String folder) {
        Intent next = Tools.run(tool, button);
        assertEquals(VideoViewActivity1.class.getName(), next.getComponent().getClassName());
        File out = new File(next.getStringExtra("videourl"));
        assertEquals(new File(Host.storage(), "Video Maker/" + folder), out.getParentFile());
        return out;
    }

    @Test
    public void reverse() {
        File out = runVideo(R.id.reversevideo, R.id.videoreverse, "Reverse_Video");
        Tools.Mapping same = (x, y) -> new int[]{x, y};
        // the first frame is the input's last
        assertTrue(Tools.diff(Tools.frame(out, 0), Tools.frame(input, 19), same) < 3);
        assertEquals("h264\naac", Tools.probe(out, "stream=codec_name"));
    }

    @Test
    public void rotate() {
        byte[] in = Tools.frame(input, 0);
        // The buttons are listed in the order 90, 180 and 270 degrees, each matched with the map
        // below.
        int[] buttons = {R.id.second, R.id.first, R.id.third};
        // A 90 degree clockwise turn fills output (x, y) from input (y, H-1-x). For example, the
        // output's top-left pixel comes from the input's bottom-left.
        Tools.Mapping[] maps = {
                (x, y) -> new int[]{y, H - 1 - x},
                (x, y) -> new int[]{W - 1 - x, H - 1 - y},
                (x, y) -> new int[]{W - 1 - y, x}};
        for (int i = 0; i < 3; i++) {
            File out = runVideo(R.id.rotatevideo, buttons[i], "Rotate_Video");
            // 90, 180 and 270 degrees clockwise, the whole frame: 90 and 270 swap its sides
            int w = i == 1 ? W : H, h = i == 1 ? H : W;
            assertEquals(w + "\n" + h, Tools.probe(out, "stream=width,height"));
            // The output frame is w x h, and rotated frames get a looser limit of 8 grey levels.
            assertTrue("rotation " + i, Tools.diff(Tools.frame(out, 0), w, h, in, maps[i]) < 8);
            assertTrue(out.delete());
        }
    }

    @Test
    public void videoToGif() {
        // The GIF opens in GifPlayer, and ffprobe reports it 500 pixels wide, scaled up from the
        // 160-wide clip.
        File out = run(R.id.videotogif, R.id.videotogif, GifPlayer.class, "videourl", "Video_To_Gif");
        assertTrue(out.getName().endsWith(".gif"));
        assertEquals("gif\n500", Tools.probe(out, "stream=codec_name,width"));
    }

    @Test
    public void videoToMp3() {
        // Audio results open AudioPlayer with the path in "path", not "videourl".
        File out = run(R.id.videotomp3, R.id.tool_action, AudioPlayer.class, "path", "Video_To_MP3");
        assertTrue(out.getName().endsWith(".mp3"));
        assertEquals("mp3\naudio", Tools.probe(out, "stream=codec_name,codec_type"));
        assertEquals(2.0, Tools.duration(out), 0.2);
    }

    @Test
    public void mute() {
        File out = runVideo(R.id.mute_video, R.id.tool_action, "Mute_Video");
        // The output has a single stream, and it is video.
        assertEquals("video", Tools.probe(out, "stream=codec_type"));
        assertEquals(2.0, Tools.duration(out), 0.2);
    }

    @Test
    public void fast() {
        File out = runVideo(R.id.fastvideo, R.id.tool_action, "Fast_Video");
        assertEquals("video\naudio", Tools.probe(out, "stream=codec_type"));
        // Both streams stay, and the length halves from 2 s to about 1 s.
        assertEquals(1.0, Tools.duration(out), 0.2);
    }

    @Test
    public void mirror() {
        File out = runVideo(R.id.mirrorvideo, R.id.tool_action, "Mirror_Video");
        // Each output pixel must match the input pixel at the same row, mirrored left to right.
        assertTrue(Tools.diff(Tools.frame(out, 0), Tools.frame(input, 0), (x, y) -> new int[]{W - 1 - x, y}) < 3);
        assertEquals("video\naudio", Tools.probe(out, "stream=codec_type"));
    }

    @Test
    public void convert() {
        // With the mp4 gone, the AVI written next is the only video, so it is the picker's first
        // row.
        assertTrue(input.delete());
        input = Host.ffmpeg("DCIM/clip.avi", "-f", "lavfi", "-i", "testsrc=s=160x120:r=10:d=2", "-f", "lavfi",
                "-i", "sine=d=2", "-c:v", "mpeg4", "-c:a", "libmp3lame", "-shortest");
        File out = runVideo(R.id.convert, R.id.tool_action, "Video_Converter");
        // ffprobe's format_name is a list of names, so only "mp4" being in it is checked.
        assertTrue(Tools.probe(out, "format=format_name").contains("mp4"));
        assertEquals("h264\naac", Tools.probe(out, "stream=codec_name"));
        assertEquals(2.0, Tools.duration(out), 0.2);
    }

    @Test
    public void failingCommandStaysOnTool() throws Exception {
        assertTrue(input.delete());
        // A text file named .mp4 is listed by the picker, but the tool's command cannot decode it.
        java.nio.file.Files.write(Host.file("DCIM/notes.mp4").toPath(), "not a video".getBytes());
        Activity tool = Tools.open(R.id.mute_video);
        tool.findViewById(R.id.tool_action).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        // Waits, for up to 120 s, until the progress dialog closes after the failure.
        Tools.waitFor(() -> !hud.isShowing());
        assertFalse(tool.isFinishing());
        // After the failure the tool stays open and starts no viewer.
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
