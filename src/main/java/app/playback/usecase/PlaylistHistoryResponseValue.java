/*
 * Response value for a changed playing list, always with code 0 and ALLOW.
 */
package app.playback.usecase;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.Map;

/**
 * The playing list of a type changed; playMap holds its songs by play id.
 */
public final class PlaylistHistoryResponseValue extends PolicyUseCase.PolicyResponseValues {
    /**
     * Stored as passed in; the keys are play ids.
     */
    public final Map<String, MusicSongBean> playMap;

    public PlaylistHistoryResponseValue(MusicType musicType, Map<String, MusicSongBean> playMap) {
        super(musicType, 0, ControlStrategy.ALLOW);
        this.playMap = playMap;
    }

    @Override
    public String toString() {
        // Prints only the number of songs, not the songs themselves; a null map is printed as size
        // 0 instead of throwing.
        return "PlaylistHistory.ResponseValue {size=" + (playMap == null ? 0 : playMap.size()) + ", " + super.toString() + "}";
    }
}
