/*
 * A Robolectric test that fills a scrollable VTabLayout with 12 tabs, more than its width holds,
 * and swipes from 90% to 10% of its width. With setScroll(false) scrollX must stay 0. With
 * setScroll(true) the same swipe must scroll the tabs.
 */
package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.google.android.material.tabs.TabLayout;
import com.vivo.base.player.R;
import com.vivo.springkit.Gestures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VTabLayoutTest {

    @Test
    public void aSwipeScrollsTheTabsOnlyWhenScrollIsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Material TabLayout requires an AppCompat theme, so the view gets one through a
        // ContextThemeWrapper.
        VTabLayout tabs = new VTabLayout(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < 12; i++) {
            tabs.addTab(tabs.newTab().setText("Tab " + i));
        }
        activity.setContentView(tabs);
        shadowOf(Looper.getMainLooper()).idle();
        float y = tabs.getHeight() / 2f;
        float right = tabs.getWidth() * 0.9f;
        float left = tabs.getWidth() * 0.1f;

        // The swipe starts on a tab, which takes the down; the layout takes over once it moves.
        tabs.setScroll(false);
        Gestures.swipe(tabs, right, y, left, y, true);
        // With scrolling off, the swipe must leave the strip where it started.
        assertEquals(0, tabs.getScrollX());

        tabs.setScroll(true);
        Gestures.swipe(tabs, right, y, left, y, true);
        // The message carries the actual scrollX, so a failure shows how far the tabs moved.
        assertTrue("scrollX " + tabs.getScrollX(), tabs.getScrollX() > 0);
    }
}
