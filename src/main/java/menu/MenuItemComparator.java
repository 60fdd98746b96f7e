package menu;

import java.util.Comparator;

// Orders menu items by their position.
public final class MenuItemComparator implements Comparator<MenuItem> {
    @Override
    public final int compare(MenuItem first, MenuItem second) {
        // Integer.compare rather than subtraction, which overflows for far-apart positions.
        return Integer.compare(first.position, second.position);
    }
}
