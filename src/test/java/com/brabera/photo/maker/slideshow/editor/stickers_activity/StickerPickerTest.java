/*
 * Covers both sticker picking screens. In Sticker_Selection the test taps a tab and then a
 * sticker; in Search_Stickers it types queries and taps a result. Both end with the same result
 * extras, "tab" and "pos", and DrawableIds shows that this pair names the drawable that was
 * tapped. Two recursive helpers walk the view tree, one collecting shown sticker images and one
 * finding a TextView by its text.
 */
package com.brabera.photo.maker.slideshow.editor.stickers_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import drawables.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {

    /** Every view under root that shows a sticker, in layout order. */
    private static ArrayList<View> stickerViews(View root, ArrayList<View> found) {
        // isShown is false for a view that is hidden itself or lies under a hidden ancestor. The
        // walk is depth-first, so a parent is added before its children.
        if (root.getId() == R.id.sticker_image && root.isShown()) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                stickerViews(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the given string, or null if none
     * does. contentEquals compares against any CharSequence the view holds.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tabTapReturnsTabAndPositionOfTheEditorsStickerList() {
        Activity activity = Robolectric.buildActivity(Sticker_Selection.class).setup().get();
        // Runs the work posted during setup, so the tabs exist before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(R.id.tablayout).getRootView();
        ((View) withText(root, "Tiles").getParent()).performClick();
        // Lets the tab switch and the page's layout finish before stickers are collected.
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<View> stickers = stickerViews(activity.findViewById(R.id.pager), new ArrayList<View>());
        // The Tiles tab shows four stickers, and the second one is tapped.
        assertEquals(4, stickers.size());
        stickers.get(1).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(2, result.getIntExtra("tab", -1));
        assertEquals(1, result.getIntExtra("pos", -1));
        // The tab and pos in the result, (2, 1), index DrawableIds straight to the tapped
        // drawable.
        assertEquals(R.drawable.sticker_square_yellow, DrawableIds.tab2Ids[1]);
    }

    @Test
    public void searchFiltersByNameShowsEmptyTextAndReturnsTheCatalogIndex() {
        Activity selection = Robolectric.buildActivity(Sticker_Selection.class).setup().get();
        selection.findViewById(R.id.sticker_search).performClick();
        ShadowActivity.IntentForResult request = shadowOf(selection).getNextStartedActivityForResult();
        // The search screen is started for a result with request code 222.
        assertEquals(222, request.requestCode);

        Search_Stickers search = Robolectric.buildActivity(Search_Stickers.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = search.findViewById(R.id.recyclerview_stickers);
        TextView empty = search.findViewById(R.id.emptytext);
        EditText field = search.findViewById(R.id.searchview_stickers);
        // With an empty query the grid shows all 16 catalog stickers.
        assertEquals(16, stickerViews(grid, new ArrayList<View>()).size());

        field.setText("zZz");
        // These asserts run before the looper idles, so the filter and the empty text change as
        // soon as setText is called.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, stickerViews(grid, new ArrayList<View>()).size());

        field.setText("BLUE");
        assertEquals(View.GONE, empty.getVisibility());
        // The match is case-insensitive, since "BLUE" finds the blue stickers. matchedIndexes
        // holds catalog indexes, here every fourth one.
        assertEquals(Arrays.asList(3, 7, 11, 15), search.matchedIndexes);
        // Lets the grid lay out the filtered items before their positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> shown = stickerViews(grid, new ArrayList<View>());
        assertEquals(4, shown.size());

        // A real tap on the second result ("Blue circle").
        int[] gridAt = new int[2];
        int[] itemAt = new int[2];
        grid.getLocationInWindow(gridAt);
        shown.get(1).getLocationInWindow(itemAt);
        // The event goes to the grid, so the item's centre is made relative to the grid from the
        // two window positions.
        float x = itemAt[0] - gridAt[0] + shown.get(1).getWidth() / 2f;
        float y = itemAt[1] - gridAt[1] + shown.get(1).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at one point make a tap, not a drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        // The second result is catalog index 7, returned as tab 9, pos 7.
        assertEquals(9, result.getIntExtra("tab", -1));
        assertEquals(7, result.getIntExtra("pos", -1));
        assertEquals(R.drawable.sticker_circle_blue, DrawableIds.tab9Ids[7]);

        // The picker passes the search result on as its own.
        shadowOf(selection).receiveResult(request.intent, Activity.RESULT_OK, result);
        // The search result reaches the picker's onActivityResult, which finishes with the same
        // tab and pos.
        assertTrue(selection.isFinishing());
        assertEquals(9, shadowOf(selection).getResultIntent().getIntExtra("tab", -1));
        assertEquals(7, shadowOf(selection).getResultIntent().getIntExtra("pos", -1));
    }
}
