/*
 * Checks that a MusicDialogButton set to the non-round corner type keeps its resting look after a
 * press. A touch down at its centre, followed by 300 ms of main-looper time, must leave its scale
 * at 1 and its line at full width.
 */
package com.vivo.base.player.base.view;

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
public class MusicDialogButtonTest {

    @Test
    public void negativeButtonDoesNotAnimateItsPress() {
        MusicDialogButton negative = new MusicDialogButton(RuntimeEnvironment.getApplication());
        negative.setRoundCornerType(false);
        // Enabling only turns the animation on for round-corner buttons.
        negative.setEnabled(true);
        negative.layout(0, 0, 100, 40);

        negative.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        // 300 ms of clock lets any press animation posted on the main looper run its frames before
        // the values are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals(1f, negative.getScaleX(), 0.001f);
        assertEquals(negative.lineMaxWidth, negative.currentLineWidth, 0.001f);
    }
}
