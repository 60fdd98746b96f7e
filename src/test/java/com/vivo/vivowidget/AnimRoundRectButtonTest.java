/*
 * A Robolectric test presses an AnimRoundRectButton and then releases it. It checks that the press
 * scales it to 0.9 and narrows its stroke to lineMinWidth, and that the release restores scale 1
 * and lineMaxWidth. Each phase is given 300 ms of main-looper time to settle.
 */
package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
public class AnimRoundRectButtonTest {

    @Test
    public void pressThinsStrokeAndShrinksThenReleaseRestores() {
        AnimRoundRectButton button = new AnimRoundRectButton(RuntimeEnvironment.getApplication());
        // Narrower than 67% of the screen: pressed scale 0.9.
        button.layout(0, 0, 100, 40);

        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0.9f, button.getScaleX(), 0.001f);
        // currentLineWidth must have reached the lower bound exactly, which shows the stroke
        // animation has completed.
        assertEquals(button.lineMinWidth, button.currentLineWidth, 0.001f);

        button.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, button.getScaleX(), 0.001f);
        assertEquals(button.lineMaxWidth, button.currentLineWidth, 0.001f);
    }
}
