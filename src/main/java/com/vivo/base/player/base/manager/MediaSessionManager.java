/*
 * Holds one shared media session and publishes a playback position with a chosen state to it,
 * activating the session when needed.
 */
package com.vivo.base.player.base.manager;

import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.log.PlayerLog;

public final class MediaSessionManager {
    public static MediaSessionManager instance;
    public MediaSessionCompat mediaSession;

    /**
     * The session stays null until setMediaSession is called, and seekToPosition does nothing
     * then.
     */
    public static synchronized MediaSessionManager getInstance() {
        if (instance == null) {
            synchronized (MediaSessionManager.class) {
                if (instance == null) {
                    instance = new MediaSessionManager();
                }
            }
        }
        return instance;
    }

    public void setMediaSession(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }

    /**
     * Publishes the position on the session: playing, paused, or (neither) the state the session
     * already shows.
     */
    public void seekToPosition(long position, boolean playing, boolean paused) {
        MediaSessionCompat session = mediaSession;
        if (session == null) {
            PlayerLog.warn("MediaSessionMusicManager", "seekToPosition, null media session");
            return;
        }
        // The playback state is set on a session that is active from here on.
        if (!session.isActive()) {
            session.setActive(true);
        }
        // Playing wins when both flags are true; with neither, a session showing buffering keeps
        // buffering, and one with no state yet falls back to paused.
        int state = PlaybackStateCompat.STATE_PAUSED;
        if (playing) {
            state = PlaybackStateCompat.STATE_PLAYING;
        } else if (!paused) {
            PlaybackStateCompat current = session.getController().getPlaybackState();
            if (current != null) {
                state = current.getState();
            }
        }
        // A new builder is used, so the published actions are only these three, replacing any set
        // earlier.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH);
        // Speed 1.0 with the current elapsed realtime lets controllers extrapolate the position
        // forward while playing.
        builder.setState(state, position, 1.0F, SystemClock.elapsedRealtime());
        // -1 is the queue item's unknown id, so no queue entry is marked active.
        builder.setActiveQueueItemId(-1L);
        PlaybackStateCompat playbackState = builder.build();
        PlayerLog.debug("MediaSessionMusicManager", "seekToPosition, playbackStateCompat: " + playbackState);
        session.setPlaybackState(playbackState);
    }
}
