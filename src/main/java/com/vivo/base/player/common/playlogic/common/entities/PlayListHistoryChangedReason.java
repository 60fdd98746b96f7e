/*
 * Names why the play-list history changed.
 */
package com.vivo.base.player.common.playlogic.common.entities;

public enum PlayListHistoryChangedReason {
    REASON_UNSPECIFIED, // 未指明
    REASON_PLAY_FROM_HISTORY_LIST,
    REASON_PLAY_HISTORY_WITH_NEW_ADDED_DATA,
    REASON_LOADED_PLAYING_LIST,
    REASON_LOADED_PLAY_HISTORY_LIST,
    REASON_UPDATE_LOCAL_PLAY_LIST,
    REASON_DELETE_ITEM_FROM_PLAYING_LIST;

    /**
     * Any value below 0 or at least values().length falls back to ordinal 0, REASON_UNSPECIFIED:
     * with seven constants, 7 and -1 both give it while 3 gives REASON_LOADED_PLAYING_LIST, so
     * reordering the constants changes what each int means.
     */
    public static PlayListHistoryChangedReason fromInt(int reason) {
        int length = PlayListHistoryChangedReason.values().length;
        if (reason >= length) {
            reason = 0;
        }
        if (reason < 0) {
            reason = 0;
        }
        return PlayListHistoryChangedReason.values()[reason];
    }
}
