package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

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
        // Animation frames come as the clock moves, not all at once when the looper idles.
        ShadowChoreographer.setPaused(true);
        AppConfig.musicChosen = false;
        AppConfig.musicPath = "";
        AppConfig.clipEndSeconds = 0;
        AppConfig.clipStartSeconds = 0;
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
        return openWith("myaudio_sample.mp3", colors);
    }

    /** The same with the sample tune under another name (its extension gives its type). */
    static ActivityController<PreviewActivity> openWith(String sampleName, String... colors) {
        freshStart();
        ArrayList<MediaItem> items = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            File photo = Host.image("DCIM/photo" + i + ".png", colors[i], 64, 48);
            items.add(new MediaItem(i, "", photo.getAbsolutePath(), false));
        }
        File sample = Host.audio("Photo Videos Maker/audios/" + sampleName, 6);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("values", items);
        intent.putExtra("audio_sample", sample.getAbsolutePath());
        intent.putExtra("robin", 0);
        AppConfig.dirty = true;
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        Host.advance(20);
        return controller;
    }

    /**
     * Opens the app's music list from the editor (request 11), taps the named tone, hands its
     * result back to the editor and resumes it; returns the tone's copied path ("audiopath").
     */
    static String chooseTone(ActivityController<PreviewActivity> controller, String name) {
        PreviewActivity editor = controller.get();
        editor.findViewById(R.id.lin_music).performClick();
        editor.findViewById(R.id.default_music).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(11, asked.requestCode);
        controller.pause();
        Default_music_list_activity list = Host.start(Default_music_list_activity.class, asked.intent);
        Host.advance(20);
        ListView rows = list.findViewById(R.id.listView);
        int row = row(rows, name);
        rows.performItemClick(rows.getChildAt(row), row, row);
        Intent result = shadowOf(list).getResultIntent();
        shadowOf(editor).receiveResult(asked.intent, shadowOf(list).getResultCode(), result);
        controller.resume();
        Host.advance(20);
        return result.getStringExtra("audiopath");
    }

    /** The position of the named tone in the music list. */
    static int row(ListView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.textView1)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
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

    /** Moves the clock in 50 ms steps until done holds; returns the time it took. */
    static long until(BooleanSupplier done, long limitMs) {
        long start = SystemClock.uptimeMillis();
        while (!done.getAsBoolean()) {
            if (SystemClock.uptimeMillis() - start > limitMs) {
                throw new AssertionError("not within " + limitMs + " ms");
            }
            Host.advance(50);
        }
        return SystemClock.uptimeMillis() - start;
    }

    /** The item view of a strip (RecyclerView) at an adapter position. */
    static View item(ViewGroup strip, int position) {
        return item((android.support.v7.widget.RecyclerView) strip, strip, position);
    }

    private static View item(android.support.v7.widget.RecyclerView strip, View view, int position) {
        if (strip.getChildAdapterPosition(view) == position) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = item(strip, ((ViewGroup) view).getChildAt(i), position);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls a strip to show target (a view of one of its items), then taps it with a finger. */
    static void tap(ViewGroup strip, View target) {
        View scroller = strip.getChildAt(0);
        int[] at = new int[2];
        int[] to = new int[2];
        target.getLocationInWindow(to);
        scroller.getLocationInWindow(at);
        scroller.scrollBy(to[0] - at[0], 0);
        Host.advance(20);
        strip.getLocationInWindow(at);
        target.getLocationInWindow(to);
        float x = to[0] - at[0] + target.getWidth() / 2f;
        float y = to[1] - at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.advance(20);
    }
}
