package stickerdata;

import com.brabera.photo.maker.slideshow.editor.R;

import java.util.ArrayList;

/**
 * The stickers: their categories (one picker tab each, with its icons), and every sticker's name,
 * image and category. Search matches the names and returns an index into stickerImages.
 */
public final class StickerCatalog {
    public static String[] categoryNames = {"Love", "Dots", "Tiles", "Gems"};
    public static int[] tabIcons = {R.drawable.tab_heart, R.drawable.tab_circle, R.drawable.tab_square, R.drawable.tab_diamond};
    public static int[] selectedTabIcons = {R.drawable.tab_heart_selected, R.drawable.tab_circle_selected, R.drawable.tab_square_selected, R.drawable.tab_diamond_selected};

    public static String[] stickerNames = {
            "Red heart", "Yellow heart", "Green heart", "Blue heart",
            "Red circle", "Yellow circle", "Green circle", "Blue circle",
            "Red square", "Yellow square", "Green square", "Blue square",
            "Red diamond", "Yellow diamond", "Green diamond", "Blue diamond"};
    public static int[] stickerImages = {
            R.drawable.sticker_heart_red, R.drawable.sticker_heart_yellow, R.drawable.sticker_heart_green, R.drawable.sticker_heart_blue,
            R.drawable.sticker_circle_red, R.drawable.sticker_circle_yellow, R.drawable.sticker_circle_green, R.drawable.sticker_circle_blue,
            R.drawable.sticker_square_red, R.drawable.sticker_square_yellow, R.drawable.sticker_square_green, R.drawable.sticker_square_blue,
            R.drawable.sticker_diamond_red, R.drawable.sticker_diamond_yellow, R.drawable.sticker_diamond_green, R.drawable.sticker_diamond_blue};
    // Index into categoryNames of each sticker.
    static int[] stickerCategories = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3};

    /**
     * Images of the stickers in the named category, in catalog order; none for an unknown name.
     */
    public static Integer[] getCategoryStickers(String category) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < stickerImages.length; i++) {
            if (categoryNames[stickerCategories[i]].equals(category)) {
                ids.add(stickerImages[i]);
            }
        }
        return ids.toArray(new Integer[0]);
    }
}
