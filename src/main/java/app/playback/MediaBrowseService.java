/*
 * Abstract media browser service base that refuses browse connections, logs the transport commands
 * a media session sends to its callback, and forwards hardware media button intents to a receiver.
 * onCreate creates the receiver, and onMediaButtonEvent uses it, so button events are only
 * forwarded after super.onCreate() has run. Subclasses inherit the receiver and mediaSession
 * fields.
 */
package app.playback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import app.log.PlayerLog;

import java.util.List;

import mediabutton.MediaButtonReceiver;

/**
 * Browse callbacks here only log. They never send a result or a root, so no browser client
 * connects and the load callbacks are not reached.
 */
public abstract class MediaBrowseService extends MediaBrowserServiceCompat {

    /**
     * Created in onCreate unless already set; onMediaButtonEvent forwards to it and reports the
     * event as unhandled while it is null.
     */
    public MediaButtonReceiver receiver;
    public MediaSessionCompat mediaSession;

    @Override
    public final BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // No root is given (null refuses the connection); the arguments are only logged.
        PlayerLog.debug("MediaSessionService", "onGetRoot() clientPackageName:" + clientPackageName + " clientUid:" + clientUid + " rootHints:" + rootHints);
        return null;
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        PlayerLog.debug("MediaSessionService", "onLoadChildren() parentId=" + parentId);
    }

    @Override
    public final void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result, Bundle options) {
        PlayerLog.debug("MediaSessionService", "onLoadChildren() with options parentId=" + parentId);
    }

    @Override
    public final void onSearch(String query, Bundle extras, Result<List<MediaBrowserCompat.MediaItem>> result) {
        PlayerLog.debug("MediaSessionService", "onSearch() query=" + query);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Creates a receiver only when none is set, so one assigned before onCreate is kept.
        if (this.receiver == null) {
            this.receiver = new MediaButtonReceiver();
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates; the receiver and mediaSession fields are left as they are.
        super.onDestroy();
    }

    /**
     * Class to handle mediaSession callbacks.
     */
    public final class MediaSessionCallback extends MediaSessionCompat.Callback {

        /**
         * The transport callbacks in this class only log the command. None of them changes
         * playback state, so a controller's play, pause, skip or seek has no effect beyond the log
         * line.
         */
        @Override
        public final void onPlay() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPlay:");
        }

        @Override
        public final void onPlayFromMediaId(String mediaId, Bundle extras) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPlayFromMediaId:" + mediaId);
        }

        @Override
        public final void onPlayFromSearch(String query, Bundle extras) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPlayFromSearch query :" + query);
        }

        @Override
        public final void onSkipToQueueItem(long queueId) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onSkipToQueueItem :" + queueId);
        }

        @Override
        public final void onPause() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPause:");
        }

        @Override
        public final void onSkipToNext() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onSkipToNext:");
        }

        @Override
        public final void onSkipToPrevious() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onSkipToPrevious:");
        }

        @Override
        public final void onFastForward() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onFastForward:");
        }

        @Override
        public final void onRewind() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onRewind:");
        }

        @Override
        public final void onStop() {
            PlayerLog.debug("MediaSessionService", "MediaSession.onStop:");
        }

        @Override
        public final void onSeekTo(long pos) {
            // The target position is not included in the log.
            PlayerLog.debug("MediaSessionService", "MediaSession.onSeekTo:");
        }


        @Override
        public final void onCustomAction(String action, Bundle extras) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onCustomAction action :" + action);
        }

        @Override
        public final void onPlayFromUri(Uri uri, Bundle extras) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPlayFromUri uri : " + uri);
        }

        @Override
        public final void onRemoveQueueItem(MediaDescriptionCompat description) {
            // Unlike the other callbacks, this one also runs the base implementation before
            // logging.
            super.onRemoveQueueItem(description);
            PlayerLog.debug("MediaSessionService", "onRemoveQueueItem");
        }

        @Override
        public final void onPrepareFromSearch(String query, Bundle extras) {
            PlayerLog.debug("MediaSessionService", "MediaSession.onPrepareFromSearch query :" + query);
        }

        @Override
        public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            // Starts false, so the event counts as unhandled when there is no receiver.
            boolean result = false;
            if(receiver == null) {
                PlayerLog.warn("MediaSessionService", "onMediaButtonEvent, null receiver");
            }    else {
                // The application context is passed rather than the service. True is returned
                // after delivery, whatever the receiver does with the intent.
                receiver.onReceive(MediaBrowseService.this.getApplicationContext(), mediaButtonEvent);
                result = true;
            }
            return result;
        }
    }
}
