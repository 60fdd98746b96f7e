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
    public void roundCornerButtonAnimatesItsPressAndNegativeOneDoesNot() {
        MusicDialogButton positive = new MusicDialogButton(RuntimeEnvironment.getApplication());
        MusicDialogButton negative = new MusicDialogButton(RuntimeEnvironment.getApplication());
        negative.setRoundCornerType(false);
        for (MusicDialogButton button : new MusicDialogButton[] {positive, negative}) {
            button.layout(0, 0, 100, 40);
            button.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Narrower than 67% of the screen: pressed scale 0.9, stroke at its minimum width.
        assertEquals(0.9f, positive.getScaleX(), 0.001f);
        assertEquals(positive.lineMinWidth, positive.currentLineWidth, 0.001f);
        assertEquals(1f, negative.getScaleX(), 0.001f);
    }
}
