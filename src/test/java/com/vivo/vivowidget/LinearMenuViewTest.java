/*
 * Robolectric tests for LinearMenuView with more items than setMaxItems allows. They check which
 * items stay in the bar and which go to the overflow popup, how wide the popup is, and that the
 * overflow entry opens the popup. This is checked both through performClick and, in mode 2,
 * through a real tap routed by the activity to the centre of the icon.
 */
package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.vivoblurview.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import menu.MenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinearMenuViewTest {

    @Test
    public void laysOutItemsAndOpensOverflowAsWideAsItsWidestRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearMenuView menuView = new LinearMenuView(activity);
        String[] titles = {"Play", "Share", "An overflow entry whose title is much longer than the others", "Info"};
        List<MenuItem> items = new ArrayList<>();
        // Items are added to the menu in reverse, position 3 first, while the items list keeps
        // them by position. The assertions therefore hold only if the view orders entries by
        // position and not by when they were added.
        for (int i = titles.length - 1; i >= 0; i--) {
            MenuItem item = new MenuItem(new ColorDrawable(Color.RED), i);
            item.title = titles[i];
            items.add(0, item);
            menuView.getListMenu().add(item);
        }
        // A maximum of 3 children means two items plus the overflow entry, so two of the four
        // items go to the popup.
        menuView.setMaxItems(3);
        activity.setContentView(menuView);
        shadowOf(Looper.getMainLooper()).idle();

        // Positions 0 and 1 in the bar, then the overflow entry; 2 and 3 in the popup.
        assertEquals(3, menuView.getChildCount());
        assertEquals(List.of(items.get(2), items.get(3)), menuView.popupItems);
        // The popup is as wide as its widest row, not its last one (which the minimum would fit).
        assertTrue(menuView.popupWidth > menuView.popMinWidth);

        // Child 2 is the overflow entry. Clicking it opens the popup.
        menuView.getChildAt(2).performClick();
        assertTrue(menuView.getPopupWindow().isShowing());
        // Clicking row 1 of the popup must report that it was handled and then close the popup.
        assertTrue(menuView.getPopupWindow().performItemClick(1));
        assertFalse(menuView.getPopupWindow().isShowing());
    }

    @Test
    public void inTitleBottomModeATapOnTheOverflowIconOpensThePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearMenuView menuView = new LinearMenuView(activity);
        menuView.setMode(2);
        // Five items with a maximum of 3 leave three items for the popup.
        for (int i = 0; i < 5; i++) {
            MenuItem item = new MenuItem(new ColorDrawable(Color.RED), i);
            item.title = "Item " + i;
            menuView.getListMenu().add(item);
        }
        menuView.setMaxItems(3);
        activity.setContentView(menuView);
        shadowOf(Looper.getMainLooper()).idle();

        // The tap goes to the window at the icon's centre, as a finger's would.
        View icon = menuView.getChildAt(2).findViewById(IdRes.icon);
        int[] location = new int[2];
        icon.getLocationInWindow(location);
        float x = location[0] + icon.getWidth() / 2f;
        float y = location[1] + icon.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Sending the events through the activity makes the window find the touched view by
        // hit-testing, so the test fails if some other view takes the touch.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the click, which is delivered after the up event, run before the popup is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(menuView.getPopupWindow().isShowing());
        // Nor does the icon take focus from its item.
        assertFalse(icon.requestFocus());
    }
}
