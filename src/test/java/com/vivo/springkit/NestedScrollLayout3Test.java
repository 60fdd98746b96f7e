/*
 * Drives a NestedScrollLayout3 that wraps a NestedScrollView, using real touch events and 16 ms
 * animation frames from Gestures. A pull past the content's top moves the content by translation
 * while the finger is down, and it springs back to rest after release. A downward fling on
 * scrolled content scrolls it to the top, where it bounces and then settles.
 */
package com.vivo.springkit;

import static com.vivo.springkit.Gestures.frames;
import static com.vivo.springkit.Gestures.swipe;
import static com.vivo.springkit.Gestures.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NestedScrollLayout3Test {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * contentHeight is the inner view's minimum height, and 0 gives content that cannot scroll;
     * idling the main looper runs the layout pass before any gesture.
     */
    private NestedScrollLayout3 layout(NestedScrollView content, int contentHeight) {
        View child = new View(activity);
        child.setMinimumHeight(contentHeight);
        content.addView(child);
        NestedScrollLayout3 layout = new NestedScrollLayout3(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content, new LinearLayout.LayoutParams(-1, -1));
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();
        return layout;
    }

    @Test
    public void overScrollsChildAndSpringsBack() {
        NestedScrollView content = new NestedScrollView(activity);
        NestedScrollLayout3 layout = layout(content, 0);

        // 300 px downward with the finger kept down, so the pull is measured mid-gesture.
        swipe(layout, 100, 100, 100, 400, false);
        assertTrue(content.getTranslationY() > 50);
        up(layout, 100, 400);
        // 80 frames, 1280 ms of clock, for the spring to settle; both the translation and the
        // layout's stored distance must then be back at 0.
        frames(80, layout);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0f, layout.mMoveDistance, 0f);
    }

    @Test
    public void bouncesAFlingThatReachesTheTop() {
        NestedScrollView content = new NestedScrollView(activity);
        NestedScrollLayout3 layout = layout(content, 3000);
        // 250 px down in 3000 px of content, so a downward swipe can fling it back to the top.
        content.scrollTo(0, 250);

        swipe(layout, 100, 100, 100, 300, true);
        // Right after release, the content has not yet overshot.
        assertEquals(0f, content.getTranslationY(), 0f);
        // content is the last view passed, so the peak is its translationY; more than 5 px means
        // it overshot when the fling reached the top.
        assertTrue(frames(120, layout, content) > 5);
        assertEquals(0, content.getScrollY());
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
