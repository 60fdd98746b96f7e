/*
 * Tests NestedScrollRefreshLoadMoreLayout with a header and a footer that count their callbacks. A
 * pull down on content at its top runs prepare, release and refresh once each, and it holds the
 * content at the header's maximum offset until finishRefresh. A pull up runs load-more once, and
 * finishLoadMore puts everything back at once. The last test checks that a horizontal layout
 * passes a horizontal nested scroll on to its parent.
 */
package com.vivo.springkit;

import static com.vivo.springkit.Gestures.frames;
import static com.vivo.springkit.Gestures.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.R;
import com.vivo.springkit.nestedScroll.nestedrefresh.LoadMoreFooterLayoutAdapter;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class NestedScrollRefreshLoadMoreLayoutTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Counts each refresh callback, so a test can check that each one fires exactly once per pull.
     */
    static class Header extends RefreshHeaderLayoutAdapter {
        int prepares;
        int releases;
        int refreshes;
        int completes;

        Header(Activity context) {
            super(context);
        }

        @Override
        public void onPrepare() {
            prepares++;
        }

        @Override
        public void onRelease() {
            releases++;
        }

        @Override
        public void onRefresh() {
            refreshes++;
        }

        @Override
        public void onComplete() {
            completes++;
        }
    }

    /**
     * Counts the load-more and completion callbacks.
     */
    static class Footer extends LoadMoreFooterLayoutAdapter {
        int loads;
        int completes;

        Footer(Activity context) {
            super(context);
        }

        @Override
        public void onLoadMore() {
            loads++;
        }

        @Override
        public void onComplete() {
            completes++;
        }
    }

    /** Header, a content too short to scroll (so at both ends), footer; built in code. */
    private NestedScrollRefreshLoadMoreLayout layout(Header header, NestedScrollView content, Footer footer) {
        // Refresh and load-more are switched on through attributes because the layout is built in
        // code, not inflated from XML.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rl_refresh_enabled, "true")
                .addAttribute(R.attr.rl_load_more_enabled, "true")
                .build();
        NestedScrollRefreshLoadMoreLayout layout = new NestedScrollRefreshLoadMoreLayout(activity, attrs);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One empty View, whose height gives content shorter than the layout, so the content sits
        // at both its top and its end.
        content.addView(new View(activity));
        // The header and footer are 60 px each, with the content filling the rest.
        layout.addView(header, new LinearLayout.LayoutParams(-1, 60));
        layout.addView(content, new LinearLayout.LayoutParams(-1, -1));
        layout.addView(footer, new LinearLayout.LayoutParams(-1, 60));
        activity.setContentView(layout);
        // Runs the layout pass so that sizes are known before the swipe.
        ShadowLooper.idleMainLooper();
        return layout;
    }

    @Test
    public void pullDownRefreshesAndFinishingReturnsContentToRest() {
        Header header = new Header(activity);
        NestedScrollView content = new NestedScrollView(activity);
        NestedScrollRefreshLoadMoreLayout layout = layout(header, content, new Footer(activity));

        // 350 px down in ten steps, then release.
        swipe(layout, 100, 50, 100, 400, true);
        assertEquals(1, header.prepares);
        assertEquals(1, header.releases);
        assertEquals(1, header.refreshes);
        // 60 frames, 960 ms of clock, for the content to settle at the refresh position, within 1
        // px.
        frames(60, layout);
        assertEquals(layout.getRefreshHeaderMaxOffset(), content.getTranslationY(), 1f);

        // After finishRefresh, another 60 frames must bring the content and header back to 0, and
        // the completion callback must fire once.
        layout.finishRefresh();
        frames(60, layout);
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0f, header.getTranslationY(), 0f);
        assertEquals(1, header.completes);
    }

    @Test
    public void pullUpAtEndLoadsMoreAndFinishingResetsTheFooter() {
        Footer footer = new Footer(activity);
        NestedScrollView content = new NestedScrollView(activity);
        NestedScrollRefreshLoadMoreLayout layout = layout(new Header(activity), content, footer);

        // The same distance upward from near the bottom, then release.
        swipe(layout, 100, 400, 100, 50, true);
        assertEquals(1, footer.loads);
        frames(60, layout);
        // A negative translation: the content is held above its resting place while loading.
        assertTrue(content.getTranslationY() < 0);

        layout.finishLoadMore();
        // The clock does not move here, so the reset must happen at once, not over animation
        // frames.
        ShadowLooper.idleMainLooper();
        assertEquals(0f, content.getTranslationY(), 0f);
        assertEquals(0f, footer.getTranslationY(), 0f);
        assertEquals(1, footer.completes);
        // The layout reports its resting status by this name.
        assertEquals("status_default", layout.getCurrentStatus());
    }

    @Test
    public void horizontalLayoutForwardsAHorizontalNestedScrollToItsParent() {
        // A one-element array, so the anonymous subclass can write to it.
        int[] outerAxes = {0};
        // A parent that accepts any nested scroll and records the axes it was offered.
        FrameLayout outer = new FrameLayout(activity) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                outerAxes[0] = axes;
                return true;
            }
        };
        // Only nested scrolling is switched on here, with no refresh or load-more.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rl_nested_scrolling_enable, "true")
                .build();
        NestedScrollRefreshLoadMoreLayout layout = new NestedScrollRefreshLoadMoreLayout(activity, attrs);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        View content = new View(activity);
        layout.addView(content, new LinearLayout.LayoutParams(-1, -1));
        outer.addView(layout);
        activity.setContentView(outer);

        // The layout must accept a horizontal nested scroll from its own child.
        assertTrue(layout.onStartNestedScroll(content, content, View.SCROLL_AXIS_HORIZONTAL));
        layout.onNestedScrollAccepted(content, content, View.SCROLL_AXIS_HORIZONTAL);
        // After the accept, the parent must have been offered the horizontal axis.
        assertEquals(View.SCROLL_AXIS_HORIZONTAL, outerAxes[0]);
    }
}
