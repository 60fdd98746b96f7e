/*
 * Mutable snapshot of the playback in progress: item and track ids, file path, duration, position,
 * cache percent, buffer, a try-play code and a force-notify flag. Setters and reset change it in
 * place, and it crosses a Parcel with the constructor reading fields in the order writeToParcel
 * writes them.
 */
package com.vivo.base.player.playlogic.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayingInfo implements Parcelable {

    private static final String TAG = "BASE_PLAYER_PlayingInfo";

    private String mainId;
    private String trackId;
    private String filePath;
    private long duration;
    private long position;
    private int cachePercent;
    private long buffer;
    private int tryPlayUrl;
    private boolean forceNotify;

    /**
     * Strings start as "" rather than null, and every value matches what reset sets, so a new
     * object and a reset one look the same.
     */
    public PlayingInfo() {
        mainId = "";
        trackId = "";
        filePath = "";
        duration = 0;
        position = 0;
        cachePercent = 0;
        buffer = 0;
        tryPlayUrl = 0;
        forceNotify = false;
    }

    /**
     * Parcel.readBoolean and writeBoolean exist only from Android API level 29, so this class
     * needs that level at least.
     */
    public PlayingInfo(Parcel in) {
        this.mainId = in.readString();     //初始化时，读取值的顺序要和序列化的顺序一样
        this.trackId = in.readString();
        this.filePath = in.readString();
        this.duration = in.readLong();
        this.position = in.readLong();
        this.cachePercent = in.readInt();
        this.buffer = in.readLong();
        this.tryPlayUrl = in.readInt();
        this.forceNotify = in.readBoolean();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order is string, string, string, long, long, int, long, int, boolean; changing one side
     * without the other shifts every later read.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainId);
        dest.writeString(trackId);
        dest.writeString(filePath);
        dest.writeLong(duration);
        dest.writeLong(position);
        dest.writeInt(cachePercent);
        dest.writeLong(buffer);
        dest.writeInt(tryPlayUrl);
        dest.writeBoolean(forceNotify);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<PlayingInfo> CREATOR = new Creator<PlayingInfo>() {
        public PlayingInfo createFromParcel(Parcel source) {
            return new PlayingInfo(source);
        }

        @Override
        public PlayingInfo[] newArray(int size) {
            return new PlayingInfo[size];
        }
    };

    public long getBuffer() {
        return buffer;
    }

    public int getCachePercent() {
        return cachePercent;
    }

    public long getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMainId() {
        return mainId;
    }

    public long getPosition() {
        return position;
    }

    public String getTrackId() {
        return trackId;
    }

    public int getTryPlayUrl() {
        return tryPlayUrl;
    }

    public boolean isForceNotify() {
        return forceNotify;
    }

    /**
     * Only the exact value 1 counts; 2 or -1 give false here while getTryPlayUrl still returns the
     * raw number.
     */
    public boolean isTryPlayUrl() {
        return tryPlayUrl == 1;
    }

    /**
     * Restores the no-argument constructor's values; the two lists must be kept in step when a
     * field is added.
     */
    public void reset() {
        mainId = "";
        trackId = "";
        filePath = "";
        duration = 0;
        position = 0;
        cachePercent = 0;
        buffer = 0;
        tryPlayUrl = 0;
        forceNotify = false;
    }

    public void setBuffer(long buffer) {
        this.buffer = buffer;
    }

    public void setCachePercent(int cachePercent) {
        this.cachePercent = cachePercent;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setForceNotify(boolean forceNotify) {
        this.forceNotify = forceNotify;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTryPlayUrl(int tryPlayUrl) {
        this.tryPlayUrl = tryPlayUrl;
    }

    @Override
    public String toString() {
        return "PlayingInfo{" +
                "mainId='" + mainId + '\'' +
                ", trackId='" + trackId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", duration=" + duration +
                ", position=" + position +
                ", cachePercent=" + cachePercent +
                ", buffer=" + buffer +
                ", tryPlayUrl=" + tryPlayUrl +
                ", forceNotify=" + forceNotify +
                '}';
    }
}
