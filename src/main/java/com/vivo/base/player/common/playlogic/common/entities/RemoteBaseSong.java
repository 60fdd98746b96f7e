/*
 * Holds the state of one song for playback and carries it between processes through Android's
 * Parcel mechanism. An instance is built in one of three ways: from a music bean plus a
 * PlaySongInfo, as a copy of another instance, or by reading a Parcel that writeToParcel filled.
 * Reading a Parcel depends on the fixed field order shared with writeToParcel. After that, callers
 * adjust playback state such as error code, seek position and play URL through setters. Identity
 * for equals and hashCode rests only on id, trackId and source, so records that differ only in
 * error state or position compare equal.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import app.log.PlayerLog;

import player.PlaySongInfo;

import java.util.Objects;

import kotlin.reflect.AppUtils;

/**
 * Playback-side song record passed across processes as a Parcelable. Its fields are a subset of
 * the song bean plus play flags taken from its PlaySongInfo.
 */
public class RemoteBaseSong implements Parcelable {
    /**
     * Log tag for the debug trace that the bean constructor prints.
     */
    private static final String TAG = "BASE_PLAYER_RemoteBaseSong";
    private long current;
    private String trackId;
    private int errorCode;
    private boolean isSoftSet;
    private String errorMsg;
    private long songDuration;
    private String songName;
    private long seekPosition;
    private boolean isTryPlayUrl;
    private String id;
    private String artist;
    private String trackFilePath;
    private int source;
    private boolean forceUseIjkPlayer;
    private String albumId;
    private String playUrl;
    /**
     * Kept only in memory: writeToParcel, the Parcel constructor and the copy constructor all
     * leave it out, so it is null on instances made by those two constructors until set again.
     */
    private LocalSongFormatInfo localSongFormatInfo;

    /**
     * Always throws; the copy constructor is the shown way to duplicate an instance.
     */
    @Override
    public RemoteBaseSong clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("RemoteBaseSong base does NOT support clone!");
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<RemoteBaseSong> CREATOR = new Creator<RemoteBaseSong>() {
        @Override
        public RemoteBaseSong createFromParcel(Parcel in) {
            return new RemoteBaseSong(in);
        }

        @Override
        public RemoteBaseSong[] newArray(int size) {
            return new RemoteBaseSong[size];
        }
    };

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public RemoteBaseSong() {
    }

    /**
     * Copies the other instance field by field, including error and seek state, but not
     * localSongFormatInfo; curSong must be non-null.
     */
    public RemoteBaseSong(RemoteBaseSong curSong) {
        this.id = curSong.id;
        this.albumId = curSong.albumId;
        this.trackId = curSong.trackId;
        this.source = curSong.source;
        this.errorCode = curSong.errorCode;
        this.playUrl = curSong.playUrl;
        this.trackFilePath = curSong.trackFilePath;
        this.isTryPlayUrl = curSong.isTryPlayUrl;
        this.songName = curSong.songName;
        this.artist = curSong.artist;
        this.songDuration = curSong.songDuration;
        this.current = curSong.current;
        this.isSoftSet = curSong.isSoftSet;
        this.errorMsg = curSong.errorMsg;
        this.forceUseIjkPlayer = curSong.forceUseIjkPlayer;
        this.seekPosition = curSong.seekPosition;
    }

    /**
     * When song is null, every song field keeps its default and only the flags and seek position
     * are filled. playSongInfo is dereferenced unconditionally, so it must be non-null.
     * updateQuality is only logged here.
     */
    public RemoteBaseSong(MusicType musicType, PlaySongInfo playSongInfo, MusicSongBean song, boolean onlineSong, boolean updateQuality) {
        if (song != null) {
            // Type 1002: local song ids are derived, online ones fall back to the track id
            this.id = musicType.getType() == MusicType.LOCAL_SONG_TYPE_ID ? (!onlineSong ? PlayUtils.calculateLocalSongId(song) : (!AppUtils.isEmpty(song.getId())) ? song.getId() :
                    !AppUtils.isEmpty(song.getTrackId()) ? song.getTrackId() : "UNKNOWN") : "UNKNOWN";

            this.trackId = song.getTrackId();
            this.source = song.getSource();
            // A fresh record carries no error, no URL-retry flag and a zero current position;
            // albumId, playUrl and errorMsg are not set here and stay null.
            this.errorCode = 0;
            this.trackFilePath = song.getTrackFilePath();
            this.isTryPlayUrl = false;
            this.songName = song.getName();
            this.artist = song.getArtistName();
            this.songDuration = song.getDuration();
            this.current = 0L;
        }

        // These flags are copied even when song is null.
        isSoftSet = playSongInfo.isSoftSet;
        forceUseIjkPlayer = playSongInfo.forceUseIjkPlayer;

        MusicSongBeanWrapper songWrapper = playSongInfo.songWrapper;
        // The resume point comes from the wrapper when there is one; without one, playback starts
        // from 0.
        this.seekPosition = songWrapper != null ? songWrapper.getPosition() : 0L;
        // The string building, which includes toString of this object, runs only when debug play
        // logging is on.
        if (PlayerLog.debugPlay) {
            PlayerLog.debug(TAG, "RemoteBaseSong, isSoftSet: " + playSongInfo.isSoftSet + ", isDjOpened: " + playSongInfo.isDjOpened + ", onlineSong: " + onlineSong + ", updateQuality: " + updateQuality + ", RemoteBaseSong: " + this);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side must be
     * mirrored on the other, or every later field is read from the wrong position. Each boolean
     * travels as one byte, and any nonzero byte reads as true.
     */
    public RemoteBaseSong(Parcel in) {
        this.id = in.readString();
        this.albumId = in.readString();
        this.trackId = in.readString();
        this.source = in.readInt();
        this.errorCode = in.readInt();
        this.playUrl = in.readString();
        this.trackFilePath = in.readString();
        this.isTryPlayUrl = in.readByte() != 0;
        this.songName = in.readString();
        this.artist = in.readString();
        this.songDuration = in.readLong();
        this.current = in.readLong();
        this.isSoftSet = in.readByte() != 0;
        this.errorMsg = in.readString();
        this.forceUseIjkPlayer = in.readByte() != 0;
        this.seekPosition = in.readLong();
    }

    /**
     * No field holds a file descriptor, so no special content flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.albumId);
        parcel.writeString(this.trackId);
        parcel.writeInt(this.source);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.playUrl);
        parcel.writeString(this.trackFilePath);
        parcel.writeByte((byte) (this.isTryPlayUrl ? 1 : 0));
        parcel.writeString(this.songName);
        parcel.writeString(this.artist);
        parcel.writeLong(this.songDuration);
        parcel.writeLong(this.current);
        parcel.writeByte((byte) (this.isSoftSet ? 1 : 0));
        parcel.writeString(this.errorMsg);
        parcel.writeByte((byte) (this.forceUseIjkPlayer ? 1 : 0));
        parcel.writeLong(this.seekPosition);
    }

    public long getCurrent() {
        return current;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getId() {
        return id;
    }

    public LocalSongFormatInfo getLocalSongFormatInfo() {
        return localSongFormatInfo;
    }

    public long getSeekPosition() {
        return seekPosition;
    }

    public int getSource() {
        return source;
    }

    public String getTrackFilePath() {
        return trackFilePath;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isForceUseIjkPlayer() {
        return forceUseIjkPlayer;
    }

    public boolean isSoftSet() {
        return isSoftSet;
    }

    public boolean isTryPlayUrl() {
        return isTryPlayUrl;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Changing id, trackId or source changes equals and hashCode, so do not call these setters on
     * an instance while it sits in a hash-based set or map.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLocalSongFormatInfo(LocalSongFormatInfo localSongFormatInfo) {
        this.localSongFormatInfo = localSongFormatInfo;
    }

    public void setSeekPosition(long seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setSoftSet(boolean softSet) {
        isSoftSet = softSet;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTrackFilePath(String trackFilePath) {
        this.trackFilePath = trackFilePath;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTryPlayUrl(boolean tryPlayUrl) {
        isTryPlayUrl = tryPlayUrl;
    }

    @Override
    public int hashCode() {
        // Each null field contributes 0, matching Objects.equals, which treats two nulls as equal.
        int idHash = 0;
        idHash = id != null ? id.hashCode() : idHash;
        int result = idHash * 31;
        // Combines id, trackId and source, the fields equals compares, with multiplier 31. For
        // example, a null id, a null trackId and source 2 give 31*(31*(0+0)+2) = 62.
        return (31 * ((31 * (result + (trackId != null ? trackId.hashCode() : 0))) + source));
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (this == obj) {
            result = true;
        } else if (obj != null) {
            // Compares exact classes rather than using instanceof, so a subclass instance never
            // equals a plain RemoteBaseSong and equality stays symmetric.
            if (obj.getClass() != this.getClass()) {
                result = false;
            } else {
                RemoteBaseSong other = (RemoteBaseSong) obj;
                // Two records with null ids, null track ids and the same source are equal here.
                result = this.source == other.source && Objects.equals(this.id, other.id) && Objects.equals(this.trackId, other.trackId);
            }
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public String toString() {
        // Lists every parcelled field; localSongFormatInfo is left out.
        return "RemoteBaseSong{" +
                "id='" + id + '\'' +
                ", albumId='" + albumId + '\'' +
                ", trackId='" + trackId + '\'' +
                ", source=" + source +
                ", errorCode=" + errorCode +
                ", playUrl='" + playUrl + '\'' +
                ", trackFilePath='" + trackFilePath + '\'' +
                ", isTryPlayUrl=" + isTryPlayUrl +
                ", songName='" + songName + '\'' +
                ", artist='" + artist + '\'' +
                ", songDuration=" + songDuration +
                ", current=" + current +
                ", isSoftSet=" + isSoftSet +
                ", errorMsg='" + errorMsg + '\'' +
                ", forceUseIjkPlayer=" + forceUseIjkPlayer +
                ", seekPosition=" + seekPosition +
                '}';
    }
}
