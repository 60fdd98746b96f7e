package player;

import app.loader.MusicDataSource;

import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * A song handed to VivoPlayerProxy: where it comes from, the song, the music type it plays under
 * and how to play it. A soft set prepares the song without starting it.
 */
public class PlaySongInfo {
    public final MusicDataSource dataSource;
    public final MusicSongBeanWrapper songWrapper;
    public final MusicType musicType;
    public final boolean isSoftSet;
    public final boolean forceUseIjkPlayer;
    /**
     * The only mutable field. No constructor sets it, so it is false until changed.
     */
    public boolean isDjOpened;

    public PlaySongInfo(MusicDataSource dataSource, MusicSongBeanWrapper songWrapper, MusicType musicType, boolean isSoftSet) {
        // The four-argument form always leaves forceUseIjkPlayer false.
        this(dataSource, songWrapper, musicType, isSoftSet, false);
    }

    public PlaySongInfo(MusicDataSource dataSource, MusicSongBeanWrapper songWrapper, MusicType musicType, boolean isSoftSet, boolean forceUseIjkPlayer) {
        this.dataSource = dataSource;
        this.songWrapper = songWrapper;
        this.musicType = musicType;
        this.isSoftSet = isSoftSet;
        this.forceUseIjkPlayer = forceUseIjkPlayer;
    }
}
