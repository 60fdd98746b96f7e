/*
 * Result codes for playback operations, where each constant's ordinal also serves as its int
 * value. fromInt turns an int back into a constant by ordinal and falls back to ERROR_UNSPECIFIED.
 * fromServerCode recognises only two server codes. isError and allowLoadMore sort codes into
 * success, error and load-more-permitted groups.
 */
package com.vivo.base.player.common.playlogic.common.entities;

/**
 * 通用result code
 * enum的值不要改动
 */
public enum CommonResultCode
{
    /**
     * fromInt indexes values() by ordinal, so inserting, removing or reordering constants changes
     * which constant every stored int maps to.
     */
    RESULT_OK,
    RESULT_OK_RELOAD_WITH_NEW_POSITION,
    ERROR_NEED_VIP_PERMISSION,
    ERROR_WRONG_PARAMETER,
    ERROR_NO_DATA,
    ERROR_NO_DATA_LOAD_MORE_PRE_DATA,
    ERROR_NO_DATA_LOAD_MORE_NEXT_DATA,
    ERROR_LOAD_PRE_NO_DATA,
    ERROR_LOAD_NEXT_NO_DATA,
    ERROR_AUDIO_BOOK_NEED_PAY,
    ERROR_NO_NETWORK,
    ERROR_NETWORK_ASK,
    ERROR_SERVER_ERROR,
    ERROR_STORAGE_LIMIT,
    ERROR_ILLEGAL_PARA,
    ERROR_USECASE_PLAYNEXT_NOT_ALLOW,
    ERROR_USECASE_PLAYPREVIOUS_NOT_ALLOW,
    ERROR_PLAY_FILE_NOT_SUPPORTED,
    ERROR_HIRES_NEED_DOWNLOADED_TO_PLAY,
    PLAYER_RESTART,
    PLAYER_SET_SONG_FAIL,
    PLAYER_PLAY_SONG_FAIL,
    PLAYER_PLAY_NO_COPYRIGHT,
    PLAYER_PLAY_OVERSEA_FAIL,
    PLAYER_PLAY_NEED_BUY_SINGLE_SONG,
    PLAYER_PLAY_NEED_BUY_DIGITAL_SONG,
    PLAYER_PLAY_NEED_PAY_MONTHLY,
    PLAYER_PLAY_PARTIAL_COPYRIGHT_ERROR,
    PLAYER_PLAY_LOCAL_SERVER_TIME_NOT_MATCH,
    PLAYER_PLAY_LOCAL_FILE_NEED_VIP,
    DJ_PLAY_DJ_OPENED_BUT_SONG_NOT_DJ_MUSIC,
    PLAYER_PLAY_GET_PLAY_URL_TIMEOUT,
    PLAYER_PLAY_NO_ENOUGH_STREAM,
    ERROR_AUDIO_BOOK_PROGRAM_UNAVAILABLE,
    ERROR_AUDIO_BOOK_NEED_VIVO_LOGIN,
    ERROR_REQUEST_PROGRAM_AUTH_FAILED,
    MEDIA_PLAYER_PLAY_SONG_FAIL_IN_IDLE,
    ERROR_FM_EMPTY_PLAY_URL,
    ERROR_AUDIO_BOOK_NEED_PAY_ORI,
    MEDIA_PLAYER_ERROR_IN_PAUSED_STATE,
    MEDIA_PLAYER_COMPLETE_TOO_QUICK,
    AUDIO_BOOK_TEEN_MODE_UNAVAILABLE,
    ERROR_LOCAL_FILE_USE_ONLINE_SOURCE,
    ERROR_COPYRIGHT_ERROR_FROM_AT_TO_WS,
    REMOTE_PLAY_BUT_CURRENT_TYPE_NOT_SUPPORT,
    SET_DATA_SOURCE_FILE_NOT_EXIST,
    ERROR_WHEN_FETCH_SOURCE,
    ERROR_FILE_MAYBE_ENCRYPTED,
    ERROR_CHECK_IF_IS_AUDIO_FILE,
    AUDIO_BOOK_UPDATE_PAY_STATUS,
    AUDIO_EFFECT_OPENED_BUT_SONG_NOT_SUPPORTED,
    AUTH_AUDIO_BOOK_FAILED,
    PLAY_FAILED_RETRY_CURRENT_SONG,
    ERROR_MUSIC_STREAM_NOT_ACTIVE,
    ERROR_PLAY_SONG_REACH_COUNT,
    ERROR_UNRECOGNIZED_INPUT_FORMAT,
    MEDIA_PLAY_ERROR_TRY_IJK_PLAYER,

    //未支持的错误code
    ERROR_UNSPECIFIED;

    /**
     * 通过int值获取CommonResultCode
     */
    public static CommonResultCode fromInt(int code)
    {
        // values() builds a new array on each call. A negative code, or one equal to or above the
        // constant count, yields ERROR_UNSPECIFIED instead of throwing
        // ArrayIndexOutOfBoundsException. For example, -1 maps to ERROR_UNSPECIFIED.
        boolean inRange = code < CommonResultCode.values().length && code >= 0;
        return inRange ? CommonResultCode.values()[code] : ERROR_UNSPECIFIED;
    }

    /**
     * 从服务端返回的错误码转成对应的{@link CommonResultCode}
     * @param code 服务端返回的错误码
     * @return 不在预定义范围内的错误码会返回 {@link #ERROR_UNSPECIFIED}
     */
    public static CommonResultCode fromServerCode(int code) {
        CommonResultCode resultCode;

        // Only -99998 and -7889 have a mapping. Any other server code, including 0, becomes
        // ERROR_UNSPECIFIED.
        switch (code) {
            case -99998:
                resultCode = SET_DATA_SOURCE_FILE_NOT_EXIST;
                break;
            case -7889:
                resultCode = ERROR_LOCAL_FILE_USE_ONLINE_SOURCE;
                break;
            default:
                resultCode = ERROR_UNSPECIFIED;
                break;
        }
        return resultCode;
    }


    public boolean isError() {
       // Only RESULT_OK counts as success here. RESULT_OK_RELOAD_WITH_NEW_POSITION is reported as
       // an error.
       return this != RESULT_OK;
    }

    public boolean allowLoadMore() {
        // Returns true for exactly two constants, RESULT_OK and ERROR_UNSPECIFIED, and false for
        // every other code.
        return !this.isError() || this == ERROR_UNSPECIFIED;
    }
}
