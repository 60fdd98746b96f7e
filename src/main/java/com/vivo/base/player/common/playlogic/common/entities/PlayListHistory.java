/*
 * Bundles two parallel lists for play history: song maps keyed by string and, at the same index,
 * the MusicType of each list. The constructor keeps the caller's list objects as given, with no
 * size or null checks.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;
import java.util.Map;

public class PlayListHistory {
    List<Map<String, MusicSongBean>> playListHistory;
    List<MusicType> playListType;

    public PlayListHistory(List<Map<String, MusicSongBean>> playListHistory, List<MusicType> playListType) {
        this.playListHistory = playListHistory;
        this.playListType = playListType;
    }

    public List<Map<String, MusicSongBean>> getPlayListHistory() {
        return playListHistory;
    }

    public List<MusicType> getPlayListType() {
        return playListType;
    }
}
