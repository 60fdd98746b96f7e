/*
 * Declares the playback commands and state queries that callers use without reaching into the
 * player logic; MusicPlayerHelper implements it by posting request events and reading player
 * state.
 */
package app.player;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;

public interface MusicPlayerApi {

    /**
     * from carries an action code such as the PlayExtraInfo constants; the helper logs it and
     * passes it on in the pause request.
     */
    void pause(int from);

    void pauseImmediately();

    void pauseTransient(int from);

    int getPlaylistSize();

    boolean isPaused();

    String getArtistName();

    long getPosition();

    boolean isPlaying();

    String getCurrentSongName();

    int getCachePercent();

    void playLocalOutFileList(List list, PlayExtraInfo playExtraInfo);

    void playByFocusGain();

    void pauseByFocusLoss();

    MusicType getMusicType();

    void setVolume(float volume);

    void playNext(int from);

    void playPreviousDefault();

    /**
     * In MusicPlayerHelper manual only shows up in the log; both values produce the same pause
     * request.
     */
    void pauseManual(int from, boolean manual);

    void playFrom(int from);

    void play();

    MusicSongBean getCurrentSong();

    List<MusicSongBean> getPlaylist();

    void playNextManual(int from, boolean manual);

    boolean isAutoPlay();

    long getDuration();

    void playPrevious(int from, boolean manual);

    void onIdle();

    void seekTo(final long position);

    /**
     * The reason is passed into the stop request and must not be null.
     */
    void stop(int from, MusicStatus.SongStoppedReason songStoppedReason);

}
