// Stand-in for the ROM's theming service client, com.vivo.framework.themeicon.ThemeIconManager
// (stock Android lacks it). It holds the system colour mode, colour set and corner (fillet) level,
// answers them, and tells the registered listeners when a setter changes them, as the service does.
// A stock device has the system colour off, the default colour wheel and the standard fillet level.
package com.vivo.framework.themeicon;

import android.os.RemoteException;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public class ThemeIconManager {
    private static final ThemeIconManager INSTANCE = new ThemeIconManager();

    private final List<SystemColorWheelListener> colorWheelListeners = new CopyOnWriteArrayList<>();
    private final List<SystemColorListener> colorListeners = new CopyOnWriteArrayList<>();
    private final List<SystemFilletListener> filletListeners = new CopyOnWriteArrayList<>();

    private int systemColorMode = 0;
    private int primaryColor = 0xFF579CF8;
    private int secondaryColor = 0xFF579CF8;
    private int[] colorWheel = defaultColorWheel();
    private int filletLevel = 1;
    private int fillet = 24;

    public static ThemeIconManager getInstance() {
        return INSTANCE;
    }

    // Fifteen entries with opaque white at index 1, the form of the default colour table.
    private static int[] defaultColorWheel() {
        int[] colors = new int[15];
        Arrays.fill(colors, 0xFF579CF8);
        colors[1] = 0xFFFFFFFF;
        return colors;
    }

    public void registerSystemColorWheelChangeListener(SystemColorWheelListener listener) {
        colorWheelListeners.add(listener);
    }

    public void registerSystemColorChangeListener(SystemColorListener listener) {
        colorListeners.add(listener);
    }

    public void registerSystemFilletChangeListener(SystemFilletListener listener) {
        filletListeners.add(listener);
    }

    public synchronized int getSystemColorMode() {
        return systemColorMode;
    }

    public synchronized boolean isEnableSystemColorMode() {
        return systemColorMode >= 1;
    }

    public synchronized int getSystemPrimaryColor() {
        return primaryColor;
    }

    public synchronized int getSystemSecondaryColor() {
        return secondaryColor;
    }

    public synchronized int[] getSystemColorWheelIntArray() {
        return colorWheel.clone();
    }

    public synchronized int getSystemFilletLevel() {
        return filletLevel;
    }

    public synchronized int getSystemFillet() {
        return fillet;
    }

    /** Changes the colour mode and wheel, as the user does in the theme settings. */
    public void setSystemColorWheel(int mode, int[] colors) {
        synchronized (this) {
            systemColorMode = mode;
            colorWheel = colors.clone();
        }
        for (SystemColorWheelListener listener : colorWheelListeners) {
            try {
                listener.onSystemColorWheelChanged(mode, colors.clone());
            } catch (RemoteException ignored) {
                // a listener in a dead process is skipped, as the service does
            }
        }
    }

    /** Changes the colour mode and the primary and secondary colour (the ROM 13 form). */
    public void setSystemColor(int mode, int primary, int secondary) {
        synchronized (this) {
            systemColorMode = mode;
            primaryColor = primary;
            secondaryColor = secondary;
        }
        for (SystemColorListener listener : colorListeners) {
            try {
                listener.onSystemColorChanged(mode, primary, secondary);
            } catch (RemoteException ignored) {
                // a listener in a dead process is skipped, as the service does
            }
        }
    }

    /** Changes the corner level and the fillet size. */
    public void setSystemFillet(int level, int filletSize) {
        synchronized (this) {
            filletLevel = level;
            fillet = filletSize;
        }
        for (SystemFilletListener listener : filletListeners) {
            try {
                listener.onSystemFilletChanged(level, filletSize);
            } catch (RemoteException ignored) {
                // a listener in a dead process is skipped, as the service does
            }
        }
    }
}
