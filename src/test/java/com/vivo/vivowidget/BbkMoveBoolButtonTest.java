/*
 * A Robolectric test taps a BbkMoveBoolButton, which starts checked. It checks that the button
 * ends unchecked with progress at 0 and that the listener is told exactly once, with false.
 */
package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BbkMoveBoolButtonTest {

    @Test
    public void tapTogglesAndTellsListener() {
        BbkMoveBoolButton button = new BbkMoveBoolButton(RuntimeEnvironment.getApplication());
        List<Boolean> told = new ArrayList<>();
        // The listener records each checked value it gets, so a repeated or missing call shows up
        // in the list.
        button.setOnBBKCheckedChangeListener((view, checked) -> told.add(checked));

        // Starts checked; a tap slides it off.
        button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        // The up comes 50 ms after the down at the same point, so the two events form a tap and
        // not a drag.
        button.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 10, 0));
        // 400 ms of idling lets the slide animation finish before progress is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertFalse(button.isChecked());
        assertEquals(0f, button.progress, 0.001f);
        assertEquals(List.of(false), told);
    }
}
