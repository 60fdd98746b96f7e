/*
 * Defines the player contract: subclasses implement playback control and source loading. The base
 * keeps four caller-set event listeners and a version number, which subclasses use to tell their
 * own callbacks from stale ones. Recovery, data source lookup and the option hook have default
 * implementations.
 */
package com.vivo.base.player.common.playlogic.logic.player.implement;

import android.net.Uri;

import com.vivo.base.player.common.playlogic.common.requestpool.RequestSequencer;

import java.io.IOException;

public abstract class PlayerImpl {
    private static final String TAG = "BASE_PLAYER_PlayerImpl";
    /**
     * Taken from RequestSequencer.nextSequence() once per instance, during field initialization,
     * before any subclass constructor body runs.
     */
    protected long mPlayerVersion = RequestSequencer.nextSequence();
    /**
     * Null until the matching setter is called. MediaPlayerImpl forwards completion, prepared and
     * seek events without a null check, so these must be registered before the player raises
     * events.
     */
    protected OnCompletionListener mOnCompletionListener;
    protected OnErrorListener mOnErrorListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;

    public interface OnPreparedListener {
        void onPrepared(PlayerImpl player);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayerImpl player);
    }

    public interface OnErrorListener {
        /**
         * In MediaPlayerImpl, the returned value is passed back as MediaPlayer's own onError
         * result.
         */
        boolean onError(PlayerImpl player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(PlayerImpl player);
    }

    public abstract int getAudioSessionId();

    public abstract int getCachePercent();

    public abstract long getBuffer();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract float getPlaySpeed();

    public abstract void pause();

    public abstract void release();

    public abstract void seekTo(long msec);

    public abstract void setBuffer(long buffer);

    public abstract void setCachePercent(int cachePercent);

    public abstract void setDataSource(Uri uri) throws IOException;

    public abstract void setDataSource(String path) throws IOException;

    /**
     * MediaPlayerImpl ignores the flag and delegates to the single-argument overload.
     */
    public abstract void setDataSource(String path, boolean isXSpaceHiddenFile) throws IOException;

    public abstract void setLocalSong(boolean isLocal);

    public abstract void setSpeed(float speed);

    public abstract void setVolume(float volume);

    public abstract void start();

    public abstract void stop();

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;
    }

    /**
     * A no-op by default. Subclasses that support options override it.
     */
    public void setIjkPlayerOption(int category, String key, String value) {
    }

    /**
     * Defaults to false. MediaPlayerImpl overrides it to return true.
     */
    public boolean canRecovery() {
        return false;
    }

    /**
     * Defaults to null when a subclass does not report its source.
     */
    public String getDataSource() {
        return null;
    }
}
