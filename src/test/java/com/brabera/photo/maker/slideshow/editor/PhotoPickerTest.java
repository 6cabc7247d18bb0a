/*
 * Checks the gallery picker end to end under Robolectric by tapping photos in its horizontal list.
 * Each tap must open a confirm dialog. Only OK adds the photo to the counter text and the chosen
 * strip. A tap past the limit opens no dialog and shows a toast instead. Tapping the counter must
 * start GridBitmaps_Activity with the chosen paths in the order they were confirmed.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.custom_galry_multiple.GalleryActivity;
import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import it.sephiroth.android.library.widget.HListView;

/**
 * The photo picker reached from the home screen: lists the device's photos, adds a tapped one
 * once confirmed, at most max of them, and sends the chosen ones in order to the arrange screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private File red, green, blue;

    @Before
    public void setUp() {
        Host.install();
        red = Host.image("DCIM/Camera/red.jpg", "0xE53935", 64, 48);
        green = Host.image("DCIM/Camera/green.jpg", "0x43A047", 64, 48);
        blue = Host.image("Pictures/blue.png", "0x1E88E5", 48, 64);
    }

    @Test
    public void picksConfirmedPhotosAndNextOpensArrangeWithThemInOrder() {
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(R.id.gallery).performClick();
        GalleryActivity gallery = (GalleryActivity) Host.follow(main);
        HListView list = gallery.findViewById(R.id.hListView1);
        // Collected as a set because the adapter's order is not checked here; the assert needs
        // exactly these three paths, no more and no fewer.
        HashSet<String> listed = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            listed.add((String) list.getAdapter().getItem(i));
        }
        assertEquals(new HashSet<>(Arrays.asList(red.getPath(), green.getPath(), blue.getPath())), listed);

        TextView counter = gallery.findViewById(R.id.textview_photo_counter);
        ViewGroup chosen = gallery.findViewById(R.id.layoutGalleryPhoto);
        // Blue is confirmed first, so it must come first in the extras at the end, even though red
        // is also confirmed later.
        tap(list, blue).findViewById(R.id.dialog_ok).performClick();
        Host.settle();
        assertEquals("next(1)", counter.getText().toString());
        assertEquals(1, chosen.getChildCount());

        // Cancel must close the dialog and leave both the counter and the strip at one photo.
        Dialog cancelled = tap(list, green);
        cancelled.findViewById(R.id.dialog_cancel).performClick();
        Host.settle();
        assertFalse(cancelled.isShowing());
        assertEquals("next(1)", counter.getText().toString());
        assertEquals(1, chosen.getChildCount());

        tap(list, red).findViewById(R.id.dialog_ok).performClick();
        Host.settle();
        assertEquals("next(2)", counter.getText().toString());
        assertEquals(2, chosen.getChildCount());

        counter.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GridBitmaps_Activity.class.getName(), next.getComponent().getClassName());
        // The list keeps the order of confirmation: blue, then red. Green, which was cancelled, is
        // absent.
        assertEquals(Arrays.asList(blue.getPath(), red.getPath()), next.getStringArrayListExtra("values"));
        // -1 is Activity.RESULT_OK, read here from a static field on GalleryActivity.
        assertEquals(-1, GalleryActivity.resultCode);
    }

    @Test
    public void picksNoMoreThanMax() {
        // Started directly with a "max" of 1, so one confirmed photo fills the limit.
        GalleryActivity gallery = Host.start(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("max", 1));
        HListView list = gallery.findViewById(R.id.hListView1);
        Dialog first = tap(list, red);
        first.findViewById(R.id.dialog_ok).performClick();
        Host.settle();

        list.getChildAt(position(list, green)).performClick();
        Host.settle();
        // The latest dialog is still the first one, already closed, which shows that this tap
        // opened none; the toast text carries the max value.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertFalse(first.isShowing());
        assertEquals("You can choose at most 1 photos", ShadowToast.getTextOfLatestToast());
        assertEquals("next(1)", ((TextView) gallery.findViewById(R.id.textview_photo_counter)).getText().toString());
    }

    /** Taps the photo in the list and returns the confirm dialog it opened. */
    private static Dialog tap(HListView list, File photo) {
        // Uses the adapter position as the child index, so it assumes the item's view is on screen
        // and that child order matches adapter order.
        list.getChildAt(position(list, photo)).performClick();
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the tap opened no dialog, so callers can use the result without
        // checking.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Searches the adapter by path; a photo that is not listed fails the test with its path in the
     * message instead of returning -1.
     */
    private static int position(HListView list, File photo) {
        for (int i = 0; i < list.getCount(); i++) {
            if (photo.getPath().equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError(photo + " not listed");
    }
}
