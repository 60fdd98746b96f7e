/*
 * Runs a short ARGB ValueAnimator from white to gray with a RelativeTintUpdater attached as its
 * update listener. It checks that the final colour reaches both the layout's pressColor and its
 * background tint, and that the tint mode is MULTIPLY.
 */
package app.button;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Looper;

import com.torviria.widget.button.VAnimRelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelativeTintUpdaterTest {

    @Test
    public void animatedColourTintsLayoutBackground() {
        VAnimRelativeLayout layout = new VAnimRelativeLayout(RuntimeEnvironment.getApplication());
        ValueAnimator animator = ValueAnimator.ofArgb(Color.WHITE, Color.GRAY).setDuration(100);
        animator.addUpdateListener(new RelativeTintUpdater(layout));
        animator.start();
        // Idles 200 ms, twice the 100 ms duration, so the last frame with the end colour (gray)
        // has been delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(Color.GRAY, layout.pressColor);
        assertEquals(Color.GRAY, layout.getBackgroundTintList().getDefaultColor());
        assertEquals(PorterDuff.Mode.MULTIPLY, layout.getBackgroundTintMode());
    }
}
