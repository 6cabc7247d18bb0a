/*
 * Covers the two ways music is set for a slideshow. One is the bundled tone list, which can play a
 * preview, stops it when a ringing broadcast arrives, and copies the chosen asset into the audios
 * folder as its result. The other is a device pick made from the editor, where only an MP3 is
 * accepted. The editor tests start from PreviewFixture's open(RED). They check
 * AppConfig.musicPath, AppConfig.clipEndSeconds and the editor's media player, which the app
 * updates once the choice is made.
 */
package com.brabera.photo.maker.slideshow.editor;

import static com.brabera.photo.maker.slideshow.editor.PreviewFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.ringtones.RingtoneAdapter;
import app.themes.AppConfig;

/** Music for the show: the app's tone list and a pick from the device. */
@RunWith(RobolectricTestRunner.class)
public class MusicChoiceTest {

    @Test
    public void toneListPreviewsATuneStopsItOnACallAndReturnsTheChosenOne() throws Exception {
        freshStart();
        // the phone-state broadcast reaches apps the user let read the phone state
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Default_music_list_activity list = Host.start(Default_music_list_activity.class);
        // The short wait lets posted work run, so the list rows exist before they are read.
        Host.advance(20);
        ListView rows = list.findViewById(R.id.listView);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.textView1)).getText().toString());
        }
        // The names are sorted before comparing, so the test doesn't depend on the order the rows
        // appear in.
        names.sort(null);
        assertEquals(Arrays.asList("Bright Tone", "Happiness", "Soft Tone"), names);

        int happiness = row(rows, "Happiness");
        RingtoneAdapter adapter = (RingtoneAdapter) rows.getAdapter();
        rows.getChildAt(happiness).findViewById(R.id.imageView1).performClick();
        assertTrue(adapter.mediaPlayer.isPlaying());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        Host.advance(20);
        // The ringing state delivered through the phone-state broadcast has to stop the preview;
        // this only reaches the app because of the permission granted above.
        assertFalse(adapter.mediaPlayer.isPlaying());

        // no audios folder yet: the pick makes it
        assertTrue(new File(Host.storage(), "Photo Videos Maker/audios").delete());
        rows.performItemClick(rows.getChildAt(happiness), happiness, happiness);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        File copy = new File(shadowOf(list).getResultIntent().getStringExtra("audiopath"));
        assertEquals(new File(Host.storage(), "Photo Videos Maker/audios"), copy.getParentFile());
        try (InputStream asset = list.getAssets().open("ringtones/Happiness .mp3")) {
            // Matching byte counts show the whole asset was copied into the result file.
            assertEquals(asset.available(), copy.length());
        }
    }

    @Test
    public void chosenToneBecomesTheShowsMusic() {
        ActivityController<PreviewActivity> controller = open(RED);
        PreviewActivity editor = controller.get();
        String tone = chooseTone(controller, "Soft Tone");
        assertEquals(tone, AppConfig.musicPath);
        // The expected clip end is 4 seconds for this tone, and the editor's preview image stays
        // on the red photo after the music changes.
        assertEquals(4, AppConfig.clipEndSeconds);
        assertEquals(DataSource.toDataSource(tone), shadowOf(editor.mediaPlayer).getDataSource());
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(RED, colour(shown(editor.previewImage)));
    }

    @Test
    public void devicePickOfAnMp3BecomesTheMusicAnotherTypeIsRefused() {
        PreviewActivity editor = open(RED).get();
        // The current music path is saved first so the refused pick can be shown to leave it
        // unchanged.
        String sample = AppConfig.musicPath;
        editor.findViewById(R.id.lin_music).performClick();
        editor.findViewById(R.id.gallery_music).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(10, asked.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        assertEquals("audio/*", asked.intent.getType());

        File wav = Host.audio("Music/tune.wav", 2);
        // The WAV is refused by a toast and nothing changes, even though the result code is OK.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(audioUri(wav)));
        assertEquals("Please select mp3 file only for audio and try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(sample, AppConfig.musicPath);

        File song = Host.audio("Music/song.mp3", 5);
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(audioUri(song)));
        Host.advance(20);
        assertEquals(song.getAbsolutePath(), AppConfig.musicPath);
        // The clip end follows the picked file: the 5 given when making song.mp3 comes back as 5
        // seconds.
        assertEquals(5, AppConfig.clipEndSeconds);
        assertTrue(editor.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(song.getAbsolutePath()), shadowOf(editor.mediaPlayer).getDataSource());
    }

    /** The list row showing a tone's name. */
    /** The content uri the device's media database gives an audio file, as a picker returns it. */
    private static Uri audioUri(File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?",
                new String[]{file.getAbsolutePath()}, null)) {
            // The file has to be in the media database for a content uri to exist, so the test
            // fails here if it isn't indexed.
            assertTrue(cursor.moveToFirst());
            // A picker hands back a content uri rather than a file path, so the editor has to
            // resolve the id back to the file itself.
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        }
    }
}
