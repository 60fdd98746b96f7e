package com.vivo.base.player;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: a device without the vendor font link, where readlink fails as for a missing path
 * (Robolectric's own answers null).
 */
@Implements(Os.class)
public class NoVendorFontOs {
    @Implementation
    protected static String readlink(String path) throws ErrnoException {
        throw new ErrnoException("readlink", OsConstants.ENOENT);
    }
}
