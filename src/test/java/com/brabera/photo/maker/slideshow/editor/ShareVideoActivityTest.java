/*
 * Starts the share screen on a video file in the app's output folder, then checks, in this order,
 * that it plays at once, that the preview button pauses it, that Share offers a chooser whose SEND
 * intent carries a content uri that reads back the file's exact bytes, and that a confirmed delete
 * removes the file and returns to the home screen.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoActivityTest {
    @Test
    public void playsSharesAndDeletesTheCreatedVideo() throws Exception {
        Application app = Host.install();
        File video = Host.video("Photo Videos Maker/Photo Videos Maker/MyVideo_7.mp4", 2);
        ShareVideoActivity activity = Host.start(ShareVideoActivity.class,
                new Intent(app, ShareVideoActivity.class).putExtra("videoUrl", video.getPath()));
        VideoView player = activity.findViewById(R.id.vvScreen);
        // Playback must already be running once the activity is up, so the check after the click
        // is a real change of state.
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.ivBtnPreview).performClick();
        assertFalse(player.isPlaying());

        // Share: a chooser over a SEND of the video's content uri, which reads back the file.
        activity.findViewById(R.id.ivBtnNext).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Reading through the content resolver proves the uri leads to this very file, not just
        // that it has the right scheme.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }

        // Delete, confirmed: the file goes and the home screen opens.
        activity.findViewById(R.id.imgDeleteVideo).performClick();
        // The OK view is looked up on the most recent dialog, so no other dialog may open between
        // the delete click and this one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvok).performClick();
        assertFalse(video.exists());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
