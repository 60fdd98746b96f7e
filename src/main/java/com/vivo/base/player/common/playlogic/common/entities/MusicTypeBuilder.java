/*
 * Collects the settings of a play request in public fields through chained setters, and build()
 * hands the builder itself to the MusicType constructor, which reads those fields. Each setter
 * stores its argument unchanged and returns the builder; only playExtraInfo also sets another
 * field, the sub type. Fields never set keep their defaults: zero, false or null, except the two
 * repeat modes and the extra-from string.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.playlogic.common.entities.MusicType;

public class MusicTypeBuilder {

  public long createTime;
  public int mPlayFrom;
  public boolean mIsLossLess = false;
  public boolean mIsHiRes = false;
  public boolean allMusicIsLocal = false;
  public String mExtra;
  public String mListAttrKey;
  public String mListAttrValue;
  public String mListId;
  public String mPlayId;
  /**
   * Starts as an empty string rather than null, unlike the other string fields.
   */
  public String mPlayExtraFrom = "";
  public String mPlayIds;
  public String mShufflePlayIds;
  public int mPlayPosition = 0;
  /**
   * Repeat modes are stored as RepeatMode ordinals, so reordering that enum changes what these
   * ints mean. Music lists default to REPEAT_ALL and audiobooks to ORDER.
   */
  public int mRepeatMode = RepeatMode.REPEAT_ALL.ordinal();
  public int mAudioBookRepeatMode = RepeatMode.ORDER.ordinal();
  public int mType;
  public String mSubType;
  public boolean mOnlineList;
  public PlayExtraInfo mPlayExtraInfo;

  public MusicTypeBuilder audioBookRepeatMode(int audioBookRepeatMode) {
    this.mAudioBookRepeatMode = audioBookRepeatMode;
    return this;
  }

  public MusicTypeBuilder isLossLess(boolean isLossLess) {
    this.mIsLossLess = isLossLess;
    return this;
  }

  public MusicTypeBuilder isHiRes(boolean isHiRes) {
    this.mIsHiRes = isHiRes;
    return this;
  }

  public MusicTypeBuilder allMusicIsLocal(boolean allMusicIsLocal) {
    this.allMusicIsLocal = allMusicIsLocal;
    return this;
  }

  /**
   * Nothing is reset after building, so calling build() again creates another MusicType from the
   * same current fields.
   */
  public MusicType build() {
    return new MusicType(this);
  }

  public MusicTypeBuilder createTime(long createTime) {
    this.createTime = createTime;
    return this;
  }

  public MusicTypeBuilder extra(String extra) {
    this.mExtra = extra;
    return this;
  }

  public MusicTypeBuilder isOnlineList(boolean onlineList) {
    this.mOnlineList = onlineList;
    return this;
  }

  public MusicTypeBuilder listAttrKey(String listAttrKey) {
    this.mListAttrKey = listAttrKey;
    return this;
  }

  public MusicTypeBuilder listAttrValue(String listAttrValue) {
    this.mListAttrValue = listAttrValue;
    return this;
  }

  public MusicTypeBuilder listId(String listId) {
    this.mListId = listId;
    return this;
  }

  /**
   * Order matters: a non-null new sub type from the extra info overwrites any earlier subType()
   * call, and a later subType() call overwrites it again. A null extra info, or one with no new
   * sub type, leaves mSubType untouched.
   */
  public MusicTypeBuilder playExtraInfo(PlayExtraInfo playExtraInfo) {
    this.mPlayExtraInfo = playExtraInfo;
    if (playExtraInfo != null && playExtraInfo.getNewSubType() != null) {
      subType(playExtraInfo.getNewSubType());
    }
    return this;
  }

  public MusicTypeBuilder playFrom(int playFrom) {
    this.mPlayFrom = playFrom;
    return this;
  }

  public MusicTypeBuilder playId(String playId) {
    this.mPlayId = playId;
    return this;
  }

  public MusicTypeBuilder playIds(String playIds) {
    this.mPlayIds = playIds;
    return this;
  }

  public MusicTypeBuilder playPosition(int playPosition) {
    this.mPlayPosition = playPosition;
    return this;
  }

  public MusicTypeBuilder repeatMode(int repeatMode) {
    this.mRepeatMode = repeatMode;
    return this;
  }

  public MusicTypeBuilder setPlayExtraFrom(String playExtraFrom) {
    this.mPlayExtraFrom = playExtraFrom;
    return this;
  }

  public MusicTypeBuilder shufflePlayIds(String shufflePlayIds) {
    this.mShufflePlayIds = shufflePlayIds;
    return this;
  }

  public MusicTypeBuilder subType(String subType) {
    this.mSubType = subType;
    return this;
  }

  public MusicTypeBuilder type(int type) {
    this.mType = type;
    return this;
  }
}
