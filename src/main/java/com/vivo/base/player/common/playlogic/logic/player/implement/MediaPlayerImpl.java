/*
 * Adapts an Android MediaPlayer to the PlayerImpl contract. Each platform callback is wrapped in a
 * versioned listener that captures mPlayerVersion at construction. An event is forwarded to the
 * PlayerImpl listeners only if that version still matches and the event comes from the current
 * mPlayer, so events from a released player are dropped. Loading a source resets the player, drops
 * the recorded speed and calls prepareAsync, with readiness reported through onPrepared. start
 * reapplies the last requested speed. After release, mPlayer is null and most methods log and
 * return a default.
 */
package com.vivo.base.player.common.playlogic.logic.player.implement;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.webkit.URLUtil;

import app.log.PlayerLog;

import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.VersionedItem;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerImpl extends PlayerImpl {
    private static final String TAG = "BASE_PLAYER_PlayerImplMedia";
    private Context mAppContext;
    /**
     * Volatile because it is written by setDataSource and setCachePercent and read through
     * getCachePercent, possibly from different threads.
     */
    private volatile int mCachePercent = 0;
    private long mCacheBuffer = 0;

    /**
     * mCurrentSpeed is the speed actually applied to the player. mNeedSetSpeed is the last
     * requested speed, which start applies again.
     */
    private float mCurrentSpeed = 1.0f;
    private float mNeedSetSpeed = 1f;

    private MediaPlayer mPlayer;

    /**
     * Each versioned base pairs a MediaPlayer listener with a VersionedItem version, so its
     * handler can compare mVersion with the owner's current mPlayerVersion.
     */
    public static abstract class OnBufferingListenerWithVersion extends VersionedItem implements
            MediaPlayer.OnBufferingUpdateListener {
        public OnBufferingListenerWithVersion(long version) {
            super(version);
        }
    }

    public static abstract class OnCompletionListenerWithVersion extends VersionedItem implements
            MediaPlayer.OnCompletionListener {
        public OnCompletionListenerWithVersion(long version) {
            super(version);
        }
    }

    public static abstract class OnErrorListenerWithVersion extends VersionedItem implements
            MediaPlayer.OnErrorListener {
        public OnErrorListenerWithVersion(long version) {
            super(version);
        }
    }

    public static abstract class OnPreparedListenerWithVersion extends VersionedItem implements
            MediaPlayer.OnPreparedListener {
        public OnPreparedListenerWithVersion(long version) {
            super(version);
        }
    }

    public static abstract class OnSeekListenerWithVersion extends VersionedItem implements
            MediaPlayer.OnSeekCompleteListener {
        public OnSeekListenerWithVersion(long version) {
            super(version);
        }
    }

    /**
     * Sent only with network URLs, which asks the server to close the connection after each
     * response.
     */
    private Map mHeaders = new HashMap();

    public MediaPlayerImpl() {
        this.mHeaders.put("Connection", "close");
        this.mPlayer = new MediaPlayer();
        this.mAppContext = AppContextProvider.getAppContext();
        // The anonymous listener is built here, so its mVersion is the player version this
        // instance was created with.
        this.mPlayer.setOnCompletionListener(new OnCompletionListenerWithVersion(this.mPlayerVersion) {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (MediaPlayerImpl.this.mPlayerVersion != this.mVersion || mediaPlayer != MediaPlayerImpl.this.mPlayer) {
                    PlayerLog.warn(MediaPlayerImpl.TAG, "onCompletion: ignore old player callback");
                    return;
                }
                PlayerLog.debug(MediaPlayerImpl.TAG, "onCompletion");
                MediaPlayerImpl.this.mOnCompletionListener.onCompletion(MediaPlayerImpl.this);
            }
        });
        this.mPlayer.setOnPreparedListener(new OnPreparedListenerWithVersion(this.mPlayerVersion) {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Both checks must pass. A callback from a released player fails the second check,
                // because mPlayer is then null or a different object.
                if (MediaPlayerImpl.this.mPlayerVersion == this.mVersion && mediaPlayer == MediaPlayerImpl.this.mPlayer) {
                    MediaPlayerImpl.this.mOnPreparedListener.onPrepared(MediaPlayerImpl.this);
                } else {
                    PlayerLog.warn(MediaPlayerImpl.TAG, "onPrepared: ignore old player callback");
                }
            }
        });
        this.mPlayer.setOnErrorListener(new OnErrorListenerWithVersion(this.mPlayerVersion) {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (MediaPlayerImpl.this.mPlayerVersion == this.mVersion && mediaPlayer == MediaPlayerImpl.this.mPlayer) {
                    PlayerLog.debug(MediaPlayerImpl.TAG, "onError");
                    // The forwarded listener's answer goes back to MediaPlayer. A stale error
                    // returns false instead.
                    return MediaPlayerImpl.this.mOnErrorListener.onError(MediaPlayerImpl.this, what, extra);
                }
                PlayerLog.warn(MediaPlayerImpl.TAG, "onError: ignore old player callback");
                return false;
            }
        });
        this.mPlayer.setOnSeekCompleteListener(new OnSeekListenerWithVersion(this.mPlayerVersion) {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                if (MediaPlayerImpl.this.mPlayerVersion != this.mVersion || mediaPlayer != MediaPlayerImpl.this.mPlayer) {
                    PlayerLog.warn(MediaPlayerImpl.TAG, "onSeekComplete: ignore old player callback");
                    return;
                }
                PlayerLog.debug(MediaPlayerImpl.TAG, "onSeekComplete: done");
                MediaPlayerImpl.this.mOnSeekCompleteListener.onSeekComplete(MediaPlayerImpl.this);
            }
        });
        this.mPlayer.setOnBufferingUpdateListener(new OnBufferingListenerWithVersion(this.mPlayerVersion) {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                if (MediaPlayerImpl.this.mPlayerVersion != this.mVersion || mediaPlayer != MediaPlayerImpl.this.mPlayer) {
                    PlayerLog.warn(MediaPlayerImpl.TAG, "onBufferingUpdate: ignore old player callback");
                }
            }
        });
    }

    /**
     * Only the recorded speed is reset, not mNeedSetSpeed. For example, if 1.5 was requested,
     * loading a new source sets the current speed to 1.0. The next start then calls setSpeed(1.5),
     * the difference of 0.5 passes the tolerance check, and 1.5 is applied again.
     */
    private void resetSpeed() {
        this.mCurrentSpeed = 1.0f;
    }

    @Override
    public boolean canRecovery() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        if (this.mPlayer != null) {
            return this.mPlayer.getAudioSessionId();
        }
        PlayerLog.warn(TAG, "getAudioSessionId: null player");
        return 12345;
    }

    @Override
    public int getCachePercent() {
        if (this.mPlayer != null) {
            return this.mCachePercent * 100;
        }
        PlayerLog.warn(TAG, "getCachePercent: null player");
        return 0;
    }

    @Override
    public long getBuffer() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (this.mPlayer != null) {
            return this.mPlayer.getCurrentPosition();
        }
        PlayerLog.warn(TAG, "getCurrentPosition: null player");
        return 0;
    }

    @Override
    public long getDuration() {
        if (this.mPlayer != null) {
            return this.mPlayer.getDuration();
        }
        PlayerLog.warn(TAG, "getDuration: null player");
        return 0;
    }

    @Override
    public float getPlaySpeed() {
        return this.mCurrentSpeed;
    }

    @Override
    public void pause() {
        if (this.mPlayer != null) {
            if (this.mPlayer.isPlaying()) {
                this.mPlayer.pause();
            }
        } else {
            PlayerLog.warn(TAG, "pause: null player");
        }
    }

    @Override
    public synchronized void release() {
        PlayerLog.debug(TAG, "release");
        if (this.mPlayer != null) {
            this.mPlayer.release();
            this.mPlayer = null;
            resetSpeed();
        } else {
            PlayerLog.warn(TAG, "release: already released before, check if should be here");
        }
    }

    @Override
    public void seekTo(long msec) {
        PlayerLog.debug(TAG, "seekTo: msec - " + msec);
        if (this.mPlayer != null) {
            try {
                // The position is narrowed to int for MediaPlayer. SEEK_CLOSEST targets the
                // nearest frame rather than a sync frame. An IllegalStateException from a player
                // in the wrong state is logged and swallowed.
                this.mPlayer.seekTo((int) msec, MediaPlayer.SEEK_CLOSEST);
                return;
            } catch (IllegalStateException e) {
                PlayerLog.errorWithThrowable(TAG, "seekTo: ignore", e);
                return;
            }
        }
        PlayerLog.warn(TAG, "seekTo: null player");
    }

    @Override
    public void setBuffer(long playBuffer) {
        this.mCacheBuffer = playBuffer;
    }

    @Override
    public void setCachePercent(int cachePercent) {
        this.mCachePercent = cachePercent;
    }

    @Override
    public void setDataSource(Uri uri) {
        PlayerLog.debug(TAG, "setDataSource, uri: " + uri);
        // Cleared first, so a value from the previous source never carries over, even when loading
        // fails.
        this.mCachePercent = 0;
        try {
            if (this.mPlayer != null) {
                // reset returns the reused MediaPlayer to its idle state, which setDataSource
                // requires. prepareAsync then completes through the onPrepared listener.
                this.mPlayer.reset();
                resetSpeed();
                this.mPlayer.setDataSource(this.mAppContext, uri);
                this.mPlayer.prepareAsync();
            } else {
                PlayerLog.warn(TAG, "setDataSource: null player");
            }
        } catch (Exception e) {
            if (this.mOnErrorListener != null) {
                // Load failures are reported to the error listener as what=-99999, extra=-99999,
                // and only when a listener is set.
                this.mOnErrorListener.onError(this, -99999, -99999);
            }
            PlayerLog.errorWithThrowable(TAG, "setDataSource: error", e);
        }
    }

    @Override
    public void setLocalSong(boolean isLocal) {
    }

    @Override
    @TargetApi(23)
    public void setSpeed(float speed) {
        // The request is stored even when it is not applied now, so start can apply it later.
        this.mNeedSetSpeed = speed;
        // Floats are compared with a 1e-6 tolerance. Asking for the current speed again is a
        // no-op.
        if (((double) Math.abs(this.mCurrentSpeed - speed)) >= 1.0E-6d) {
            PlayerLog.info(TAG, "setSpeed: toSet=" + speed + ", current=" + this.mCurrentSpeed);
            try {
                PlaybackParams params = new PlaybackParams();
                params.allowDefaults();
                params.setSpeed(speed);
                if (this.mPlayer != null) {
                    // A non-zero speed in setPlaybackParams also starts playback. The earlier
                    // playing state is captured first so that a paused player can be paused again
                    // right after.
                    boolean isPlaying = this.mPlayer.isPlaying();
                    this.mPlayer.setPlaybackParams(params);
                    this.mCurrentSpeed = speed;
                    if (!isPlaying) {
                        this.mPlayer.pause();
                        return;
                    }
                    return;
                }
                PlayerLog.warn(TAG, "setVolume: null player");
            } catch (Exception e) {
                PlayerLog.errorWithThrowable(TAG, "setVolume: error", e);
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        try {
            if (this.mPlayer != null) {
                this.mPlayer.setVolume(volume, volume);
            } else {
                PlayerLog.warn(TAG, "setVolume: null player");
            }
        } catch (Exception e) {
            PlayerLog.errorWithThrowable(TAG, "setVolume: error", e);
        }
    }

    @Override
    public void start() {
        PlayerLog.debug(TAG, "start");
        if (this.mPlayer != null) {
            try {
                this.mPlayer.start();
                // The pending speed is applied only after start succeeds. Unlike seekTo, an
                // IllegalStateException here is rethrown as AndroidRuntimeException.
                setSpeed(this.mNeedSetSpeed);
                return;
            } catch (IllegalStateException e) {
                PlayerLog.errorWithThrowable(TAG, "start: ignore", e);
                throw new AndroidRuntimeException(e);
            }
        }
        PlayerLog.warn(TAG, "start: null player");
    }

    @Override
    public void stop() {
        if (this.mPlayer != null) {
            this.mPlayer.stop();
        } else {
            PlayerLog.warn(TAG, "stop: null player");
        }
    }

    @Override
    public void setDataSource(String path, boolean isXSpaceHiddenFile) {
        // The hidden-file flag is not used. Routing depends only on the string's format.
        setDataSource(path);
    }

    @Override
    public void setDataSource(String dataSource) {
        PlayerLog.debug(TAG, "setDataSource, dataSource: " + dataSource);
        this.mCachePercent = 0;
        if (!TextUtils.isEmpty(dataSource)) {
            Uri parsedUri = Uri.parse(dataSource);
            if (parsedUri != null && (TextUtils.isEmpty(parsedUri.getScheme())
                    || TextUtils.equals(parsedUri.getScheme(), "file"))) {
                this.mCachePercent = 100;
            }
        }
        try {
            if (this.mPlayer != null) {
                this.mPlayer.reset();
                resetSpeed();
                // Network URLs go through the Uri overload so the connection headers are attached.
                if (URLUtil.isNetworkUrl(dataSource)) {
                    this.mPlayer.setDataSource(this.mAppContext, Uri.parse(dataSource), this.mHeaders);
                } else if (dataSource.startsWith("provider;")) {
                    String[] nameSplit = dataSource.split(";");
                    ParcelFileDescriptor pfd;
                    String authority = nameSplit[1];
                    String path = nameSplit[3];
                    Uri uri = Uri.parse(authority);
                    Bundle bundle = this.mAppContext.getContentResolver().call(uri, path, null, null);
                    if (bundle != null) {
                        pfd = (ParcelFileDescriptor) bundle.getParcelable("xspace_hide_file_fd");
                        this.mPlayer.setDataSource(pfd.getFileDescriptor());
                        pfd.close();
                    } else if (this.mOnErrorListener != null) {
                        this.mOnErrorListener.onError(this, -99999, -99999);
                    }
                } else {
                    // Any other string is handed to MediaPlayer as a plain path.
                    this.mPlayer.setDataSource(dataSource);
                }
                this.mPlayer.prepareAsync();
                return;
            }
            PlayerLog.warn(TAG, "setDataSource: null player");
        } catch (Exception e) {
            // Errors in this overload are only logged. Unlike the Uri overload, this catch does
            // not notify the error listener.
            PlayerLog.errorWithThrowable(TAG, "setDataSource: error", e);
        }
    }
}
