/*
 * Holds what the player is working through: a list id, the packed play ids in normal and shuffle
 * order, the current position and play id, two repeat modes, quality flags and source details.
 * Instances come from the empty constructor, a MusicTypeBuilder, a Parcel, or
 * reconstructMusicType, which overwrites one in place from another; getCopy sends every field back
 * through a builder. The Parcel constructor and writeToParcel must move the same fields in the
 * same order, and neither carries mPlayExtraFrom or mPlayExtraInfo. Fields marked @Expose are the
 * ones Gson keeps when it is set to honour that annotation. Both validity checks count
 * INVALID_TYPE_ID or empty play ids as unusable.
 */
package com.vivo.base.player.playlogic.common.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.log.PlayerLog;

import com.google.gson.annotations.Expose;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;

public class MusicType implements Parcelable {
    private static final String TAG = "BASE_PLAYER_MusicType";

    public static final int INVALID_TYPE_ID = -1000;//无效的类型
    public static final String INVALID_PLAY_ID = "-2000";//无效的播放ID
    public static final int INVALID_PLAY_POSITION = -1;//无效的播放条目位置

    //具体类型 从1000开始
    public static final int ONLINE_SONG_TYPE_ID = 1001; //在线单曲
    public static final int LOCAL_SONG_TYPE_ID = 1002; //本地单曲
    public static final int FM_TYPE_ID = 1003;
    public static final int AUDIO_BOOK_TYPE_ID = 1004;
    public static final int NORMAL_RADIO_TYPE_ID = 1005;
    public static final int PRIVATE_RADIO_TYPE_ID = 1006;
    public static final int CUE_FILE_TYPE_ID = 1007;
    public static final int ENCRYPTED_FILE_TYPE_ID = 1008;
    public static final int DEEPLINK_TYPE_ID = 1009;

    public static final String OFFLINE_RADIO = "offline_radio"; //离线电台
    public static final String DAILY_RECOMMEND = "daily_recommend"; //每日推荐
    public static final String GUESS_YOU_LIKE = "guess_you_like"; //猜你喜欢
    public static final String PICK_EAR = "pick_ear";//吊耳朵
    public static final String SLEEP_RADIO = "sleep_radio";
    public static final String MOOD_RADIO = "mood_radio";
    public static final String ALBUM_NAME = "album_name";
    public static final String SINGER_NAME = "singer_name";
    public static final String FOLDER_ID = "folder_id";

    public static final String LOSS_LESS = "loss_less";//无损
    public static final String HIFI_RES = "hifi_res";//高清
    public static final String LOCAL_OUT_FILE = "local_out_file";

    /**
     * 播放列表Id，可能是电台Id，歌单ID等
     */
    @Expose
    private String mListId;
    /**
     * Key and value carried with the list; they are copied, parceled and printed but take no part
     * in equals or hashCode.
     */
    @Expose
    private String mListAttrKey;
    @Expose
    private String mListAttrValue;
    /**
     * Refines mType; it is compared in equals and hashed, and canSingleRepeatCurrentSong logs it.
     */
    @Expose
    private String mSubType;
    /**
     * Every constructor first sets this to false; the builder and Parcel constructors then
     * overwrite it.
     */
    @Expose
    private boolean allMusicIsLocal;
    /**
     * 播放列表中，当前播放条目的位置
     */
    @Expose
    private int mPlayPosition;
    /**
     * 常规模式下，播放单个条目的唯一id
     */
    @Expose
    private String mPlayId;
    /**
     * Shuffle的列表播放所有条目的唯一id
     */
    @Expose
    private String mShufflePlayIds;
    /**
     * 播放所有条目的唯一id
     * 常规模式下，播放所有条目的唯一id
     */
    @Expose
    private String mPlayIds;
    /**
     * 播放类型
     */
    @Expose
    private int mType;
    /**
     * 循环类型（列表循环，单曲循环，随机播放等等）
     */
    @Expose
    private int mRepeatMode;
    /**
     * 有声书的循环类型
     */
    @Expose
    private int mAudioBookRepeatMode;
    /**
     * 是否是无损列表
     */
    @Expose
    private boolean mIsLossLess = false;
    /**
     * 是否是高清列表
     */
    @Expose
    private boolean mIsHiRes = false;
    /**
     * 播放的来源
     */
    @Expose
    private String mPlayExtraFrom;
    /**
     * Part of equals and hashCode, unlike mListId and the two play id lists.
     */
    @Expose
    private String mExtra;

    /**
     * 是否是网络歌单
     */
    @Expose
    private boolean mOnlineList;
    /**
     * 播放的来源
     */
    @Expose
    private int mPlayCallFrom;
    /**
     * 创建的时间
     */
    @Expose
    private long createTime;
    private PlayExtraInfo mPlayExtraInfo;

    /**
     * Every other field keeps its Java default: mType is 0, not INVALID_TYPE_ID, and the strings
     * are null, so isInvalid returns true here because the play ids are empty.
     */
    public MusicType() {
        allMusicIsLocal = false;
    }

    /**
     * Each flag is stored as an int; only the value 1 reads back as true, any other value as
     * false. mPlayExtraFrom and mPlayExtraInfo are not read and stay null.
     */
    public MusicType(Parcel in) {
        allMusicIsLocal = false;
        // 读取值的顺序要和writeToParcel的顺序一样
        this.mType = in.readInt();
        this.mListId = in.readString();
        this.mPlayPosition = in.readInt();
        this.mPlayId = in.readString();
        this.mPlayIds = in.readString();
        this.mShufflePlayIds = in.readString();
        this.mRepeatMode = in.readInt();
        this.mAudioBookRepeatMode = in.readInt();
        this.mSubType = in.readString();
        this.mExtra = in.readString();
        this.mIsLossLess = 1 == in.readInt();
        this.mIsHiRes = 1 == in.readInt();
        this.mOnlineList = 1 == in.readInt();
        this.mPlayCallFrom = in.readInt();
        this.mListAttrKey = in.readString();
        this.mListAttrValue = in.readString();
        this.allMusicIsLocal = 1 == in.readInt();
        this.createTime = in.readLong();
    }

    /**
     * mPlayCallFrom comes from the PlayExtraInfo when the builder holds one, overriding the
     * builder's own value; for example builder.mPlayFrom 3 with an info whose getPlayFrom returns
     * 7 gives 7, and with no info it gives 3.
     */
    public MusicType(MusicTypeBuilder builder) {
        allMusicIsLocal = false;
        this.mType = builder.mType;
        this.mListId = builder.mListId;
        this.mPlayPosition = builder.mPlayPosition;
        this.mPlayId = builder.mPlayId;
        this.mPlayIds = builder.mPlayIds;
        this.mShufflePlayIds = builder.mShufflePlayIds;
        this.mRepeatMode = builder.mRepeatMode;
        this.mAudioBookRepeatMode = builder.mAudioBookRepeatMode;
        this.mIsLossLess = builder.mIsLossLess;
        this.mIsHiRes = builder.mIsHiRes;
        this.mPlayExtraFrom = builder.mPlayExtraFrom;
        this.mSubType = builder.mSubType;
        this.mExtra = builder.mExtra;
        this.mOnlineList = builder.mOnlineList;
        this.mPlayExtraInfo = builder.mPlayExtraInfo;
        if (mPlayExtraInfo != null) {
            this.mPlayCallFrom = mPlayExtraInfo.getPlayFrom();
        } else {
            this.mPlayCallFrom = builder.mPlayFrom;
        }
        this.allMusicIsLocal = builder.allMusicIsLocal;
        this.createTime = builder.createTime;
        this.mListAttrKey = builder.mListAttrKey;
        this.mListAttrValue = builder.mListAttrValue;
    }

    /**
     * Returns true for every input without reading this object's state; the argument is
     * dereferenced for the log line, so it must be non-null.
     */
    public boolean canSingleRepeatCurrentSong(MusicType currentMusicType) {
        PlayerLog.debug(TAG, "canSingleRepeatCurrentSong, type: " + currentMusicType.getType() + ", subType: "
                + currentMusicType.getSubType());

        return true;
    }

    /**
     * 1.播放IDs是否为空
     * 2.类型时候无效
     * 3.选中条目的播放ID是否为空
     */
    public boolean isInvalidMusicType() {
        // Stricter than isInvalid: it also rejects an empty current play id, so type 1001 with
        // non-empty play ids but a null play id passes isInvalid yet fails here. TextUtils.isEmpty
        // counts both null and "" as empty.
        if (getType() == INVALID_TYPE_ID
                || TextUtils.isEmpty(getPlayIds())
                || TextUtils.isEmpty(getPlayId())) {
            PlayerLog.warn(TAG, "invalid working type");
            return true;
        }
        return false;
    }

    /**
     * Same test as isInvalidMusicType minus the current play id check, and it logs nothing.
     */
    public boolean isInvalid() {
        return mType == INVALID_TYPE_ID
                || TextUtils.isEmpty(getPlayIds());
    }

    /**
     * 判断切歌和播放时是否需要检查移动网络类型
     */
    public boolean needCheckMobileType(MusicType lastMusicType, MusicSongBeanWrapper curSong) {
        // Returns false for any arguments; neither is read.
        return false;
    }

    /**
     * Overwrites every field of this object with the values from musicType, keeping this
     * instance's identity. mPlayCallFrom comes from musicType's PlayExtraInfo when it carries one,
     * else from musicType itself. mPlayExtraInfo is shared, not copied.
     */
    public void reconstructMusicType(MusicType musicType) {
        this.mType = musicType.mType;
        this.mListId = musicType.mListId;
        this.mPlayPosition = musicType.mPlayPosition;
        this.mPlayId = musicType.mPlayId;
        this.mPlayIds = musicType.mPlayIds;
        this.mShufflePlayIds = musicType.mShufflePlayIds;
        this.mRepeatMode = musicType.mRepeatMode;
        this.mAudioBookRepeatMode = musicType.mAudioBookRepeatMode;
        this.mIsLossLess = musicType.mIsLossLess;
        this.mIsHiRes = musicType.mIsHiRes;
        this.mPlayExtraFrom = musicType.mPlayExtraFrom;
        this.mSubType = musicType.mSubType;
        this.mExtra = musicType.mExtra;
        this.mOnlineList = musicType.mOnlineList;
        this.mPlayExtraInfo = musicType.mPlayExtraInfo;
        if (mPlayExtraInfo != null) {
            this.mPlayCallFrom = mPlayExtraInfo.getPlayFrom();
        } else {
            this.mPlayCallFrom = musicType.mPlayCallFrom;
        }
        this.allMusicIsLocal = musicType.allMusicIsLocal;
        this.createTime = musicType.createTime;
        this.mListAttrKey = musicType.mListAttrKey;
        this.mListAttrValue = musicType.mListAttrValue;
    }


    public int getAudioBookRepeatMode() {
        return mAudioBookRepeatMode;
    }

    public void setAudioBookRepeatMode(int audioBookRepeatMode) {
        this.mAudioBookRepeatMode = audioBookRepeatMode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    public String getListId() {
        return mListId;
    }

    public void setListId(String listId) {
        this.mListId = listId;
    }

    /**
     * Passes every field, createTime and the call source included, to the builder; mPlayExtraInfo
     * is handed over as the same reference.
     */
    public MusicType getCopy() {
        return new MusicTypeBuilder()
                .type(mType)
                .listId(mListId)
                .subType(mSubType)
                .playPosition(mPlayPosition)
                .playId(mPlayId)
                .playIds(mPlayIds)
                .shufflePlayIds(mShufflePlayIds)
                .repeatMode(mRepeatMode)
                .audioBookRepeatMode(mAudioBookRepeatMode)
                .extra(mExtra)
                .isLossLess(mIsLossLess)
                .isHiRes(mIsHiRes)
                .setPlayExtraFrom(mPlayExtraFrom)
                .isOnlineList(mOnlineList)
                .playFrom(mPlayCallFrom)
                .listAttrKey(mListAttrKey)
                .listAttrValue(mListAttrValue)
                .playExtraInfo(mPlayExtraInfo)
                .allMusicIsLocal(allMusicIsLocal)
                .createTime(createTime)
                .build();
    }

    public String getPlayIds() {
        return mPlayIds;
    }

    public void setPlayIds(String playIds) {
        this.mPlayIds = playIds;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int index) {
        this.mPlayPosition = index;
    }

    public String getShufflePlayIds() {
        return mShufflePlayIds;
    }

    public void setShufflePlayIds(String shufflePlayIds) {
        this.mShufflePlayIds = shufflePlayIds;
    }

    public String getPlayId() {
        return mPlayId;
    }

    public void setPlayId(String playId) {
        this.mPlayId = playId;
    }

    public String getSubType() {
        return mSubType;
    }

    public void setSubType(String subType) {
        this.mSubType = subType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.mRepeatMode = repeatMode;
    }

    public boolean isIsLossLess() {
        return mIsLossLess;
    }

    public void setIsLossLess(boolean mIsLossLess) {
        this.mIsLossLess = mIsLossLess;
    }

    public boolean isIsHiRes() {
        return mIsHiRes;
    }

    public void setIsHiRes(boolean isHiRes) {
        this.mIsHiRes = isHiRes;
    }

    public String getPlayExtraFrom() {
        return mPlayExtraFrom;
    }

    public void setPlayExtraFrom(String from) {
        this.mPlayExtraFrom = from;
    }

    public boolean isOnlineList() {
        return mOnlineList;
    }

    public void setOnlineList(boolean onlineList) {
        this.mOnlineList = onlineList;
    }

    public int getPlayCallFrom() {
        return mPlayCallFrom;
    }

    /**
     * Sets the value directly; the rule that PlayExtraInfo wins applies only in the builder
     * constructor and reconstructMusicType.
     */
    public void setPlayCallFrom(int playFrom) {
        this.mPlayCallFrom = playFrom;
    }

    public PlayExtraInfo getPlayExtraInfo() {
        return mPlayExtraInfo;
    }

    /**
     * Does not touch mPlayCallFrom, so the two can disagree after this call.
     */
    public void setPlayExtraInfo(PlayExtraInfo playExtraInfo) {
        this.mPlayExtraInfo = playExtraInfo;
    }

    public boolean isAllMusicIsLocal() {
        return allMusicIsLocal;
    }

    public void setAllMusicIsLocal(boolean allMusicIsLocal) {
        this.allMusicIsLocal = allMusicIsLocal;
    }

    @Override
    public String toString() {
        // Prints every field except mPlayIds and mPlayExtraInfo.
        return "MusicType{" +
                "mType=" + mType +
                ", mListId=" + mListId +
                ", mPlayPosition=" + mPlayPosition +
                ", mPlayId='" + mPlayId + '\'' +
                ", mShufflePlayIds='" + mShufflePlayIds + '\'' +
                ", mRepeatMode=" + mRepeatMode +
                ", mAudioBookRepeatMode=" + mAudioBookRepeatMode +
                ", mIsLossLess=" + mIsLossLess +
                ", mIsHiRes=" + mIsHiRes +
                ", mPlayExtraFrom=" + mPlayExtraFrom +
                ", mOnlineList='" + mOnlineList +
                ", mPlayCallFrom='" + mPlayCallFrom +
                ", mListAttrKey='" + mListAttrKey +
                ", mListAttrValue='" + mListAttrValue +
                ", mSubType='" + mSubType +
                ", allMusicIsLocal='" + allMusicIsLocal +
                ", createTime='" + createTime +
                "', mExtra='" + mExtra + '\'' +
                '}';
    }

    public String getListAttrKey() {
        return mListAttrKey;
    }

    public void setListAttrKey(String mListAttrKey) {
        this.mListAttrKey = mListAttrKey;
    }

    public String getListAttrValue() {
        return mListAttrValue;
    }

    public void setListAttrValue(String mListAttrValue) {
        this.mListAttrValue = mListAttrValue;
    }

    /**
     * Compares type, subtype, position, play id, both repeat modes, the three flags and mExtra;
     * list id, play id lists, attribute pair, sources, allMusicIsLocal, createTime and
     * mPlayExtraInfo are ignored, so two lists with the same position and play id compare equal.
     * instanceof lets subclass instances match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MusicType)) {
            return false;
        }

        MusicType that = (MusicType) o;
        return this.mType == that.mType && (mSubType != null ? mSubType.equals(that.mSubType) : that.mSubType == null)
                && this.mPlayPosition == that.mPlayPosition
                && (this.mPlayId != null ? this.mPlayId.equals(that.mPlayId) : that.mPlayId == null)
                && this.mRepeatMode == that.mRepeatMode
                && this.mAudioBookRepeatMode == that.mAudioBookRepeatMode
                && this.mIsLossLess == that.mIsLossLess
                && this.mIsHiRes == that.mIsHiRes
                && this.mOnlineList == that.mOnlineList
                && (this.mExtra != null ? this.mExtra.equals(that.mExtra) : that.mExtra == null);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals also compares, leaving out the repeat modes, so equal
        // objects hash alike; for example mType 1001 and mPlayPosition 2 give 31 * 1001 + 2 =
        // 31033 before the remaining steps.
        int result = mType;
        result = 31 * result + mPlayPosition;
        result = 31 * result + (mPlayId != null ? mPlayId.hashCode() : 0);
        result = 31 * result + (mSubType != null ? mSubType.hashCode() : 0);
        result = 31 * result + (mExtra != null ? mExtra.hashCode() : 0);
        result = 31 * result + (mIsLossLess ? 1 : 0);
        result = 31 * result + (mIsHiRes ? 1 : 0);
        result = 31 * result + (mOnlineList ? 1 : 0);
        return result;
    }

    /**
     * Returns true for every instance.
     */
    public boolean needAudioFocus() {
        return true;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * flags is not read; booleans go out as 1 or 0, and any change to this order must be mirrored
     * in the Parcel constructor or every later read shifts.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        dest.writeString(mListId);
        dest.writeInt(mPlayPosition);
        dest.writeString(mPlayId);
        dest.writeString(mPlayIds);
        dest.writeString(mShufflePlayIds);
        dest.writeInt(mRepeatMode);
        dest.writeInt(mAudioBookRepeatMode);
        dest.writeString(mSubType);
        dest.writeString(mExtra);
        dest.writeInt(isIsLossLess() ? 1 : 0);
        dest.writeInt(isIsHiRes() ? 1 : 0);
        dest.writeInt(isOnlineList() ? 1 : 0);
        dest.writeInt(mPlayCallFrom);
        dest.writeString(mListAttrKey);
        dest.writeString(mListAttrValue);
        dest.writeInt(isAllMusicIsLocal() ? 1 : 0);
        dest.writeLong(createTime);
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<MusicType> CREATOR = new Creator<MusicType>() {

        public MusicType createFromParcel(Parcel source) {
            return new MusicType(source);
        }


        public MusicType[] newArray(int size) {
            return new MusicType[size];
        }
    };

}
