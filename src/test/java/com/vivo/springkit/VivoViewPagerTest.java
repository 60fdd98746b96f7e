/*
 * Robolectric tests that drive a three-page VivoViewPager with touch events and check paging on a
 * fling, the spring-back at the first page's edge, the damping of an edge pull made in small
 * steps, and a tap reaching a page's child. Each test gets a new, laid-out pager from pager().
 * Gestures.swipe and Gestures.up, or dispatchTouchEvent directly, send the events.
 */
package com.vivo.springkit;

import static com.vivo.springkit.Gestures.swipe;
import static com.vivo.springkit.Gestures.up;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.vivo.base.player.AppTestRunner;
import com.vivo.springkit.widget.VivoViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class VivoViewPagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds the pager with an adapter of three plain Views and sets it as the activity's content.
     * It then idles the main looper so that layout runs and the pages exist before any gesture is
     * sent.
     */
    private VivoViewPager pager() {
        VivoViewPager pager = new VivoViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                // isViewFromObject compares by identity, so the page returned must be the same
                // View that is added to the container.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        return pager;
    }

    @Test
    public void pagesOnFling() {
        VivoViewPager pager = pager();
        // A 240 px leftward swipe from page 0 must land on page 1.
        swipe(pager, 280, 100, 40, 100, true);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void springsBackAtFirstPageEdge() {
        VivoViewPager pager = pager();
        // A rightward pull on the first page goes past the edge. Here swipe is passed false and
        // the test lifts the finger itself with up, so the pull is still held when getLeft is
        // checked.
        swipe(pager, 40, 100, 240, 100, false);
        assertTrue(pager.getLeft() > 0);
        // Robolectric's clock runs the whole animation in one idle, so the peak is recorded on the way
        float[] peak = {0};
        // The listener is added before the release so that it sees each frame of the spring-back.
        pager.mSpringBackAnimator.addUpdateListener(a -> peak[0] = Math.max(peak[0], pager.getTranslationX()));
        up(pager, 240, 100);
        // On release the layout offset returns to 0 at once. The peak check below shows that
        // translationX carries the visible offset instead and animates it back to 0.
        assertEquals(0, pager.getLeft());
        ShadowLooper.idleMainLooper();
        assertTrue(peak[0] > 50);
        assertEquals(0f, pager.getTranslationX(), 0f);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void smallOutwardStepsOfAnEdgePullAreDampedToo() {
        VivoViewPager pager = pager();
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 100, 0));
        // A single 100 px step already moves the pager past its edge.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, 140, 100, 0));
        int left = pager.getLeft();
        assertTrue(left > 0);
        // Twenty moves of 3 px each add 60 px of finger travel in total.
        for (int i = 1; i <= 20; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 + 10 * i, MotionEvent.ACTION_MOVE, 140 + 3 * i, 100, 0));
        }
        // 60 px of finger in 3 px steps pull the pager on by less than 60 px, as one large step would
        assertTrue(pager.getLeft() - left < 60);
    }

    @Test
    public void aTapReachesTheClickableViewOfAPage() {
        VivoViewPager pager = pager();
        int[] clicks = {0};
        // Child 0 is the View of page 0, the page shown at start.
        pager.getChildAt(0).setOnClickListener(v -> clicks[0]++);
        long down = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        up(pager, 100, 100);
        // Idling is needed because the click is delivered after the up event rather than during
        // it.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
    }
}
