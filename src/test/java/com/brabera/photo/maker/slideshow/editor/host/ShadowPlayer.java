/*
 * Wraps the setDataSource overloads of Robolectric's MediaPlayer shadow. Each one turns its source
 * into a local file through Media, registers that file's duration as the media info of the
 * matching DataSource, and then lets the base class take the source. The base class looks up the
 * info stored for a source, so it is registered before super is called.
 */
package com.brabera.photo.maker.slideshow.editor.host;

import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * MediaPlayer of the host: any file or uri the app hands it plays for the duration ffprobe reads
 * (prepares at once, completes after that much clock time). A source that is no media fails in
 * setDataSource with IOException.
 */
@Implements(MediaPlayer.class)
public class ShadowPlayer extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        // toDataSource(path) builds the same key the base class makes from the path, while
        // Media.file resolves content and file uri strings to the file behind them.
        know(toDataSource(path), Media.file(path));
        super.setDataSource(path);
    }

    @Implementation(minSdk = Build.VERSION_CODES.O)
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IOException {
        know(toDataSource(context, uri, headers, cookies), Media.file(context, uri));
        super.setDataSource(context, uri, headers, cookies);
    }

    @Implementation
    protected void setDataSource(String uri, Map<String, String> headers) throws IOException {
        know(toDataSource(uri, headers), Media.file(uri));
        super.setDataSource(uri, headers);
    }

    @Implementation
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        know(toDataSource(fd, offset, length), Media.file(fd, offset, length));
        super.setDataSource(fd, offset, length);
    }

    @Implementation(minSdk = Build.VERSION_CODES.N)
    protected void setDataSource(AssetFileDescriptor afd) throws IOException {
        // The descriptor is copied to a temporary file of at most length bytes from the start
        // offset, so an asset inside the package can be probed like any file.
        know(toDataSource(afd), Media.file(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()));
        super.setDataSource(afd);
    }

    private static void know(DataSource source, File file) throws IOException {
        Media media = Media.of(file);
        // Media.file can give null when a uri can't be read, and Media.of then gives null too;
        // that case, non-media and a still picture (duration -1) all throw IOException.
        if (media == null || !media.playable()) {
            throw new IOException("setDataSource failed: " + file + " is no media");
        }
        // The duration in milliseconds is narrowed to int; the 0 is the preparation delay, so
        // prepare completes without waiting.
        addMediaInfo(source, new MediaInfo((int) media.duration, 0));
    }
}
