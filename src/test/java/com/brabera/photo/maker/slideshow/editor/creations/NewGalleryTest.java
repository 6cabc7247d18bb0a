/*
 * Opens the gallery both from the home screen's creations tile and directly, after setUp points
 * the gallery's static folder fields at each test's fresh storage. The list test fills the folder
 * with three short videos and a PNG. It expects only the .mp4 names, in the reverse of the
 * folder's listing, and checks that tapping the second row starts the player with that file's
 * absolute path. The empty test expects the empty view and a toast.
 */
package com.brabera.photo.maker.slideshow.editor.creations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.MainActivity;
import com.brabera.photo.maker.slideshow.editor.R;
import com.brabera.photo.maker.slideshow.editor.host.Host;
import com.brabera.photo.maker.slideshow.editor.videoeditor.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "My Videos" (New_Gallery) from the home screen's creations tile, over slideshow videos made with
 * ffmpeg in ext/Photo Videos Maker/Photo Videos Maker.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGalleryTest {

    @Before
    public void setUp() {
        Host.install();
        // New_Gallery resolves its folder once, at class load, while each test here gets new storage
        New_Gallery.storageRoot = Host.storage();
        New_Gallery.videoFolder = new File(Host.storage(), "Photo Videos Maker/Photo Videos Maker/");
    }

    @Test
    public void creationsTileListsTheSlideshowVideosAndATapPlaysOne() {
        // The PNG made next sits in the same folder and must not be listed, since expected keeps
        // only names ending in .mp4.
        for (String name : new String[]{"slideshow_1.mp4", "slideshow_2.mp4", "slideshow_3.mp4"}) {
            Host.video("Photo Videos Maker/Photo Videos Maker/" + name, 1);
        }
        Host.ffmpeg("Photo Videos Maker/Photo Videos Maker/cover.png", "-f", "lavfi", "-i", "color=c=0x3366CC:s=48x48", "-frames:v", "1");
        MainActivity main = Host.start(MainActivity.class);
        main.findViewById(R.id.creations).performClick();
        New_Gallery gallery = (New_Gallery) Host.follow(main);

        // in the reverse of the folder's listing, as the code orders them
        List<String> expected = new ArrayList<>();
        for (File file : New_Gallery.videoFolder.listFiles()) {
            if (file.getName().endsWith(".mp4")) {
                expected.add(file.getName());
            }
        }
        Collections.reverse(expected);
        List<TextView> rows = new ArrayList<>();
        // Rows are gathered by walking the recycler view's tree, so their names come in the order
        // the rows are laid out.
        find(gallery.findViewById(R.id.recyclerView), rows);
        List<String> names = new ArrayList<>();
        for (TextView row : rows) {
            names.add(row.getText().toString());
        }
        assertEquals(expected, names);
        assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());

        ((View) rows.get(1).getParent()).performClick();
        Intent play = shadowOf(gallery).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(New_Gallery.videoFolder, expected.get(1)).getAbsolutePath(), play.getStringExtra("videourl"));
    }

    @Test
    public void withNoVideosItShowsItsEmptyViewAndSaysSo() {
        // No video is written in this test, so the gallery's folder holds no .mp4 file.
        New_Gallery gallery = Host.start(New_Gallery.class);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals("No Video Files Exist", ShadowToast.getTextOfLatestToast());
    }

    /** The rows' name views, in order. */
    private static void find(View view, List<TextView> rows) {
        // The walk is depth first and goes no deeper once it reaches a name view, so matches come
        // in pre-order, the order of the children.
        if (view.getId() == R.id.video_name) {
            rows.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }
}
