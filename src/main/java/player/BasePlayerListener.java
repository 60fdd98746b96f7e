package player;

import com.vivo.base.player.playlogic.common.entities.MusicType;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

/**
 * What VivoPlayerProxy tells its listeners about the song it handed to the player.
 */
public interface BasePlayerListener {
    /** errorCode and extra are ordinals of CommonResultCode: the failure and its detail. */
    void onError(MusicType musicType, int errorCode, int extra);

    /**
     * code is passed on as the caller gives it.
     */
    void onCompletion(MusicType musicType, int code);

    void onPlayingInfo(PlayingInfo playingInfo);

    /** The song is prepared. */
    void onPlayerEvent();

    /** callFrom is 1 for a resume, 0 for a fresh start. */
    void onPlaying(MusicType musicType, int callFrom);

    /** reason is the ordinal of a MusicStatus.SongPausedReason. */
    void onPaused(MusicType musicType, int reason);
}
