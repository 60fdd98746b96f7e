/*
 * Lists four repeat modes; fromInt maps any out-of-range int, negative or too large, to REPEAT_ALL
 * instead of throwing.
 */
package com.vivo.base.player.common.playlogic.common.entities;

public enum RepeatMode {
    REPEAT_ALL,
    SINGLE,
    SHUFFLE,
    ORDER;

    public static RepeatMode fromInt(int ordinal) {
        int length = values().length;
        int temp = 0;
        ordinal = ordinal >= length ? temp : ordinal;
        ordinal = ordinal >= 0 ? ordinal : temp;
        return values()[ordinal];
    }
}
