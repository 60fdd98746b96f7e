/*
 * Base type that stores a fixed version number for subclasses to read.
 */
package com.vivo.base.player.common.playlogic.common;

public class VersionedItem {

    protected final long mVersion;

    public VersionedItem(long version) {
        mVersion = version;
    }
}
