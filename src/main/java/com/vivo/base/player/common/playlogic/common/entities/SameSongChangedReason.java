/*
 * Gives reasons for a same-song change; fromInt turns an ordinal back into a value and maps
 * anything out of range to REASON_UNSPECIFIED.
 */
package com.vivo.base.player.common.playlogic.common.entities;

public enum SameSongChangedReason {
    REASON_UNSPECIFIED,
    REASON_PRESS_SAME_POSITION_WITH_SAME_LIST;

    public static SameSongChangedReason fromInt(int ordinal) {
        int length = values().length;
        int temp = 0;
        ordinal = ordinal >= length ? temp : ordinal;
        ordinal = ordinal >= 0 ? ordinal : temp;
        return values()[ordinal];
    }
}
