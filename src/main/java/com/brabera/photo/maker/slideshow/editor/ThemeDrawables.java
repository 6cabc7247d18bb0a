package com.brabera.photo.maker.slideshow.editor;

/**
 * Drawables of the editor's background and frame strips. A strip position is the index into its
 * array: backgrounds[0] is the "Color" entry and frames[0] is "No Frame".
 */
public final class ThemeDrawables {
    public static int[] backgrounds = {R.drawable.bg_color, R.drawable.bg_pinot_noir, R.drawable.bg_miaka,
            R.drawable.bg_army, R.drawable.bg_influenza, R.drawable.bg_peach, R.drawable.bg_art,
            R.drawable.bg_love, R.drawable.bg_multi, R.drawable.bg_spring, R.drawable.bg_neon_pink1,
            R.drawable.bg_neon_blue, R.drawable.bg_neon_pink2, R.drawable.bg_dracula, R.drawable.bg_titanium,
            R.drawable.bg_mystic, R.drawable.bg_shroom_maze, R.drawable.bg_moss, R.drawable.bg_steel_gray,
            R.drawable.bg_purple_paradise};

    public static int[] frames = {R.drawable.frame_none, R.drawable.frame_flower, R.drawable.frame_nature1,
            R.drawable.frame_birthday1, R.drawable.frame_wedding, R.drawable.frame_nature2, R.drawable.frame_nature3,
            R.drawable.frame_love1, R.drawable.frame_love2, R.drawable.frame_beach, R.drawable.frame_kids1,
            R.drawable.frame_kids2, R.drawable.frame_birthday2, R.drawable.frame_love3, R.drawable.frame_love4,
            R.drawable.frame_anniversary, R.drawable.frame_art, R.drawable.frame_tradition, R.drawable.frame_star};
}
