/*
 * Saves the current playback context, a MusicType, into a SharedPreferences store and refreshes
 * its play id, position and id lists from the playlist repository. The two update methods check
 * their inputs and ask playListHelper for the play id, the position, the play id list and the
 * shuffle list. They copy these onto the MusicType and then call saveMusicType, which writes every
 * field to mPrefs. An empty or null song list instead blanks the MusicType through resetMusicType,
 * which also saves it. They return true when state was saved, whether updated or reset, and false
 * when a lookup came back empty or negative, leaving the MusicType as it was.
 */
package com.vivo.base.player.common.playlogic.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.loader.DataRepositoryImpl;
import app.log.PlayerLog;
import app.log.SharedPrefsUtil;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.RepeatMode;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.List;

import kotlin.reflect.AppUtils;

import app.factory.InstanceFactory;

public final class MusicTypeManager {

    /**
     * Preference file "music_musicType_info", written only by saveMusicType in this class.
     */
    public final SharedPreferences mPrefs;
    /**
     * Repeat modes are held as enum ordinals, so their stored meaning depends on the declaration
     * order of RepeatMode; REPEAT_ALL is the music default and ORDER the audiobook default.
     */
    public int currentRepeatMode = RepeatMode.REPEAT_ALL.ordinal();
    public int currentAudioBookRepeatMode = RepeatMode.ORDER.ordinal();
    public final DataRepositoryImpl playListHelper;
    private static final String TAG = "BASE_PLAYER_MusicTypeManager";

    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new MusicTypeManager();
        }
    };

    public MusicTypeManager() {
        mPrefs = AppUtils.getPreferences("music_musicType_info");
        playListHelper = (DataRepositoryImpl) DataRepositoryImpl.factory.get();
    }

    public static MusicTypeManager getInstance() {
        return (MusicTypeManager) FACTORY.get();
    }

    /**
     * A null type yields a default-constructed set rather than null, so callers can use the result
     * without a null check.
     */
    public static ControlStrategySet getControlStrategySet(MusicType type) {
        if (type == null) {
            PlayerLog.warn(TAG, "getControlStrategy: null musicType, return empty Policy set");
            return new ControlStrategySet();
        } else {
            return new ControlStrategySet(type);
        }
    }

    /**
     * musicType must be non-null, because the setters run before saveMusicType's null check. Type,
     * repeat modes, extra and play call source are left as they are and are rewritten with their
     * current values.
     */
    public final void resetMusicType(MusicType musicType) {
        musicType.setListId("");
        musicType.setPlayId("");
        musicType.setSubType("");
        musicType.setPlayIds("");
        musicType.setShufflePlayIds("");
        musicType.setPlayPosition(MusicType.INVALID_PLAY_POSITION);
        musicType.setIsLossLess(false);
        musicType.setIsHiRes(false);
        musicType.setPlayExtraFrom("");
        musicType.setListAttrKey("");
        musicType.setListAttrValue("");
        musicType.setOnlineList(true);
        saveMusicType(musicType);
    }

    /**
     * Writes every field under a fixed key in one editor, so any reader must use the same key
     * strings. A null argument returns without touching the store.
     */
    public final void saveMusicType(MusicType musicType) {
        if (musicType == null) {
            PlayerLog.warn(TAG, "saveMusicType, null music musicType");
            return;
        }

        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt("music_musicType", musicType.getType());
        editor.putString("list_id", musicType.getListId());
        editor.putString("music_sub_musicType", musicType.getSubType());
        editor.putInt("play_position", musicType.getPlayPosition());
        editor.putString("play_id", musicType.getPlayId());
        editor.putString("play_ids", musicType.getPlayIds());
        editor.putString("shuffle_play_ids", musicType.getShufflePlayIds());
        editor.putInt("repeat_mode", musicType.getRepeatMode());
        editor.putInt("audiobook_repeat_mode", musicType.getAudioBookRepeatMode());
        editor.putString("extra", musicType.getExtra());
        editor.putBoolean("is_lossless", musicType.isIsLossLess());
        editor.putBoolean("is_hires", musicType.isIsHiRes());
        editor.putBoolean("is_online_list", musicType.isOnlineList());
        editor.putString("play_extra_from", musicType.getPlayExtraFrom());
        editor.putInt("play_call_from", musicType.getPlayCallFrom());
        editor.putString("list_attr_key", musicType.getListAttrKey());
        editor.putString("list_attr_value", musicType.getListAttrValue());

        SharedPrefsUtil.applyOrCommit(editor);
    }

    /**
     * The song list and loaded song are checked first; either being missing resets and saves a
     * blank context and still counts as success.
     */
    public final boolean updateMusicType(MusicType musicType, List<MusicSongBean> songBeanList,
                                 MusicSongBean loadedSongBean) {

        if (songBeanList == null || songBeanList.size() <= 0) {
            PlayerLog.warn(TAG, "updateMusicType, the music song bean list is null");
            resetMusicType(musicType);
            return true;
        }

        if (loadedSongBean == null) {
            PlayerLog.warn(TAG, "updateMusicType, loadedSongBean is null");
            resetMusicType(musicType);
            return true;
        }

        // The play id is derived from both the context and the loaded song; an empty result aborts
        // before anything on musicType is changed.
        String playId = playListHelper.getPlayId(musicType, loadedSongBean);
        if (TextUtils.isEmpty(playId)) {
            // should not be here
            PlayerLog.warn(TAG, "the play id should not be null, update failed");
            return false;
        }
        // A negative position means the song was not found in the context's list, and that also
        // aborts without changes.
        int playerPosition = playListHelper.getSongPosition(musicType, loadedSongBean);
        if (playerPosition < 0) {
            // should not be here
            PlayerLog.warn(TAG, "the play position should not be negative, update failed");
            return false;
        }
        String playIds = playListHelper.getPlayIds(musicType);
        if (TextUtils.isEmpty(playIds)) {
            // should not be here
            PlayerLog.warn(TAG, "the play ids should not be null, update failed");
            return false;
        }
        // Unlike the other three values, the shuffle ids are not checked, so an empty shuffle list
        // is stored as it is.
        String shuffleIds = playListHelper.getShufflePlayIds(musicType);
        // The setters run only after every check has passed, so a false return leaves both
        // musicType and the stored preferences unchanged.
        musicType.setPlayId(playId);
        musicType.setPlayIds(playIds);
        musicType.setShufflePlayIds(shuffleIds);
        musicType.setPlayPosition(playerPosition);
        saveMusicType(musicType);

        PlayerLog.debug(TAG, "updateMusicType, musicType after update: " + musicType);
        return true;
    }

    /**
     * The wrapper carries its own play id, so the position is looked up by that id instead of by
     * song bean. A null wrapper or one without a play id returns false without resetting, because
     * it is checked before the song list; an empty list then resets and returns true.
     */
    public final boolean updateMusicTypeByWrapper(MusicType musicType, List<MusicSongBean> songBeanList,
                                             MusicSongBeanWrapper loadedSongBean) {

        if (loadedSongBean == null) {
            PlayerLog.warn(TAG, "updateMusicType, null loadedSongBean");
            return false;
        }

        if (TextUtils.isEmpty(loadedSongBean.getPlayId())) {
            PlayerLog.warn(TAG, "updateMusicType, null loadedSongBean playId\uff0c" +
                    " check reason");
            return false;
        }

        String playId = loadedSongBean.getPlayId();

        if (songBeanList == null || songBeanList.size() <= 0) {
            PlayerLog.warn(TAG, "updateMusicType, the music song bean list is null");
            resetMusicType(musicType);
            return true;
        }

        if (TextUtils.isEmpty(playId)) {
            PlayerLog.warn(TAG, "updateMusicType, playId is null");
            resetMusicType(musicType);
            return true;
        }

        // The position comes from the play id alone; for example, an id missing from the context's
        // list gives a negative value and the update fails.
        int playerPosition = playListHelper.getPlayPosition(musicType, playId);
        if (playerPosition < 0) {
            // should not be here
            PlayerLog.warn(TAG, "the play position should not be negative, update failed");
            return false;
        }
        String playIds = playListHelper.getPlayIds(musicType);
        if (TextUtils.isEmpty(playIds)) {
            // should not be here
            PlayerLog.warn(TAG, "the play ids should not be null, update failed");
            return false;
        }
        String shuffleIds = playListHelper.getShufflePlayIds(musicType);
        musicType.setPlayId(playId);
        musicType.setPlayIds(playIds);
        musicType.setShufflePlayIds(shuffleIds);
        musicType.setPlayPosition(playerPosition);
        saveMusicType(musicType);
        return true;
    }
}
