/*
 * Checks three app helpers inside a Robolectric application: duration formatting, string lookup
 * through the running application, and the static context holder. The @After hook clears the
 * holder's two static fields, so a test that marks it attached cannot change what later tests in
 * the same sandbox get back.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.vivo.base.player.AppTestRunner;
import com.vivo.base.player.R;
import com.vivo.base.player.base.manager.AppContextProvider;

import java.lang.ref.WeakReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class FoundationTest {

    @After
    public void resetHolder() {
        // Both fields are static: without this reset the early Application stored below would
        // still be returned to later tests.
        AppContextProvider.attached = false;
        AppContextProvider.contextRef = null;
    }

    @Test
    public void formatsShortAndLongDurations() {
        Application app = RuntimeEnvironment.getApplication();
        // 65 s is 1 min 5 s, giving "01:05"; 3725 s is 1 h 2 min 5 s, and once hours appear the
        // result is "1:02:05" with an unpadded hour.
        assertEquals("01:05", DurationFormatter.formatDuration(app, 65));
        assertEquals("1:02:05", DurationFormatter.formatDuration(app, 3725));
    }

    @Test
    public void resourcesResolveThroughTheRunningApplication() {
        assertEquals("Music Player", ResourceUtil.getStringOrEmpty(R.string.app_name));
    }

    @Test
    public void attachedHolderReturnsTheStoredObjectItself() {
        Application early = new Application();
        // The holder is marked attached and given a plain Application built here, not the
        // Robolectric one; assertSame checks that both getters return that very instance.
        AppContextProvider.attached = true;
        AppContextProvider.contextRef = new WeakReference<>(early);
        assertSame(early, AppContextProvider.getContext());
        assertSame(early, AppContextProvider.getAppContext());
    }
}
