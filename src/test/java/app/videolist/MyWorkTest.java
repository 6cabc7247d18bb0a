/*
 * Drives My_Work under Robolectric with sample media placed in each tool's output folder, checking
 * the tab strip, page classes, row names, viewer intents, and the share and delete dialogs.
 * FOLDERS and PAGES are parallel arrays indexed by tab position, and GIF, MP3 and ROTATE name the
 * positions whose rules differ. setUp prepares three sample files through Host, and copy places
 * them under the path that folder builds for a tab. Each check goes through tap, rows and names,
 * which lay the shown page's ListView out at a fixed size so that its row views exist to be read.
 */
package app.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;
import com.brabera.photo.maker.slideshow.editor.videoeditor.AudioPlayer;
import com.brabera.photo.maker.slideshow.editor.videoeditor.GifPlayer;
import com.brabera.photo.maker.slideshow.editor.videoeditor.My_Work;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoEditor;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoViewActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * My_Work's ten tabs over files made with ffmpeg in each tool's folder: opening it from the video
 * editor, each tab's list, its row tap, share and delete, and which files each tab keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    static final int[] FOLDERS = {R.string.v_compress, R.string.v_converter, R.string.v_mute, R.string.v_gif,
            R.string.mpthree, R.string.v_audio_video, R.string.v_rotate, R.string.v_fast, R.string.v_mirror, R.string.v_reverse};
    static final Class<?>[] PAGES = {VideoCompressFragment.class, VideoConverterFragment.class, MuteVideoFragment.class,
            GifVideoFragment.class, Mp3ListFragment.class, AudioVideoFragment.class, VideoListFragment.class,
            FastVideoFragment.class, MirrorVideoFragment.class, ReverseVideoFragment.class};
    /**
     * Tab positions in FOLDERS and PAGES: 3 is the gif tab, 4 the mp3 tab and 6 the rotate tab.
     */
    static final int GIF = 3, MP3 = 4, ROTATE = 6;
    private Application app;
    private File video, gif, mp3;

    @Before
    public void setUp() {
        app = Host.install();
        video = Host.video("samples/v.mp4", 1);
        // A one-second 160x120 test pattern at 10 frames per second, made from ffmpeg's lavfi
        // testsrc source.
        gif = Host.ffmpeg("samples/g.gif", "-f", "lavfi", "-i", "testsrc=s=160x120:r=10:d=1");
        mp3 = Host.audio("samples/a.mp3", 2);
    }

    @Test
    public void creationOpensTenTabsWhoseTapOrSwipeShowsTheirList() throws IOException {
        // Only the gif and mp3 folders get a file here, so each of those two tabs has one row to
        // check.
        copy(GIF, "a.gif");
        copy(MP3, "a.mp3");
        VideoEditor editor = Host.start(VideoEditor.class);
        editor.findViewById(R.id.creation).performClick();
        My_Work work = (My_Work) Host.follow(editor);
        TabLayout tabs = work.findViewById(R.id.tab_layout);
        assertEquals(10, tabs.getTabCount());
        assertTrue(Host.screen(work).contains("text: Video To MP3\n"));
        // The first page shown is the compress tab, at index 0.
        assertTrue(page(work) instanceof VideoCompressFragment);

        tap(work, GIF);
        assertTrue(page(work) instanceof GifVideoFragment);
        assertEquals(Arrays.asList("a.gif"), names(work));

        // A right-to-left drag moves from tab 3 to the next one, 4, without touching the tab
        // strip.
        swipeLeft(work);
        assertEquals(MP3, My_Work.pager.getCurrentItem());
        assertTrue(page(work) instanceof Mp3ListFragment);
        assertEquals(Arrays.asList("a.mp3"), names(work));

        work.findViewById(R.id.btnBack).performClick();
        Intent back = shadowOf(work).getNextStartedActivity();
        assertEquals(VideoEditor.class.getName(), back.getComponent().getClassName());
        // Masking with the two flags checks that both are set, while letting any other flags
        // through.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                back.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(work.isFinishing());
    }

    @Test
    public void eachTabListsItsFilesAndOpensSharesAndDeletesThem() throws IOException {
        // Three files go into each folder, with the extension of the tab's kind.
        for (int tab = 0; tab < 10; tab++) {
            for (String name : new String[]{"a", "b", "c"}) {
                copy(tab, name + (tab == GIF ? ".gif" : tab == MP3 ? ".mp3" : ".mp4"));
            }
        }
        My_Work work = Host.start(My_Work.class);
        for (int tab = 0; tab < 10; tab++) {
            tap(work, tab);
            assertEquals(PAGES[tab], page(work).getClass());
            // newest first as the code orders them: the reverse of the folder's listing
            List<String> expected = new ArrayList<>(Arrays.asList(folder(tab).list()));
            Collections.reverse(expected);
            assertEquals(expected, names(work));

            // Row 0 is the newest file; the mp3 tab opens AudioPlayer with "path", the gif tab
            // GifPlayer, and the rest VideoViewActivity1, both of those with "videourl".
            rows(work).get(0).performClick();
            Intent open = shadowOf(work).getNextStartedActivity();
            Class<?> viewer = tab == GIF ? GifPlayer.class : tab == MP3 ? AudioPlayer.class : VideoViewActivity1.class;
            assertEquals(viewer.getName(), open.getComponent().getClassName());
            assertEquals(new File(folder(tab), expected.get(0)).getAbsolutePath(), open.getStringExtra(tab == MP3 ? "path" : "videourl"));
            // The mp3 tab's share and delete are not exercised here, so the loop moves on.
            if (tab == MP3) {
                continue;
            }

            rows(work).get(0).findViewById(R.id.shareIcon).performClick();
            // The started intent wraps the ACTION_SEND one under EXTRA_INTENT, as a chooser does.
            Intent send = shadowOf(work).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // Querying the content URI shows which file is shared: its display name must equal row
            // 0's name.
            try (Cursor shared = app.getContentResolver().query(stream, null, null, null, null)) {
                assertTrue(shared.moveToFirst());
                assertEquals(expected.get(0), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            }

            File middle = new File(folder(tab), expected.get(1));
            // Cancel on row 1's dialog must leave both the file and the list as they were.
            dialogOf(rows(work).get(1)).findViewById(R.id.tvCancel).performClick();
            assertTrue(middle.exists());
            assertEquals(expected, names(work));

            // OK deletes the middle file and its row, so the list loses index 1.
            dialogOf(rows(work).get(1)).findViewById(R.id.tvok).performClick();
            assertFalse(middle.exists());
            expected.remove(1);
            assertEquals(expected, names(work));
            // Row 1 now holds the former row 2; opening it shows that the adapter shifted its
            // positions with the delete rather than keeping a stale row.
            rows(work).get(1).performClick();
            assertEquals(new File(folder(tab), expected.get(1)).getAbsolutePath(),
                    shadowOf(work).getNextStartedActivity().getStringExtra("videourl"));
        }
    }

    @Test
    public void eachTabKeepsOnlyItsOwnKindOver10KB() throws IOException {
        for (int tab = 0; tab < 10; tab++) {
            String ext = tab == GIF ? ".gif" : tab == MP3 ? ".mp3" : ".mp4";
            copy(tab, "kept" + ext);
            // An upper-case extension such as "upper.MP4" gets the right sample through copy but
            // must not be listed, so the tabs match extensions case-sensitively.
            copy(tab, "upper" + ext.toUpperCase());
            try (FileOutputStream out = new FileOutputStream(new File(folder(tab), "small" + ext))) {
                // 11263 bytes is one byte short of the broken file's 11264 (11 × 1024), so in the
                // mp4 tabs the two zero-filled files differ only by that byte, and only the larger
                // is kept.
                out.write(new byte[11263]);
            }
            if (tab == GIF || tab == MP3) {
                // A real video in the gif and mp3 folders must not show on those tabs.
                Files.copy(video.toPath(), new File(folder(tab), "video.mp4").toPath());
            } else {
                // over 10 KB but no video that can be read, as one still being written
                Files.write(new File(folder(tab), "broken.mp4").toPath(), new byte[11264]);
            }
        }
        // Only the rotate tab also lists .mkv files.
        copy(ROTATE, "kept.mkv");
        My_Work work = Host.start(My_Work.class);
        for (int tab = 0; tab < 10; tab++) {
            tap(work, tab);
            String ext = tab == GIF ? "gif" : tab == MP3 ? "mp3" : "mp4";
            // Expected per tab: kept.<ext>, kept.mkv on rotate, and broken.mp4 on each video tab;
            // these are compared as sets, since order is not under test here.
            List<String> kept = new ArrayList<>(tab == ROTATE ? Arrays.asList("kept.mp4", "kept.mkv") : Arrays.asList("kept." + ext));
            if (tab != GIF && tab != MP3) {
                kept.add("broken.mp4");
            }
            assertEquals("tab " + tab, new HashSet<>(kept), new HashSet<>(names(work)));
        }
    }

    @Test
    public void aTabShownAgainWhileItsFirstScanRunsListsItsFilesOnceNewestFirst() throws IOException {
        // the tabs whose pages share their lists
        int[] shared = {0, GIF, MP3, 5, ROTATE, 8};
        for (int tab : shared) {
            for (String name : new String[]{"a", "b", "c"}) {
                copy(tab, name + (tab == GIF ? ".gif" : tab == MP3 ? ".mp3" : ".mp4"));
            }
        }
        My_Work work = Host.start(My_Work.class);
        for (int tab : shared) {
            // Any tab other than the one under test, so that the tab is left and then shown again.
            int other = tab == 0 ? 1 : 0;
            tap(work, other);
            // other work ahead of the scans on the app's background thread
            CountDownLatch busy = new CountDownLatch(1);
            // While it waits on busy, later tasks sent through the default AsyncTask executor wait
            // behind it, since that executor runs one task at a time.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        busy.await();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    return null;
                }
            }.execute();
            // Shows the tab, leaves it and shows it again before any scan can run, so two scans of
            // the same folder are pending at once.
            for (int shown : new int[]{tab, other, tab}) {
                click(work, shown);
                // Runs the main-thread work of each click while the background stays blocked.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Releases the blocker so that the queued scans run.
            busy.countDown();
            // both scans end before the main thread takes their results
            Host.drain();
            Host.settle();
            List<String> expected = new ArrayList<>(Arrays.asList(folder(tab).list()));
            Collections.reverse(expected);
            // Each file must appear exactly once, in reverse listing order, even though two scans
            // fill the shared list.
            assertEquals("tab " + tab, expected, names(work));
        }
    }

    /** Copies the sample of the tab's kind (by the name's extension) into the tab's folder. */
    private void copy(int tab, String name) throws IOException {
        String lower = name.toLowerCase();
        // The sample is chosen on the lower-cased name, so "upper.MP4" still gets the video.
        File sample = lower.endsWith("gif") ? gif : lower.endsWith("mp3") ? mp3 : video;
        // mkdirs creates the whole folder path on first use.
        folder(tab).mkdirs();
        Files.copy(sample.toPath(), new File(folder(tab), name).toPath());
    }

    /** ext/<app_name>/<the tab's folder string> */
    private File folder(int tab) {
        return new File(Host.storage(), app.getString(R.string.app_name) + "/" + app.getString(FOLDERS[tab]));
    }

    /**
     * tap settles after the click; click alone leaves the work queued, which the shared-list test
     * needs.
     */
    private static void tap(My_Work work, int tab) {
        click(work, tab);
        Host.settle();
    }

    private static void click(My_Work work, int tab) {
        TabLayout tabs = work.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
    }

    private static void swipeLeft(My_Work work) {
        View pager = My_Work.pager;
        // Width is floored at 300 px in case the pager has not been laid out; the finger goes down
        // at 90%, passes 50% and lifts at 10%, e.g. at 270, 150 and 30 px.
        float w = Math.max(pager.getWidth(), 300), y = pager.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0.9f}, {MotionEvent.ACTION_MOVE, 0.5f}, {MotionEvent.ACTION_UP, 0.1f}}) {
            MotionEvent event = MotionEvent.obtain(t, t, (int) step[0], w * step[1], y, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        Host.settle();
    }

    private static Fragment page(My_Work work) {
        return work.getFragmentManager().findFragmentById(My_Work.pager.getId());
    }

    /** The shown tab's rows, laid out by its list. */
    private static List<View> rows(My_Work work) {
        View root = page(work).getView();
        ListView list = root.findViewById(R.id.lvImageList);
        // Pages without lvImageList are read through songlist.
        list = list != null ? list : (ListView) root.findViewById(R.id.songlist);
        // An exact 480 by 2000 measure and layout make the ListView create its row children, so
        // getChildAt finds them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(My_Work work) {
        List<String> names = new ArrayList<>();
        for (View row : rows(work)) {
            TextView name = row.findViewById(R.id.textViewName);
            // Each row names its file in textViewName or, failing that, in videoname.
            names.add((name != null ? name : (TextView) row.findViewById(R.id.videoname)).getText().toString());
        }
        return names;
    }

    /** Taps the row's delete icon; the confirmation dialog it shows. */
    private static Dialog dialogOf(View row) {
        row.findViewById(R.id.deleteIcon).performClick();
        Host.settle();
        // The delete icon's dialog is the one ShadowDialog saw last.
        return ShadowDialog.getLatestDialog();
    }
}
