/*
 * Pairs a LocalTrack, held through its MusicLauncher type, with a PlayOutHost; both are fixed at
 * construction.
 */
package app.playout;

import com.vivo.base.player.playoutmusic.LocalTrack;

import playout.PlayOutHost;

/**
 * 本地音乐
 */
public final class LocalTrackLauncher implements Attrs {
    public final MusicLauncher launcher;
    public final PlayOutHost host;

    public LocalTrackLauncher(final LocalTrack track, final PlayOutHost host) {
        this.launcher = track;
        this.host = host;
    }

}
