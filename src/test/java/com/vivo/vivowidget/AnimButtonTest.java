/*
 * A Robolectric test presses an AnimButton and then releases it. It checks that the press animates
 * the scale to 0.85 and the tint to AnimButton.endTintColor, and that the release returns them to
 * 1 and white. Each phase is given 400 ms of main-looper time to finish its animation.
 */
package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnimButtonTest {

    @Test
    public void pressShrinksAndTintsThenReleaseRestores() {
        AnimButton button = new AnimButton(RuntimeEnvironment.getApplication(), null);
        // Narrower than 67% of the screen: the press shrinks it to 85%.
        button.layout(0, 0, 100, 40);

        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0.85f, button.getScaleX(), 0.001f);
        // pressScaleY is checked as a field, apart from the view's own scaleX.
        assertEquals(0.85f, button.pressScaleY, 0.001f);
        assertEquals(AnimButton.endTintColor, button.pressColor);
        assertEquals(AnimButton.endTintColor, button.getBackgroundTintList().getDefaultColor());

        // The release comes at 400 ms, after the press animation has ended, so it starts from the
        // fully pressed state.
        button.onTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(1f, button.getScaleY(), 0.001f);
        assertEquals(Color.WHITE, button.pressColor);
        assertEquals(Color.WHITE, button.getBackgroundTintList().getDefaultColor());
    }
}
