package drawables;

import stickerdata.StickerCatalog;

/**
 * Sticker images by picker tab: tabN holds category N's stickers in grid order, and tab9 is the
 * whole catalog, as search results give a catalog index. Tabs with no category are empty.
 */
public final class DrawableIds {
    public static int[] tab0Ids = category(0);
    public static int[] tab1Ids = category(1);
    public static int[] tab2Ids = category(2);
    public static int[] tab3Ids = category(3);
    public static int[] tab4Ids = category(4);
    public static int[] tab5Ids = category(5);
    public static int[] tab6Ids = category(6);
    public static int[] tab7Ids = category(7);
    public static int[] tab8Ids = category(8);
    public static int[] tab9Ids = StickerCatalog.stickerImages;

    private static int[] category(int tab) {
        if (tab >= StickerCatalog.categoryNames.length) {
            return new int[0];
        }
        Integer[] ids = StickerCatalog.getCategoryStickers(StickerCatalog.categoryNames[tab]);
        int[] result = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            result[i] = ids[i];
        }
        return result;
    }
}
