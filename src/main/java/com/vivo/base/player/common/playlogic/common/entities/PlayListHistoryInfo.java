/*
 * Holds a play-history snapshot as parallel lists, where index i pairs a map of songs with the
 * MusicType describing it, plus a map of change flags keyed by Integer and a change reason. Its
 * methods decide where playback should start: a list counts as local only when its type is
 * LOCAL_SONG_TYPE_ID and all its music is local, and as online otherwise.
 */
package com.vivo.base.player.common.playlogic.common.entities;

import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayListHistoryInfo {
    private static final String TAG = "BASE_PLAYER_PlayListHistoryInfo";

    private List<Map<String, MusicSongBean>> playListHistory;
    private List<MusicType> playListType;
    private PlayListHistoryChangedReason reason;

    private boolean hasPlayListHistory;

    private Map<Integer, Boolean> tableChanged;

    public PlayListHistoryInfo(List<Map<String, MusicSongBean>> playListHistory, List<MusicType> playListType,
        Map<Integer, Boolean> tableChanged, PlayListHistoryChangedReason reason) {
        this.playListHistory = playListHistory;
        this.playListType = playListType;
        this.tableChanged = tableChanged;
        this.reason = reason;
        // True only when there are at least two type entries; a single list gives false, and a
        // null playListType throws here.
        this.hasPlayListHistory = (playListType.size() > 1);
    }

    /**
     * Looks only at index 0 and needs a non-empty first song map; with an empty map both this and
     * playOnlineDirectly return false.
     */
    public boolean playLocalDirectly() {
        return ((playListHistory.size() > 0 && playListHistory.get(0).size() > 0)
            && (playListType.size() > 0 && (playListType.get(0).getType() == MusicType.LOCAL_SONG_TYPE_ID
            && playListType.get(0).isAllMusicIsLocal())));
    }

    /**
     * For a non-empty first map this is the exact complement of playLocalDirectly, since a type
     * counts as online either by not being local or by being local without all its music local.
     */
    public boolean playOnlineDirectly() {
        return ((playListHistory.size() > 0 && playListHistory.get(0).size() > 0)
            && (playListType.size() > 0 && (playListType.get(0).getType() != MusicType.LOCAL_SONG_TYPE_ID
            || (playListType.get(0).getType() == MusicType.LOCAL_SONG_TYPE_ID && !playListType.get(0).isAllMusicIsLocal()))));
    }

    /**
     * Scans indexes up to the shorter list, and for each all-local list returns its index as soon
     * as one song's track file exists; a null song ends the check of that list. Example: types
     * [all-local, online] whose first list has no file on disk give -1 here, while
     * findFirstOnlineList gives 1.
     */
    public int findFirstLocalList() {
        for (int i = 0; i < playListType.size() && i < playListHistory.size(); i++) {
            if (playListType.get(i).getType() == MusicType.LOCAL_SONG_TYPE_ID && playListType.get(i).isAllMusicIsLocal()) {
                Map<String, MusicSongBean> maps = playListHistory.get(i);
                // Songs are tried in the map's value iteration order, so the map implementation
                // decides which file is checked first.
                ArrayList<MusicSongBean> songBeanArrayList = new ArrayList<>(maps.values());
                for (int k = 0; k < songBeanArrayList.size(); k++) {
                    if (songBeanArrayList.get(k) == null) {
                        break;
                    }
                    if (new File(songBeanArrayList.get(k).getTrackFilePath()).exists()) {
                        PlayerLog.debug(TAG, "findFirstLocalList, i: " + i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public int findFirstOnlineList() {
        for (int i = 0; i < playListType.size() && i < playListHistory.size(); i++) {
            if ((playListType.get(i).getType() != MusicType.LOCAL_SONG_TYPE_ID)
                || (playListType.get(i).getType() == MusicType.LOCAL_SONG_TYPE_ID && !playListType.get(i).isAllMusicIsLocal())) {
                PlayerLog.debug(TAG, "findFirstOnlineList, i: " + i);
                return i;
            }
        }
        return -1;
    }

    public List<Map<String, MusicSongBean>> getPlayListHistory() {
        return playListHistory;
    }

    public List<MusicType> getPlayListType() {
        return playListType;
    }

    public PlayListHistoryChangedReason getReason() {
        return reason;
    }

    public Map<Integer, Boolean> getTableChanged() {
        return tableChanged;
    }

    public boolean isHasPlayListHistory() {
        return hasPlayListHistory;
    }
}
