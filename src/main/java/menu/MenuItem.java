package menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of a LinearMenuView: its icon, its title (null for an icon-only entry) and its
 * position in the bar.
 */
public class MenuItem {
    /**
     * Not set by the constructor, title stays null for an icon-only entry.
     */
    public Drawable icon;
    public String title;
    /**
     * The sort key used by MenuItemComparator.
     */
    public int position;

    public MenuItem(Drawable icon, int position) {
        this.icon = icon;
        this.position = position;
    }
}
