package playback;

import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * The song of a set-song message of MediaPlayerStateMachine and the music type it plays under.
 */
public final class SongAndType {
    public final RemoteBaseSong song;
    public final MusicType musicType;

    /**
     * Neither field is checked, so a null song or type passes through as given.
     */
    public SongAndType(RemoteBaseSong song, MusicType musicType) {
        this.song = song;
        this.musicType = musicType;
    }
}
