package com.vivo.vivowidget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.vivo.base.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VTabLayoutTest {

    @Test
    public void holdsTabsUnderAppCompatTheme() {
        VTabLayout tabs = new VTabLayout(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light));
        tabs.addTab(tabs.newTab().setText("Songs"));
        tabs.addTab(tabs.newTab().setText("Albums"));
        tabs.getTabAt(1).select();

        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Albums", tabs.getTabAt(1).getText());
    }
}
