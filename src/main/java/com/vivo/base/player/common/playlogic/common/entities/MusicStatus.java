/*
 * Holds one snapshot of player state: the media player and song loader states, the current,
 * previous and next songs, the stop reason, the paused reason, and a changed flag for each of
 * these. Callers fill it through the setters; no setter touches any other field, so each changed
 * flag must be set separately from the value it describes. The copy constructor backs clone() and
 * gives the copy its own song beans. equals and hashCode compare only the states, songs, stop
 * reason and paused reason, so two snapshots with different changed flags, soft-load flag or extra
 * info count as equal.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import android.text.TextUtils;

import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

import kotlin.reflect.CompatUtils;

public final class MusicStatus implements Cloneable {

  private static final String TAG = "BASE_PLAYER_MusicStatus";

  /**
   * A new snapshot starts with both state machines idle, no songs and no stop reason.
   */
  private MediaPlayerState mMediaPlayerState = MediaPlayerState.MEDIA_PLAYER_STATE_IDLE;

  private SongLoaderState mSongLoaderState = SongLoaderState.SONG_LOADER_IDLE;

  private MusicSongBean mCurrentSong = null;

  private MusicSongBean mPreviousSong = null;

  private MusicSongBean mNextSong = null;

  private PlayExtraInfo mPlayExtraInfo;

  private SongStoppedReason mSongStoppedReason = null;

  /**
   * The six changed flags are plain markers: setting a song or state leaves them as they were, and
   * equals and hashCode ignore them.
   */
  private boolean mMediaPlayerStateChanged;

  private boolean mSongLoaderStateChanged;

  private boolean mCurrentSongChanged;

  private boolean mNextSongChanged;

  private boolean mPreviousSongChanged;

  private boolean mStopReasonChanged;

  /**
   * An int, not a SongPausedReason; it stays -1 until setMediaPlayerPausedReason is called.
   */
  private int mMediaPlayerPausedReason = -1;

  /**
   * Copied by the copy constructor but left out of equals, hashCode and toString.
   */
  private boolean mSoftLoad = false;

  public MusicStatus() {
  }

  /**
   * Song beans are duplicated with copy(), so changing a copy's songs leaves this instance's beans
   * alone. Enums, flags and the paused reason are copied by value; the play extra info is shared.
   */
  public MusicStatus(MusicStatus that) {
    this.mMediaPlayerState = that.mMediaPlayerState;
    this.mSongLoaderState = that.mSongLoaderState;
    this.mCurrentSong = that.mCurrentSong == null ? null : that.mCurrentSong.copy();
    this.mPreviousSong = that.mPreviousSong == null ? null : that.mPreviousSong.copy();
    this.mNextSong = that.mNextSong != null ? that.mNextSong.copy() : null;
    // The extra info object is shared, so changes made through the copy's reference show up in the
    // original too.
    this.mPlayExtraInfo = that.mPlayExtraInfo;
    this.mSongStoppedReason = that.mSongStoppedReason;

    this.mMediaPlayerStateChanged = that.mMediaPlayerStateChanged;
    this.mSongLoaderStateChanged = that.mSongLoaderStateChanged;
    this.mCurrentSongChanged = that.mCurrentSongChanged;
    this.mNextSongChanged = that.mNextSongChanged;
    this.mPreviousSongChanged = that.mPreviousSongChanged;
    this.mStopReasonChanged = that.mStopReasonChanged;
    this.mMediaPlayerPausedReason = that.mMediaPlayerPausedReason;
    this.mSoftLoad = that.mSoftLoad;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof MusicStatus)) {
      return false;
    }

    MusicStatus musicStatus = (MusicStatus) o;
    boolean res = mMediaPlayerState == musicStatus.mMediaPlayerState;
    res = res && mSongLoaderState == musicStatus.mSongLoaderState;
    // Calling musicSongBeanEquals before "&& res" makes all three song comparisons run even after
    // an earlier field has already made res false.
    res = musicSongBeanEquals(mCurrentSong, musicStatus.mCurrentSong) && res;
    res = musicSongBeanEquals(mPreviousSong, musicStatus.mPreviousSong) && res;
    res = musicSongBeanEquals(mNextSong, musicStatus.mNextSong) && res;
    // The paused reason is compared as a raw int, so -1 only matches another unset snapshot.
    res = res && mMediaPlayerPausedReason == musicStatus.mMediaPlayerPausedReason;
    res = res && mSongStoppedReason == musicStatus.mSongStoppedReason;
    return res;
  }

  public MusicSongBean getCurrentSong() {
    return this.mCurrentSong;
  }

  public int getMediaPlayerPausedReason() {
    return this.mMediaPlayerPausedReason;
  }

  public MusicSongBean getNextSong() {
    return this.mNextSong;
  }

  public PlayExtraInfo getPlayExtraInfo() {
    return this.mPlayExtraInfo;
  }

  public MediaPlayerState getPlayerState() {
    return this.mMediaPlayerState;
  }

  public MusicSongBean getPreviousSong() {
    return this.mPreviousSong;
  }

  public SongLoaderState getSongLoaderState() {
    return this.mSongLoaderState;
  }

  public SongStoppedReason getSongStoppedReason() {
    return this.mSongStoppedReason;
  }

  @Override
  public int hashCode() {
    // Mixes the same fields as equals, apart from the previous and next songs. For a fresh
    // snapshot both enums are non-null, but with only the paused reason of -1 left, the null terms
    // add 0 and the result ends in "* 31 + -1".
    int hashCode = this.mMediaPlayerState != null ? this.mMediaPlayerState.hashCode() : 0;
    hashCode = hashCode * 31;
    hashCode += this.mSongLoaderState != null ? this.mSongLoaderState.hashCode() : 0;
    hashCode = hashCode * 31;
    hashCode += this.mCurrentSong != null ? this.mCurrentSong.hashCode() : 0;
    hashCode = hashCode * 31;
    hashCode += this.mSongStoppedReason != null ? this.mSongStoppedReason.hashCode() : 0;
    return hashCode * 31 + this.mMediaPlayerPausedReason;
  }

  public boolean isCurrentSongChanged() {
    return this.mCurrentSongChanged;
  }

  public boolean isNextSongChanged() {
    return this.mNextSongChanged;
  }

  public boolean isPlayerStateChanged() {
    return this.mMediaPlayerStateChanged;
  }

  public boolean isPreviousSongChanged() {
    return this.mPreviousSongChanged;
  }

  public boolean isSoftLoad() {
    return this.mSoftLoad;
  }

  public boolean isSongLoaderStateChanged() {
    return this.mSongLoaderStateChanged;
  }

  public boolean isStopReasonChanged() {
    return this.mStopReasonChanged;
  }

  /**
   * Both null counts as equal, and exactly one null as not equal. Otherwise the beans must pass
   * their own equals first, and then names, ids and track ids are checked in that order.
   */
  public boolean musicSongBeanEquals(MusicSongBean first, MusicSongBean second) {
    if (first == null && second == null) {
      return true;
    }
    if (first == null || second == null) {
      return false;
    }
    if (!first.equals(second)) {
      return false;
    }
    // TextUtils.isEmpty is true for null or a zero-length name, so two nameless beans are equal
    // once equals has passed, without the id checks.
    if (TextUtils.isEmpty(first.getName()) && TextUtils.isEmpty(second.getName())) {
      return true;
    }
    // Rejects only when one side's id is empty and the two differ. Two non-empty but different
    // ids, such as "1" and "2", get through here and are decided by the name check below.
    if ((CompatUtils.isEmpty(first.getId()) || CompatUtils.isEmpty(second.getId())) && !CompatUtils
        .isEqual(first.getId(), second.getId())) {
      return false;
    }
    // The same rule as the id check, applied to the track ids.
    if ((CompatUtils.isEmpty(first.getTrackId()) || CompatUtils
        .isEmpty(second.getTrackId())) && !CompatUtils.isEqual(first.getTrackId(), second.getTrackId())) {
      return false;
    }
    // Reached with at least one name non-empty. The result is false if the first name is empty, so
    // a bean with no name never equals one with a name; otherwise the names must match exactly.
    return !CompatUtils.isEmpty(first.getName()) && first
        .getName().equals(second.getName());
  }

  public void setCurrentSong(MusicSongBean musicSongBean) {
    this.mCurrentSong = musicSongBean;
  }

  public void setCurrentSongChanged(boolean changed) {
    this.mCurrentSongChanged = changed;
  }

  public void setMediaPlayerPausedReason(int reason) {
    this.mMediaPlayerPausedReason = reason;
  }

  public void setNextSong(MusicSongBean musicSongBean) {
    this.mNextSong = musicSongBean;
  }

  public void setNextSongChanged(boolean changed) {
    this.mNextSongChanged = changed;
  }

  public void setPlayExtraInfo(PlayExtraInfo playExtraInfo) {
    this.mPlayExtraInfo = playExtraInfo;
  }

  public void setPlayerState(
      MediaPlayerState mediaPlayerState) {
    this.mMediaPlayerState = mediaPlayerState;
  }

  public void setPlayerStateChanged(boolean changed) {
    this.mMediaPlayerStateChanged = changed;
  }

  public void setPreviousSong(MusicSongBean musicSongBean) {
    this.mPreviousSong = musicSongBean;
  }

  public void setPreviousSongChanged(boolean changed) {
    this.mPreviousSongChanged = changed;
  }

  public void setSoftLoad(boolean softLoad) {
    this.mSoftLoad = softLoad;
  }

  public void setSongLoaderState(
      SongLoaderState songLoaderState) {
    this.mSongLoaderState = songLoaderState;
  }

  public void setSongLoaderStateChanged(boolean changed) {
    this.mSongLoaderStateChanged = changed;
  }

  public void setSongStoppedReason(
      SongStoppedReason songStoppedReason) {
    this.mSongStoppedReason = songStoppedReason;
  }

  public void setStopReasonChanged(boolean changed) {
    this.mStopReasonChanged = changed;
  }

  @Override
  public String toString() {
    // Each field pair is followed by "\n", so the text spans several log lines; play extra info
    // and soft load are not printed.
    return "MusicStatus{mMediaPlayerState="
        + mMediaPlayerState + ", mMediaPlayerStateChanged="
        + mMediaPlayerStateChanged + "\n"
        + ", mSongLoaderState="
        + mSongLoaderState + ", mSongLoaderStateChanged="
        + mSongLoaderStateChanged + "\n"
        + ", mCurrentSong="
        + mCurrentSong + ", mCurrentSongChanged="
        + mCurrentSongChanged + "\n"
        + ", mPreviousSong="
        + mPreviousSong + ", mPreviousSongChanged="
        + mPreviousSongChanged + "\n"
        + ", mNextSong="
        + mNextSong + ", mNextSongChanged="
        + mNextSongChanged + "\n"
        + ", mSongStoppedReason="
        + mSongStoppedReason + ", mStopReasonChanged="
        + mStopReasonChanged + "\n"
        + ", mMediaPlayerPausedReason="
        + mMediaPlayerPausedReason + "\n"
        + '}';
  }

  @Override
  public MusicStatus clone() {
    // Uses the copy constructor rather than super.clone(), so no CloneNotSupportedException can
    // arise, and the clone gets copied song beans.
    return new MusicStatus(this);
  }

  public enum MediaPlayerState {
    MEDIA_PLAYER_STATE_IDLE, MEDIA_PLAYER_STATE_TRY_TO_PLAY, MEDIA_PLAYER_STATE_TRY_TO_SET_SONG, MEDIA_PLAYER_STATE_GET_SONG, MEDIA_PLAYER_STATE_SET_SONG_RETRY, MEDIA_PLAYER_STATE_PLAY_FAIL_TRY_NEXT, MEDIA_PLAYER_STATE_PREPARED, MEDIA_PLAYER_STATE_PLAYING, MEDIA_PLAYER_STATE_RESUMED, MEDIA_PLAYER_STATE_PAUSED, MEDIA_PLAYER_STATE_COMPLETION
  }

  public enum SongLoaderState {
    SONG_LOADER_RELOADING_LIST, SONG_LOADER_IDLE, SONG_LOADER_LOADING, SONG_LOADER_LOADING_RETRY, SONG_LOADER_LOADED, SONG_LOADER_STOPPED
  }

  public enum SongPausedReason {
    PAUSED_WHEN_PLAYING, PAUSED_WHEN_PREPARED, PAUSED_UNSPECIFIED
  }

  public enum SongStoppedReason {
    STOPPED_NO_NETWORK, STOPPED_NETWORK_ASK_USER, STOPPED_NO_SONG, STOPPED_GET_SONG_BY_ID_FAIL, STOPPED_TIME_UP, STOPPED_SET_SONG_FAIL, STOPPED_LOAD_FAIL, STOPPED_PLAY_ERROR, STOPPED_USER_PAUSE, STOPPED_NEED_MOBILE_NET_BUT_USER_CANCELED, STOPPED_BY_YOUTH_MODE_CHECK, STOPPED_WITH_NO_STORAGE_PMS, STOPPED_BY_PUSH_STOP, STOPPED_BY_PUSH_DEVICE_DISCONNECT, STOPPED_BY_PUSH_DEVICE_FAIL, STOPPED_BY_CHANGE_TO_REMOTE_PLAY, STOPPED_BY_FAILED_REQUEST_FOCUS, STOPPED_BY_LOSS_TRANSIENT_FOCUS_WHEN_RESUME, STOPPED_BY_REACH_ERROR_COUNT, STOPPED_BY_HAS_NO_ENTER_PMS, STOPPED_UNSPECIFIED;

    /**
     * Maps a loader result code to the reason playback stopped; a null code gives
     * STOPPED_UNSPECIFIED before anything is logged.
     */
    public static SongStoppedReason fromResultCode(
        CommonResultCode commonResultCode) {
      if (commonResultCode == null) {
        return STOPPED_UNSPECIFIED;
      }
      PlayerLog.debug(MusicStatus.TAG, "fromResultCode, code: " + commonResultCode);
      // RESULT_OK also maps to STOPPED_UNSPECIFIED. Only no data, no network and network-ask get
      // their own reasons, so any other code, for example ERROR_SERVER_ERROR, ends as
      // STOPPED_UNSPECIFIED.
      switch (commonResultCode) {
        case RESULT_OK:
        case ERROR_UNSPECIFIED:
        case ERROR_WRONG_PARAMETER:
        case ERROR_SERVER_ERROR:
          return STOPPED_UNSPECIFIED;
        case ERROR_NO_DATA:
          return STOPPED_NO_SONG;
        case ERROR_NO_NETWORK:
          return STOPPED_NO_NETWORK;
        case ERROR_NETWORK_ASK:
          return STOPPED_NETWORK_ASK_USER;
        default:
          return STOPPED_UNSPECIFIED;
      }
    }
  }
}
