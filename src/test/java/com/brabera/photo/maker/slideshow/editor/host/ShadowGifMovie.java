/*
 * Builds a Movie whose shadow holds every frame of the file as a bitmap and answers the Movie
 * calls from them. decodeFile reads the size and duration through Media, has ffmpeg dump raw RGBA
 * frames and cuts them into bitmaps. setTime only stores a time, which draw() maps to a frame.
 * width() and height() read the first frame, so they need a movie made by decodeFile.
 */
package com.brabera.photo.maker.slideshow.editor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Movie of the host (Robolectric has none): a GIF file decoded with the machine's ffmpeg into
 * its frames, spread evenly over the duration ffprobe reads; draw() paints the frame of the time
 * set last.
 */
@Implements(Movie.class)
public class ShadowGifMovie {
    private Bitmap[] frames;
    private int duration;
    private int time;

    @Implementation
    protected static Movie decodeFile(String path) {
        Media media = Media.of(new File(path));
        if (media == null || media.width <= 0) {
            return null;
        }
        int width = media.width, height = media.height;
        byte[] rgba = Media.bytes("ffmpeg", "-v", "error", "-i", path, "-f", "rawvideo", "-pix_fmt", "rgba", "-");
        // Each frame takes width*height*4 bytes, so a 10x10 GIF of 3 frames gives 1200 bytes and
        // count 3; a trailing partial frame is dropped by the integer division.
        int count = rgba == null ? 0 : rgba.length / (width * height * 4);
        if (count == 0) {
            return null;
        }
        // The long-argument constructor makes a Movie without any native decoding; the shadow
        // extracted from it carries the frames.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ReflectionHelpers.ClassParameter.from(long.class, 1L));
        ShadowGifMovie shadow = Shadow.extract(movie);
        shadow.frames = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            shadow.frames[i] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            shadow.frames[i].copyPixelsFromBuffer(ByteBuffer.wrap(rgba, i * width * height * 4, width * height * 4));
        }
        shadow.duration = (int) media.duration;
        return movie;
    }

    @Implementation
    protected int width() {
        return frames[0].getWidth();
    }

    @Implementation
    protected int height() {
        return frames[0].getHeight();
    }

    @Implementation
    protected int duration() {
        return duration;
    }

    @Implementation
    protected boolean setTime(int time) {
        this.time = time;
        return true;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        draw(canvas, x, y, null);
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y, Paint paint) {
        // The index is the time's share of the duration times the frame count, widened to long
        // before multiplying. With duration 1000, 4 frames and time 600 it is frame 2, any time
        // from 1000 on clamps to 3, and with no duration frame 0 is always shown.
        int frame = duration <= 0 ? 0 : Math.min(frames.length - 1, (int) ((long) time * frames.length / duration));
        canvas.drawBitmap(frames[frame], x, y, paint);
    }
}
