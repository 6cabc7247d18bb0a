/*
 * Resolves each source the app passes to a file, reads it once with Media, and stores the readings
 * as metadata of that source in the base class, which then answers extractMetadata. Frame calls
 * ignore the option and bitmap params and go to Media.frame with the Media kept from the last
 * setDataSource.
 */
package com.brabera.photo.maker.slideshow.editor.host;

import static android.media.MediaMetadataRetriever.*;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.util.Map;

/**
 * MediaMetadataRetriever of the host: metadata and frames of whatever file or uri the app hands
 * it, read with ffprobe and ffmpeg (see {@link Media}). A source that is no media fails as on a
 * device, with IllegalArgumentException.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowRetriever extends ShadowMediaMetadataRetriever {

    /**
     * Media of the last source, read by the frame calls; it stays null until a setDataSource
     * succeeds.
     */
    private Media media;

    @Implementation
    protected void setDataSource(String path) {
        open(toDataSource(path), Media.file(path));
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri) {
        open(toDataSource(context, uri), Media.file(context, uri));
    }

    @Implementation
    protected void setDataSource(String uri, Map<String, String> headers) {
        open(toDataSource(uri, headers), Media.file(uri));
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        open(toDataSource(fd, offset, length), Media.file(fd, offset, length));
    }

    private void open(DataSource source, File file) {
        // Assigned before the check, so a failed setDataSource leaves media null, and later frame
        // calls return null instead of frames of an earlier source.
        media = Media.of(file);
        if (media == null) {
            throw new IllegalArgumentException("setDataSource failed: " + file + " is no media");
        }
        // Still pictures have duration -1, so no duration key is stored for them.
        if (media.duration >= 0) {
            addMetadata(source, METADATA_KEY_DURATION, String.valueOf(media.duration));
        }
        if (media.title != null) {
            addMetadata(source, METADATA_KEY_TITLE, media.title);
        }
        if (media.artist != null) {
            addMetadata(source, METADATA_KEY_ARTIST, media.artist);
        }
        if (media.album != null) {
            addMetadata(source, METADATA_KEY_ALBUM, media.album);
        }
        if (media.audio) {
            addMetadata(source, METADATA_KEY_HAS_AUDIO, "yes");
        }
        // Size keys are stored only for video, so audio-only files report no width or height.
        if (media.video) {
            addMetadata(source, METADATA_KEY_HAS_VIDEO, "yes");
            addMetadata(source, METADATA_KEY_VIDEO_WIDTH, String.valueOf(media.width));
            addMetadata(source, METADATA_KEY_VIDEO_HEIGHT, String.valueOf(media.height));
        }
        // Selecting the source last makes the metadata just stored the set that later lookups
        // read.
        setDataSource(source);
    }

    @Implementation
    protected Bitmap getFrameAtTime() {
        // With timeUs -1, Media.frame divides to 0 ms and clamps to the start, giving the first
        // frame; the option is not used.
        return getFrameAtTime(-1, OPTION_CLOSEST_SYNC);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        // Width and height of 0 mean no scaling. The time is clamped to 100 ms before the end, so
        // timeUs 5,000,000 on a 3000 ms file asks for 2.9 s.
        return media == null ? null : media.frame(timeUs, 0, 0);
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option, BitmapParams params) {
        return getFrameAtTime(timeUs, option);
    }

    @Implementation
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        return media == null ? null : media.frame(timeUs, width, height);
    }

    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height, BitmapParams params) {
        return getScaledFrameAtTime(timeUs, option, width, height);
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        // No embedded picture is read, so every call returns null.
        return null;
    }
}
