package app.session;

import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * The play VivoPlayerProxy last handed to the player. token is the music type the player runs it
 * under and reports it back with.
 */
public final class PlaybackSession {
    /**
     * Final, so a new play needs a new session object.
     */
    public final MusicType token;

    public PlaybackSession(MusicType token) {
        this.token = token;
    }
}
