/*
 * Tests the tool menu, the video picker's routing and the audio picker's filters. The menu and the
 * video picker share the static VideoEditor.selectedOption: each tile sets it, and a picker row
 * reads it to choose the tool it opens. The audio picker hands its choice back through the static
 * SelectAudioActivity.selectedPath, so tests set both fields directly to drive one screen without
 * the other.
 */
package com.brabera.photo.maker.slideshow.editor.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The tool menu, the video picker with its routing on VideoEditor.selectedOption, and the audio
 * picker's filters.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPickersTest {

    @Before
    public void setUp() {
        Host.install();
    }

    @Test
    public void menuTilesOpenThePicker() {
        VideoEditor menu = Host.start(VideoEditor.class);
        // The tile order fixes the option numbers: the tile at index i sets option i + 1.
        int[] tiles = {R.id.videotomp3, R.id.videotogif, R.id.fastvideo, R.id.reversevideo, R.id.mute_video,
                R.id.rotatevideo, R.id.compress, R.id.mirrorvideo, R.id.convert, R.id.videotoaudio};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(i + 1, VideoEditor.selectedOption);
            assertEquals(SelectVideoActivity.class.getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu.findViewById(R.id.creation).performClick();
        // The creations tile sets option 11 and opens My_Work instead of the picker.
        assertEquals(11, VideoEditor.selectedOption);
        assertEquals(My_Work.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.home_toolbar).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.brabera.photo.maker.slideshow.editor",
                store.getDataString());
    }

    @Test
    public void pickerListsVideosNewestFirstWithNameAndDuration() {
        Tools.video("DCIM/clip.mp4");
        // A 65 s, 32x32 video at 1 fps, written after the clip, so it is the newer one.
        Host.ffmpeg("Movies/long.mp4", "-f", "lavfi", "-i", "testsrc=s=32x32:r=1:d=65", "-c:v", "libx264");
        SelectVideoActivity picker = Host.start(SelectVideoActivity.class);
        ListView list = picker.findViewById(R.id.VideogridView);
        assertEquals(2, list.getAdapter().getCount());
        // The newer file comes first, and 65 s shows as minutes and seconds, 01:05.
        assertEquals("long.mp4 01:05", text(list, 0));
        assertEquals("clip.mp4 00:02", text(list, 1));
    }

    /**
     * Builds the row straight from the adapter, without layout, and joins its name and duration.
     */
    private static String text(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.file_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.duration)).getText();
    }

    @Test
    public void rowOpensTheToolOfTheSelectedOption() {
        File clip = Tools.video("DCIM/clip.mp4");
        SelectVideoActivity picker = Host.start(SelectVideoActivity.class);
        Class<?>[] tools = {VideoToMp3.class, VideoToGif.class, FastVideo.class, VideoReverse.class, MuteVideo.class,
                VideoRotate.class, VideoCompress.class, VideoMirror.class, VideoConverter.class};
        // Options 1 to 9 name the tools in the menu's tile order, and each gets the video's path
        // in "vid_path".
        for (int option = 1; option <= tools.length; option++) {
            VideoEditor.selectedOption = option;
            Tools.row(picker).performClick();
            Intent next = shadowOf(picker).getNextStartedActivity();
            assertEquals(tools[option - 1].getName(), next.getComponent().getClassName());
            assertEquals(clip.getAbsolutePath(), next.getStringExtra("vid_path"));
        }
        // 10: the audio picker first, then the mix of the two
        VideoEditor.selectedOption = 10;
        Tools.row(picker).performClick();
        ShadowActivity.IntentForResult audio = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(123, audio.requestCode);
        assertEquals(SelectAudioActivity.class.getName(), audio.intent.getComponent().getClassName());
        // The picker already holds the clip's length in milliseconds, about 2000, before a song is
        // chosen.
        assertEquals(2000, picker.videoDuration, 100);
        // Stands in for the audio picker's choice, since the result below carries no data.
        SelectAudioActivity.selectedPath = "/sdcard/Music/song.mp3";
        shadowOf(picker).receiveResult(audio.intent, Activity.RESULT_OK, null);
        Intent mix = shadowOf(picker).getNextStartedActivity();
        assertEquals(VideoAudioMix.class.getName(), mix.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), mix.getStringExtra("vid_path"));
        assertEquals("/sdcard/Music/song.mp3", mix.getStringExtra("aud_path"));
    }

    @Test
    public void audioPickerListsSongsOfAtLeast100MsButNoWavOrOgg() {
        File song = Host.audio("Music/b song.mp3", 2);
        // 50 ms is under the 100 ms minimum, so this file is left out.
        Host.ffmpeg("Music/a tick.mp3", "-f", "lavfi", "-i", "sine=d=0.05");
        Host.ffmpeg("Music/c tone.wav", "-f", "lavfi", "-i", "sine=d=1");
        Host.ffmpeg("Music/d tone.ogg", "-f", "lavfi", "-i", "sine=d=1");
        Host.ffmpeg("Music/e tone.m4a", "-f", "lavfi", "-i", "sine=d=1");
        SelectAudioActivity picker = Host.start(SelectAudioActivity.class);
        // The wav and ogg files are left out while m4a is kept, and b comes before e.
        assertEquals("[b song.mp3, e tone.m4a]", picker.songs.toString());
        View row = picker.songList.getAdapter().getView(0, null, picker.songList);
        // Song lengths show as hours, minutes and seconds, unlike the video picker's minutes and
        // seconds.
        assertEquals("00:00:02", ((TextView) row.findViewById(R.id.videosize)).getText().toString());
        picker.songList.performItemClick(row, 0, 0);
        // The tap stores the absolute path in the static field and finishes with RESULT_OK.
        assertEquals(song.getAbsolutePath(), SelectAudioActivity.selectedPath);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}
