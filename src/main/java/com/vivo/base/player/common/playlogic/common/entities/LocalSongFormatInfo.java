/*
 * Mutable description of how a local song is to be played: the source song, its decode format, its
 * play URL, an integer song type drawn from the IS_* constants, and whether it needs decrypting.
 * Every field is set and read through plain accessors.
 */
package com.vivo.base.player.common.playlogic.common.entities;

public class LocalSongFormatInfo {
	/**
	 * Marks an unknown type. songType itself starts at 0, which matches none of these constants
	 * until setSongType is called.
	 */
	public static final int IS_INVALID = -1;

	public static final int IS_WECHAT_SONG = 1;
	public static final int IS_IMUSIC_LOCAL_VIP_SONG = 2;
	public static final int IS_IMUSIC_LOCAL_NORMAL_SONG = 3;
	public static final int IS_FILEPROVIDER_SONG = 4;
	public static final int IS_HTTP_URL_SONG = 5;
	public static final int IS_OFFLINE_RADIO_SONG = 6;
	public static final int IS_LOCAL_STORAGE_SONG = 7;

	private RemoteBaseSong remoteBaseSong;

	//音频解码格式
	private String audioFormat;
	//播放地址
	private String playUrl;
	//歌曲类型
	private int songType;

	/**
	 * Defaults to false until setNeedDecrypt is called.
	 */
	private boolean needDecrypt;

	public String getAudioFormat() {
		return audioFormat;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public RemoteBaseSong getRemoteBaseSong() {
		return remoteBaseSong;
	}

	public int getSongType() {
		return songType;
	}

	public boolean isNeedDecrypt() {
		return needDecrypt;
	}

	public void setAudioFormat(String audioFormat) {
		this.audioFormat = audioFormat;
	}

	public void setNeedDecrypt(boolean needDecrypt) {
		this.needDecrypt = needDecrypt;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public void setRemoteBaseSong(RemoteBaseSong remoteBaseSong) {
		this.remoteBaseSong = remoteBaseSong;
	}

	public void setSongType(int songType) {
		this.songType = songType;
	}
}
