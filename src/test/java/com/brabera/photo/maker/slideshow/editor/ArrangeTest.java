/*
 * Drives the arrange screen through the real app flow and checks what it does to the picked
 * photos. Each test starts from three generated 64×48 images, goes home → picker → Next through
 * open(), and then acts on the resulting GridBitmaps_Activity. Drag checks work on the grid's
 * adapter order read by order(), with synthetic touches from touch() aimed at cell centres.
 * Fit/crop checks read both the saved "arrange" preference and each cell's scale type. Done checks
 * read the intent handed to PreviewActivity.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brabera.photo.maker.slideshow.editor.dynamicgrid.DynamicGridView;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import app.themes.DisplayUtil;
import app.themes.MediaItem;

/**
 * The arrange screen reached from the picker: the chosen photos in a 3-column grid, reordered by a
 * long-press drag, removed by their delete mark, shown fit or cropped, and handed on by Done.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeTest {
    private final String[] photos = new String[3];

    @Before
    public void setUp() {
        // Must run before the images are made, because the image paths are taken from the storage
        // it sets up.
        Host.install();
        photos[0] = Host.image("DCIM/a.jpg", "0xE53935", 64, 48).getPath();
        photos[1] = Host.image("DCIM/b.jpg", "0x43A047", 64, 48).getPath();
        photos[2] = Host.image("DCIM/c.jpg", "0x1E88E5", 64, 48).getPath();
    }

    @Test
    public void dragReordersAndDeleteRemoves() {
        GridBitmaps_Activity arrange = open();
        DynamicGridView grid = arrange.findViewById(R.id.dynamic_grid);
        // The grid is expected to show all three picks on one row, in pick order, with each cell a
        // third of the screen width.
        assertEquals(3, grid.getNumColumns());
        assertEquals(3, grid.getChildCount());
        assertArrayEquals(photos, order(grid));
        ImageView cell = grid.getChildAt(0).findViewById(R.id.item_img);
        assertEquals(DisplayUtil.getScreenWidth(arrange) / 3, cell.getLayoutParams().width);

        View first = grid.getChildAt(0), last = grid.getChildAt(2);
        touch(grid, MotionEvent.ACTION_DOWN, first);
        // Holding the press for a second is what puts the grid into edit mode; without the wait
        // the move below would be an ordinary scroll.
        Host.advance(1000);
        assertTrue(grid.editMode);
        touch(grid, MotionEvent.ACTION_MOVE, last);
        touch(grid, MotionEvent.ACTION_UP, last);
        Host.settle();
        assertFalse(grid.editMode);
        // Dropping the first cell on the last one moves photos[0] to the end and shifts the other
        // two forward: [0,1,2] becomes [1,2,0].
        assertArrayEquals(new String[]{photos[1], photos[2], photos[0]}, order(grid));

        // Index 1 of [1,2,0] holds photos[2], so deleting it leaves [1,0].
        grid.getChildAt(1).findViewById(R.id.grid_delete_img).performClick();
        Host.settle();
        assertArrayEquals(new String[]{photos[1], photos[0]}, order(grid));
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void fitAndCropSwitchTheCellsAndAreSaved() {
        GridBitmaps_Activity arrange = open();
        DynamicGridView grid = arrange.findViewById(R.id.dynamic_grid);
        arrange.findViewById(R.id.original).performClick();
        Host.settle();
        // The -1 default makes the check fail if nothing was written; "original" stores 1 and
        // "scaled" stores 0.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(arrange).getInt("arrange", -1));
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) grid.getChildAt(0).findViewById(R.id.item_img)).getScaleType());

        arrange.findViewById(R.id.scaled).performClick();
        Host.settle();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(arrange).getInt("arrange", -1));
        assertEquals(ImageView.ScaleType.CENTER_CROP, ((ImageView) grid.getChildAt(0).findViewById(R.id.item_img)).getScaleType());
    }

    @Test
    public void doneOpensTheEditorWithThePhotosAndTheSampleAudio() throws Exception {
        GridBitmaps_Activity arrange = open();
        arrange.findViewById(R.id.toolbardone).performClick();
        // Done goes on when its bounce animation ends.
        Host.advance(1000);
        Intent preview = shadowOf(arrange).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<?> items = (ArrayList<?>) preview.getSerializableExtra("values");
        assertEquals(3, items.size());
        for (int i = 0; i < 3; i++) {
            // Ids follow list position from 0 and paths keep pick order, so the editor receives
            // the photos in the order they were chosen.
            assertEquals(i, ((MediaItem) items.get(i)).id);
            assertEquals(photos[i], ((MediaItem) items.get(i)).path);
        }
        File audio = new File(preview.getStringExtra("audio_sample"));
        // Done copies the bundled tune into the app's audios folder; comparing byte counts with
        // the asset checks the copy is complete.
        assertEquals(new File(Host.storage(), "Photo Videos Maker/audios"), audio.getParentFile());
        try (InputStream asset = arrange.getAssets().open("ringtones/Happiness .mp3")) {
            assertEquals(asset.available(), audio.length());
        }
        // The tail of the test checks that Done hands the editor "robin" as 0 and then finishes
        // the arrange screen.
        assertEquals(0, preview.getIntExtra("robin", -1));
        assertTrue(arrange.isFinishing());
    }

    /** Home, the picker with the three photos chosen in order, then Next. */
    private GridBitmaps_Activity open() {
        // The order of the outer loop is the pick order, which the tests later expect back in the
        // grid and in the editor's list.
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(R.id.gallery).performClick();
        android.app.Activity gallery = Host.follow(main);
        it.sephiroth.android.library.widget.HListView list = gallery.findViewById(R.id.hListView1);
        for (String photo : photos) {
            for (int i = 0; i < list.getCount(); i++) {
                if (photo.equals(list.getAdapter().getItem(i))) {
                    // Rows are matched by adapter item, the file path, rather than by position, so
                    // the list's sort order doesn't matter.
                    list.getChildAt(i).performClick();
                }
            }
            Host.settle();
            // Each pick raises a dialog that has to be confirmed before the next pick can be made.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            Host.settle();
        }
        // The photo counter acts as the Next button and opens the arrange screen.
        gallery.findViewById(R.id.textview_photo_counter).performClick();
        return (GridBitmaps_Activity) Host.follow(gallery);
    }

    private static String[] order(DynamicGridView grid) {
        // The adapter is read instead of the child views, so the order reflects the data after a
        // drag or delete.
        String[] order = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < order.length; i++) {
            order[i] = (String) grid.getAdapter().getItem(i);
        }
        return order;
    }

    /** Sends a touch at the centre of the cell to the grid. */
    private static void touch(DynamicGridView grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // Cell left and top are relative to the grid, which matches the coordinate space
        // dispatchTouchEvent expects; down time equals event time and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        // The event comes from a shared pool, so it is returned once the grid has handled it.
        event.recycle();
    }
}
