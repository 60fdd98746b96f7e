/*
 * Describes one request to load a play list: the songs as a list and as a map, their type, where
 * to start, whether to append or replace, and history and quality flags. Callers set values on the
 * nested Builder and call build, which copies each field into a new instance; after that only
 * setReplaceCurrent changes a field.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;
import java.util.Map;

/**
 * 播放列表（歌单）信息
 */
public class PlayListInfo {

    /**
     * 歌曲类型
     */
    private MusicType musicType;
    /**
     * 歌曲对象List
     */
    private List<MusicSongBean> songBeanList;
    /**
     * 歌曲对象Map
     */
    private Map<String, MusicSongBean> songBeanMap;

    /**
     * 是否追加到当前播放列表
     */
    private boolean append;

    /**
     * 开始播放的位置
     */
    private int position;

    /**
     * 额外信息
     */
    private String extra;

    /**
     * An untyped payload carried through as given; readers of getObject must cast it themselves.
     */
    private Object object;

    /**
     * true表示播放历史播放
     */
    private boolean isPlayHistory;

    /**
     * 播放历史中列表所在的位置
     */
    private int tablePosition;

    /**
     * 是否是无损音质播放的时候的标志
     */
    private boolean isLossLess;
    /**
     * Kept separate from isLossLess, and nothing here stops both from being true.
     */
    private boolean isHiRes;

    /**
     * 是否替换当前正在播放的音频
     */
    private boolean replaceCurrent;

    /**
     * Fields not set keep Java defaults: null references, 0 for position and tablePosition, and
     * false for every flag. Each setter returns this for chaining.
     */
    public static class Builder {
        /**
         * 额外信息
         */
        private String extra;
        private List<MusicSongBean> songBeanList;
        private Map<String, MusicSongBean> songBeanMap;
        private MusicType musicType;
        private boolean append;
        private int position;
        private Object object;
        /**
         * true表示播放历史播放
         */
        private boolean isPlayHistory;

        /**
         * 播放历史中列表所在的位置
         */
        private int tablePosition;

        /**
         * 是否是无损音质播放的时候的标志
         */
        private boolean isLossLess = false;
        private boolean isHiRes = false;

        private boolean replaceCurrent;

        public Builder() {
        }

        public Builder append(boolean append) {
            this.append = append;
            return this;
        }

        /**
         * Can be called more than once; each instance gets its own fields but shares the same song
         * list and map objects held by the builder.
         */
        public PlayListInfo build() {
            return new PlayListInfo(this);
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder isHiRes(boolean isHiRes) {
            this.isHiRes = isHiRes;
            return this;
        }

        public Builder isLossLess(boolean isLossLess) {
            this.isLossLess = isLossLess;
            return this;
        }

        public Builder isPlayHistory(boolean isPlayHistory) {
            this.isPlayHistory = isPlayHistory;
            return this;
        }

        public Builder isReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder musicType(MusicType musicType) {
            this.musicType = musicType;
            return this;
        }

        public Builder object(Object object) {
            this.object = object;
            return this;
        }

        /**
         * Not checked against the song list size, and it is 0 when never set.
         */
        public Builder position(int position) {
            this.position = position;
            return this;
        }

        /**
         * Stores the list reference itself, so later changes the caller makes to that list show in
         * every PlayListInfo built from this builder.
         */
        public Builder songBeanList(List<MusicSongBean> songBeanList) {
            this.songBeanList = songBeanList;
            return this;
        }

        public Builder songBeanMap(Map<String, MusicSongBean> songBeanMap) {
            this.songBeanMap = songBeanMap;
            return this;
        }

        /**
         * Defaults to 0, like position, when never called.
         */
        public Builder tablePosition(int tablePosition) {
            this.tablePosition = tablePosition;
            return this;
        }
    }

    /**
     * Copies every builder field one to one with no validation, so a null song list or a position
     * outside it passes through unchanged.
     */
    public PlayListInfo(Builder builder) {
        musicType = builder.musicType;
        songBeanList = builder.songBeanList;
        songBeanMap = builder.songBeanMap;
        append = builder.append;
        position = builder.position;
        extra = builder.extra;
        object = builder.object;
        isPlayHistory = builder.isPlayHistory;
        tablePosition = builder.tablePosition;
        isLossLess = builder.isLossLess;
        isHiRes = builder.isHiRes;
        replaceCurrent = builder.replaceCurrent;
    }

    public String getExtra() {
        return extra;
    }

    public MusicType getMusicType() {
        return musicType;
    }

    public Object getObject() {
        return object;
    }

    public int getPosition() {
        return position;
    }

    public List<MusicSongBean> getSongBeanList() {
        return songBeanList;
    }

    public Map<String, MusicSongBean> getSongBeanMap() {
        return songBeanMap;
    }

    public int getTablePosition() {
        return tablePosition;
    }

    public boolean isAppend() {
        return append;
    }

    public boolean isHiRes() {
        return isHiRes;
    }

    public boolean isLossLess() {
        return isLossLess;
    }

    public boolean isPlayHistory() {
        return isPlayHistory;
    }

    public boolean isReplaceCurrent() {
        return replaceCurrent;
    }

    /**
     * The only setter on the built object, so the replace decision can still change after build.
     */
    public void setReplaceCurrent(boolean replaceCurrent) {
        this.replaceCurrent = replaceCurrent;
    }

    /**
     * Leaves out songBeanList, songBeanMap and replaceCurrent, so the text does not include the
     * song list or map.
     */
    @Override
    public String toString() {
        return "PlayListInfo{" +
            "musicType=" + musicType +
            ", append=" + append +
            ", position=" + position +
            ", extra='" + extra + '\'' +
            ", object=" + object +
            ", isPlayHistory=" + isPlayHistory +
            ", tablePosition=" + tablePosition +
            ", isLossLess=" + isLossLess +
            ", isHiRes=" + isHiRes +
            '}';
    }
}
