/*
 * Routes every MusicDataSource call to the source that the shared DataSourceRouter picks for
 * musicType.getType(), passing the arguments through and returning the source's answer. When the
 * router has no source, each method falls back: positions and indices give -1, getShufflePlayList
 * gives a new empty list, other lookups give null, and most of these also log a warning.
 * softLoadPlayingList and loadSongList instead answer their callback directly, so the caller still
 * gets a result. Other void methods only log. The repository holds no state beyond its router
 * reference, and every call asks the router afresh.
 */
package app.loader;

import app.log.PlayerLog;

import app.statemachine.BaseServiceProxy;
import app.callback.LoadSongCallback;
import app.factory.InstanceFactory;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.logic.LoadSongStateMachineBase;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the raw MusicDataSource type, so List, Map and the returned lists here carry no
 * element type and their contents are unchecked.
 */
public final class DataRepositoryImpl implements MusicDataSource {

    /**
     * The singleton is read when the repository is built, and the holder's static initializer
     * creates it on first use, which in turn creates the local source.
     */
    public final DataSourceRouter router = DataSourceRouter.SingletonHolder.instance;

    /**
     * Each create() call returns a new repository, but all of them share the one router and so the
     * same sources.
     */
    public static final InstanceFactory factory = new InstanceFactory() {
        @Override
        public final Object create() {
            return new DataRepositoryImpl();
        }
    };

    @Override
    public final void removePlayItems(MusicType musicType, List list) {
        PlayerLog.debug("BASE_PLAYER_DataRepositoryImpl", "removePlayItems");
        // musicType must be non-null here and in every method except getSongListWrapper, because
        // getType() is called on it before any check, so a null throws NullPointerException.
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.removePlayItems(musicType, list);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "removePlayItems: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final int getPlayPosition(MusicType musicType, String playId) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPlayPosition(musicType, playId);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayPosition: fail to find music source for musicType: " + musicType);
        // -1 matches the not-found value of List.indexOf used by
        // AbstractDataSource.getPlayPosition, so a caller cannot tell a missing source from a
        // missing id.
        return -1;
    }

    @Override
    public final String getKeyByPosition(MusicType musicType, int position) {
        PlayerLog.debug("BASE_PLAYER_DataRepositoryImpl", "getKeyByPosition");
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getKeyByPosition(musicType, position);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getKeyByPosition: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final MusicSongBean getSongByPosition(MusicType musicType, int position) {
        // Unlike most lookups, a missing source yields null with no warning, so a null here may
        // come from either the router or the source itself.
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getSongByPosition(musicType, position);
        }
        return null;
    }

    /**
     * With no source the result is null, not an empty map, so callers must check it before reading
     * entries.
     */
    @Override
    public final HashMap<String, MusicSongBean> queryPlayMap(MusicType musicType) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.queryPlayMap(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "queryPlayMap: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final MusicSongBean getSongByKey(MusicType musicType, String key) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getSongByKey(musicType, key);
        }
        return null;
    }

    @Override
    public final void softLoadPlayingList(MusicType musicType, LoadSongCallback callback) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.softLoadPlayingList(musicType, callback);
        } else {
            // With no source, a successful result carrying an empty list is built here, so the
            // state machine still receives a reply.
            CommonResult result = new CommonResult(CommonResultCode.RESULT_OK, null, new ArrayList());
            // callback.stateMachine is cast to LoadSongStateMachineBase, so any other runtime type
            // throws ClassCastException, and a null callback throws NullPointerException.
            BaseServiceProxy stateMachine = (LoadSongStateMachineBase) callback.stateMachine;
            // The code was just set to RESULT_OK, so this test takes the second branch and message
            // 12 is sent with the empty list as its payload.
            if (result.getCode() != CommonResultCode.RESULT_OK) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "softLoadPlayingList, success, but load null play list, should not be here, check reason");
                stateMachine.sendMessage(12, null);
            } else {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "softLoadPlayingList, success");
                stateMachine.sendMessage(12, result.getResult());
            }
        }
    }

    @Override
    public final MusicSongBean getSongById(MusicType musicType, String id) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getSongById(musicType, id);
        }
        return null;
    }

    @Override
    public final MusicSongBeanWrapper getSongListWrapper(MusicType musicType) {
        // The only method that checks musicType for null; it returns null with a warning, the same
        // value given silently when no source is found.
        if (musicType == null) {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "null musicType, return null");
            return null;
        }
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getSongListWrapper(musicType);
        }
        return null;
    }

    /**
     * The list goes to the source unchanged; a source extending AbstractDataSource ignores it,
     * since that class's final updatePayStatus is empty.
     */
    @Override
    public final void updatePayStatus(MusicType musicType, List list) {
        PlayerLog.debug("BASE_PLAYER_DataRepositoryImpl", "updatePayStatus");
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.updatePayStatus(musicType, list);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "updatePayStatus: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final void replacePlayListMap(MusicType musicType, Map map) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.replacePlayListMap(musicType, map);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "replacePlayListMap: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final String getPlayId(MusicType musicType, MusicSongBean song) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPlayId(musicType, song);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayId: fail to find music source for musicType: " + musicType);
        return null;
    }

    /**
     * Returns a fresh empty list rather than null, so callers can iterate the result without a
     * null check; a source extending AbstractDataSource also returns an empty list.
     */
    @Override
    public final List<MusicSongBeanWrapper> getShufflePlayList(MusicType musicType, MusicSongBean song) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getShufflePlayList(musicType, song);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getShufflePlayIds: fail to find music source for musicType: " + musicType);
        return new ArrayList<>();
    }

    @Override
    public final int getPreviousPlayPosition(MusicType musicType, String key) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPreviousPlayPosition(musicType, key);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPreviousPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final int getSongPosition(MusicType musicType, MusicSongBean song) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getSongPosition(musicType, song);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final List getPlayList(MusicType musicType) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPlayList(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayList: fail to find music source for musicType: " + musicType);
        return null;
    }

    /**
     * Returns the ids as one String rather than a list; how they are joined is up to the source,
     * and null stands for no source.
     */
    @Override
    public final String getShufflePlayIds(MusicType musicType) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getShufflePlayIds(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getShufflePlayIds: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final int getNextPlayIndex(MusicType musicType, String key) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getNextPlayIndex(musicType, key);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getNextPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final MusicSongBean getPreviousSong(MusicType musicType, MusicSongBean song) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPreviousSong(musicType, song);
        }
        return null;
    }

    @Override
    public final MusicSongBean getNextSong(MusicType musicType, MusicSongBean song) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getNextSong(musicType, song);
        }
        return null;
    }

    @Override
    public final int getNextPlayPosition(MusicType musicType, String key) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getNextPlayPosition(musicType, key);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getNextPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final void loadSongList(MusicType musicType, int position, boolean keepPosition, boolean forceLoad, ResultCallback callback) {
        // With no source the callback gets ERROR_NO_DATA, as a source with no song for the
        // position would answer.
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.loadSongList(musicType, position, keepPosition, forceLoad, callback);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "loadSongList: fail to find music source for musicType: " + musicType);
            // The callback is used here only when no source exists; with a source it is handed on
            // as given, so a null callback fails only on this path.
            callback.onResult(new CommonResult(CommonResultCode.ERROR_NO_DATA, null, null));
        }
    }

    /**
     * Always passes forceLoad as false, so with no source it also reports ERROR_NO_DATA through
     * loadSongList.
     */
    @Override
    public final void loadSongListDefault(MusicType musicType, int position, boolean keepPosition, ResultCallback callback) {
        loadSongList(musicType, position, keepPosition, false, callback);
    }

    @Override
    public final String getPlayIds(MusicType musicType) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            return dataSource.getPlayIds(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayIds: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final void removeSongList(MusicType musicType) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.removeSongList(musicType);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "removeSongList: fail to find music source for musicType: " + musicType);
        }
    }

    /**
     * The append flag is passed through as given; with no source the list is dropped after the
     * warning.
     */
    @Override
    public final void addNewPlayList(MusicType musicType, List list, boolean append) {
        MusicDataSource dataSource = router.getSourceByType(musicType.getType());
        if (dataSource != null) {
            dataSource.addNewPlayList(musicType, list, append);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "addNewPlayList: fail to find music source for musicType: " + musicType);
        }
    }
}
