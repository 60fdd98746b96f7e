/*
 * Wraps a MusicSongBean with playback context: a start position, an online flag, a play id and an
 * optional online reason. The play id is fixed at construction, while the other fields can be
 * changed through setters. Equality and hashing use only the song bean and the online flag, so two
 * wrappers differing only in position, play id or reason compare equal.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;

public class MusicSongBeanWrapper {
    private MusicSongBean songBean;
    private long position;
    private boolean isOnline;
    private String playId;
    private String onlineReason;

    public MusicSongBeanWrapper(boolean isOnline, final MusicSongBean songBean, final String playId) {
        // Delegates with a start position of 0.
        this(isOnline, songBean, 0, playId);
    }

    public MusicSongBeanWrapper(boolean isOnline, final MusicSongBean songBean, long position, final String playId) {
        this.isOnline = isOnline;
        this.songBean = songBean;
        this.position = position;
        this.playId = playId;
    }

    public String getOnlineReason() {
        return onlineReason;
    }

    public String getPlayId() {
        return playId;
    }

    public long getPosition() {
        return position;
    }

    public MusicSongBean getSongBean() {
        return songBean;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setOnlineReason(String onlineReason) {
        this.onlineReason = onlineReason;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setSongBean(MusicSongBean songBean) {
        this.songBean = songBean;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MusicSongBeanWrapper{");
        sb.append("position=").append(position);
        sb.append(", isOnline=").append(isOnline);
        sb.append(", playId=").append(playId);
        // Calls songBean.toString() directly, so this requires a non-null songBean. onlineReason
        // is not included in the output.
        sb.append(", songBean =").append(songBean.toString());
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MusicSongBeanWrapper)) {
            return false;
        }

        MusicSongBeanWrapper that = (MusicSongBeanWrapper)o;

        // Dereferences this wrapper's songBean, so it must be non-null. The other wrapper's bean
        // may be null, which simply fails the comparison.
        if (!songBean.equals(that.songBean)) {
            return false;
        }
        return isOnline == that.isOnline;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. For example, the same bean online and offline
        // differs by 1 in the final term.
        int result = songBean != null ? songBean.hashCode() : 0;
        result = 31 * result + (isOnline ? 1 : 0);
        return result;
    }
}
