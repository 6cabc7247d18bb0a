package com.brabera.photo.maker.slideshow.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;

import app.themes.AppConfig;
import app.themes.MediaItem;

/**
 * Opens the slideshow editor as the arrange screen does: photos in the device's storage, the
 * sample music copied to the app's audios folder, and the extras it sends.
 */
final class PreviewFixture {
    static final String RED = "0xff0000", GREEN = "0x00ff00", BLUE = "0x0000ff";

    private PreviewFixture() {
    }

    /** The process starts afresh: the app's statics as at start, its folders made as MainActivity does. */
    static void freshStart() {
        Host.install();
        AppConfig.enabled = false;
        AppConfig.cachePath = "";
        AppConfig.pageIndex = 0;
        AppConfig.pageSize = 0;
        AppConfig.autoPlay = true;
        AppConfig.dirty = false;
        PreviewActivity.frameIndex = 0;
        GridBitmaps_Activity.arrangeMode = 0;
        for (String folder : new String[]{"images", "audios", "Photo Videos Maker"}) {
            new File(Host.storage(), "Photo Videos Maker/" + folder).mkdirs();
        }
    }

    /** Starts the editor on one photo per colour and a 6 s sample tune; the first slide is up. */
    static ActivityController<PreviewActivity> open(String... colors) {
        freshStart();
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            File photo = Host.image("DCIM/photo" + i + ".png", colors[i], 64, 48);
            items.add(new MediaItem(i, "", photo.getAbsolutePath(), false));
        }
        File sample = Host.audio("Photo Videos Maker/audios/myaudio_sample.mp3", 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("values", items);
        intent.putExtra("audio_sample", sample.getAbsolutePath());
        intent.putExtra("robin", 0);
        AppConfig.dirty = true;
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        Host.advance(10);
        return controller;
    }

    /** The colour in the middle of what the image view shows (its bitmap), or 0 when empty. */
    static int shown(ImageView view) {
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** RED, GREEN or BLUE (a photo's colour), the channel of pixel that is near full, or null. */
    static String colour(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        return r > 240 && g < 16 && b < 16 ? RED : g > 240 && r < 16 && b < 16 ? GREEN
                : b > 240 && r < 16 && g < 16 ? BLUE : null;
    }

    /** What the view draws, as the video capture draws it. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bound item views of a strip (RecyclerView), in order. */
    static View item(ViewGroup strip, int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            if (android.support.v7.widget.RecyclerView.d(child) == position) {
                return child;
            }
        }
        throw new AssertionError("item " + position + " not shown");
    }

    /** A finger tap in the middle of child, given to parent as the screen gives it. */
    static void tap(ViewGroup parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        float x = c[0] - p[0] + child.getWidth() / 2f;
        float y = c[1] - p[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
