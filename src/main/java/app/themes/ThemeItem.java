/*
 * Holds a theme's display title together with a fixed icon resource.
 */
package app.themes;

import com.brabera.photo.maker.slideshow.editor.R;

public final class ThemeItem {

    public String title;
    private int iconResId = R.drawable.app_icon;

    public ThemeItem(String title) {
        this.title = title;
    }
}
