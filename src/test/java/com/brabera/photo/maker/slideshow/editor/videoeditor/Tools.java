package com.brabera.photo.maker.slideshow.editor.videoeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Inputs and checks for the video tool tests: tiny media made with ffmpeg, the user's way from
 * the tool menu to a tool screen, and what ffprobe and ffmpeg read of the files the tools write.
 */
final class Tools {
    static final int W = 160, H = 120;

    private Tools() {
    }

    /** A 2 s 160x120 test picture at 10 fps with a 440 Hz tone. */
    static File video(String path) {
        return Host.ffmpeg(path, "-f", "lavfi", "-i", "testsrc=s=" + W + "x" + H + ":r=10:d=2", "-f", "lavfi",
                "-i", "sine=f=440:d=2", "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-shortest");
    }

    /** Deletes the app's folder that the menu made, as before a first run that has none. */
    static void noAppFolder() {
        try (Stream<Path> files = Files.walk(new File(Host.storage(), "Video Maker").toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(path -> assertTrue(path.toFile().delete()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a tile of a fresh tool menu, then the first video of the picker; the tool screen. */
    static Activity open(int tile) {
        VideoEditor menu = Host.start(VideoEditor.class);
        menu.findViewById(tile).performClick();
        SelectVideoActivity picker = (SelectVideoActivity) Host.follow(menu);
        row(picker).performClick();
        return Host.follow(picker);
    }

    /** The picker's first row, as its adapter makes it. */
    static View row(SelectVideoActivity picker) {
        ListView list = picker.findViewById(R.id.VideogridView);
        assertNotNull("no videos listed", list.getAdapter());
        return list.getAdapter().getView(0, null, list);
    }

    /**
     * Taps the tool's button and waits for the screen it opens with the written file; the HUD
     * shows while the tool works.
     */
    static Intent run(Activity tool, int button) {
        tool.findViewById(button).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        waitFor(() -> shadowOf(tool).peekNextStartedActivity() != null);
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertTrue(tool.isFinishing());
        assertFalse(hud.isShowing());
        return next;
    }

    /** Runs the main looper and the background work until done holds. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            Host.settle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** ffprobe's values of the entries (e.g. "stream=codec_name"), one a line. */
    static String probe(File file, String entries) {
        return new String(run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1",
                file.getAbsolutePath())).trim();
    }

    static double duration(File file) {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** Frame n of a video as W*H grey bytes. */
    static byte[] frame(File file, int n) {
        return run("ffmpeg", "-v", "error", "-i", file.getAbsolutePath(), "-vf", "select=eq(n\\," + n + ")",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
    }

    /** Where a pixel of the output came from in the input. */
    interface Mapping {
        int[] from(int x, int y);
    }

    /** Mean grey difference of out(x, y) and in(map(x, y)) inside the central disc of radius 50. */
    static double diff(byte[] out, byte[] in, Mapping map) {
        return diff(out, W, H, in, map);
    }

    /** The same for an output frame of width w and height h. */
    static double diff(byte[] out, int w, int h, byte[] in, Mapping map) {
        double sum = 0;
        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - w / 2 + 0.5, dy = y - h / 2 + 0.5;
                if (dx * dx + dy * dy <= 2500) {
                    int[] p = map.from(x, y);
                    sum += Math.abs((out[y * w + x] & 0xff) - (in[p[1] * W + p[0]] & 0xff));
                    count++;
                }
            }
        }
        return sum / count;
    }

    static byte[] run(String... command) {
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            process.getInputStream().transferTo(out);
            process.waitFor();
            return out.toByteArray();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
