package com.brabera.photo.maker.slideshow.editor.host;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the device's media framework knows of a file, read with the machine's ffprobe and ffmpeg:
 * duration, tags, picture size and frames. Also turns the sources the app hands to the media
 * classes (paths, file and content uris, file descriptors) into files.
 */
final class Media {

    private static final Map<String, Media> CACHE = new ConcurrentHashMap<>();

    final File file;
    /** Milliseconds, or -1 when the file has no duration (a still picture). */
    long duration = -1;
    boolean video, audio;
    int width, height;
    String title, artist, album;

    private Media(File file) {
        this.file = file;
    }

    /** What ffprobe reads of the file, or null when it is no media at all. */
    static Media of(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
        Media cached = CACHE.get(key);
        if (cached != null) {
            return cached;
        }
        Media media = new Media(file);
        String out = run("ffprobe", "-v", "error", "-show_entries",
                "format=duration:format_tags=title,artist,album:stream=codec_type,width,height",
                "-of", "default=nw=1", file.getAbsolutePath());
        if (out == null) {
            return null;
        }
        for (String line : out.split("\n")) {
            int eq = line.indexOf('=');
            String name = eq < 0 ? line : line.substring(0, eq), value = line.substring(eq + 1);
            if (line.equals("codec_type=video")) {
                media.video = true;
            } else if (line.equals("codec_type=audio")) {
                media.audio = true;
            } else if (name.equals("width") && media.width == 0) {
                media.width = Integer.parseInt(value);
            } else if (name.equals("height") && media.height == 0) {
                media.height = Integer.parseInt(value);
            } else if (name.equals("duration") && !value.equals("N/A")) {
                media.duration = Math.round(Double.parseDouble(value) * 1000);
            } else if (name.equalsIgnoreCase("TAG:title")) {
                media.title = value;
            } else if (name.equalsIgnoreCase("TAG:artist")) {
                media.artist = value;
            } else if (name.equalsIgnoreCase("TAG:album")) {
                media.album = value;
            }
        }
        if (!media.video && !media.audio) {
            return null;
        }
        CACHE.put(key, media);
        return media;
    }

    /** Playable media: audio or video with a duration. */
    boolean playable() {
        return duration > 0;
    }

    /** The frame at timeUs (scaled to fit width x height when they are positive), or null. */
    Bitmap frame(long timeUs, int width, int height) {
        if (!video) {
            return null;
        }
        String at = String.valueOf(Math.max(0, Math.min(timeUs / 1000, duration - 100)) / 1000.0);
        byte[] png = bytes("ffmpeg", "-v", "error", "-ss", at, "-i", file.getAbsolutePath(),
                "-frames:v", "1", "-f", "image2pipe", "-c:v", "png", "-");
        Bitmap bitmap = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** The file behind a path or uri string the app handed over. */
    static File file(String source) {
        if (source.startsWith("content:") || source.startsWith("file:")
                || source.startsWith("android.resource:")) {
            return file(RuntimeEnvironment.getApplication(), Uri.parse(source));
        }
        return new File(source);
    }

    /** The file behind a uri: its path, the _data column its provider gives, or a copy. */
    static File file(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            int data = cursor == null ? -1 : cursor.getColumnIndex("_data");
            if (data >= 0 && cursor.moveToFirst() && cursor.getString(data) != null) {
                return new File(cursor.getString(data));
            }
        } catch (RuntimeException e) {
            // providers without a _data column are read below
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return copy(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A copy of length bytes of fd from offset (an asset inside the package, say). */
    static File file(FileDescriptor fd, long offset, long length) {
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            File copy = File.createTempFile("media", null);
            copy.deleteOnExit();
            try (FileChannel out = new FileOutputStream(copy).getChannel()) {
                channel.transferTo(offset, Math.min(length, channel.size() - offset), out);
            }
            return copy;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static File copy(InputStream in) throws IOException {
        File copy = File.createTempFile("media", null);
        copy.deleteOnExit();
        try (OutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        return copy;
    }

    /** Runs a tool of the machine; its standard output, or null when it fails. */
    static String run(String... command) {
        byte[] out = bytes(command);
        return out == null ? null : new String(out);
    }

    static byte[] bytes(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            process.getInputStream().transferTo(out);
            return process.waitFor() == 0 ? out.toByteArray() : null;
        } catch (IOException | InterruptedException e) {
            return null;
        }
    }
}
