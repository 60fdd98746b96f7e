package com.vivo.base.player;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host has no vendor font link: readlink fails as it does on a device for a missing path
 * (Robolectric's own readlink answers null). Applied to every test by robolectric.properties.
 */
@Implements(Os.class)
public class NoVendorFontOs {
    @Implementation
    protected static String readlink(String path) throws ErrnoException {
        // ENOENT is the error a device's readlink gives for a path that does not exist.
        throw new ErrnoException("readlink", OsConstants.ENOENT);
    }
}
