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
 * Facade that forwards every call to the data source the router returns for the music type's
 * integer type; when no source exists, each method logs or falls back to an empty result instead
 * of throwing.
 */
public final class DataRepositoryImpl implements MusicDataSource {

    /**
     * Shared router singleton; every instance of this class routes through the same source.
     */
    public final DataSourceRouter source = DataSourceRouter.SingletonHolder.instance;

    /**
     * Creates a new repository on each create() call.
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
        // Only the router's type lookup decides the target; musicType itself must be non-null or
        // getType() throws.
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.removePlayItems(musicType, list);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "removePlayItems: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final int getPlayPosition(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPlayPosition(musicType, s);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayPosition: fail to find music source for musicType: " + musicType);
        // -1 means not found, the same as indexOf on a missing id.
        return -1;
    }

    @Override
    public final String getKeyByPosition(MusicType musicType, int i) {
        PlayerLog.debug("BASE_PLAYER_DataRepositoryImpl", "getKeyByPosition");
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getKeyByPosition(musicType, i);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getKeyByPosition: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final MusicSongBean getSongByPosition(MusicType musicType, int i) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getSongByPosition(musicType, i);
        }
        return null;
    }

    @Override
    public final HashMap<String, MusicSongBean> queryPlayMap(MusicType musicType) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.queryPlayMap(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "queryPlayMap: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final MusicSongBean getSongByKey(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getSongByKey(musicType, s);
        }
        return null;
    }

    @Override
    public final void softLoadPlayingList(MusicType musicType, LoadSongCallback callback) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.softLoadPlayingList(musicType, callback);
        } else {
            // With no source, a successful empty result is built so the load state machine still
            // advances instead of waiting forever.
            CommonResult commonresult = new CommonResult(CommonResultCode.RESULT_OK, null, new ArrayList());
            // The callback's stateMachine must be a LoadSongStateMachineBase, or this cast throws
            // ClassCastException.
            BaseServiceProxy loadsongstatemachinebase = (LoadSongStateMachineBase) callback.stateMachine;
            // The code is always RESULT_OK here, so only the else branch runs; message 12 carries
            // the empty list.
            if (commonresult.getCode() != CommonResultCode.RESULT_OK) {
                PlayerLog.warn("BASE_PLAYER_LoadSongStateMachineBase", "softLoadPlayingList, success, but load null play list, should not be here, check reason");
                loadsongstatemachinebase.sendMessage(12, null);
            } else {
                PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "softLoadPlayingList, success");
                loadsongstatemachinebase.sendMessage(12, commonresult.getResult());
            }
        }
    }

    @Override
    public final MusicSongBean getSongById(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getSongById(musicType, s);
        }
        return null;
    }

    @Override
    public final MusicSongBeanWrapper getSongListWrapper(MusicType musicType) {
        // The only method that checks musicType for null; every other method would throw on a null
        // type.
        if (musicType == null) {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "null musicType, return null");
            return null;
        }
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getSongListWrapper(musicType);
        }
        return null;
    }

    @Override
    public final void updatePayStatus(MusicType musicType, List list) {
        PlayerLog.debug("BASE_PLAYER_DataRepositoryImpl", "updatePayStatus");
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.updatePayStatus(musicType, list);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "updatePayStatus: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final void replacePlayListMap(MusicType musicType, Map map) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.replacePlayListMap(musicType, map);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "replacePlayListMap: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final String getPlayId(MusicType musicType, MusicSongBean musicsongbean) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPlayId(musicType, musicsongbean);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayId: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final List<MusicSongBeanWrapper> getShufflePlayList(MusicType musicType, MusicSongBean musicsongbean) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getShufflePlayList(musicType, musicsongbean);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getShufflePlayIds: fail to find music source for musicType: " + musicType);
        // Returns an empty list rather than null, so callers may iterate without a null check.
        return new ArrayList<>();
    }

    @Override
    public final int getPreviousPlayPosition(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPreviousPlayPosition(musicType, s);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPreviousPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final int getSongPosition(MusicType musicType, MusicSongBean musicsongbean) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getSongPosition(musicType, musicsongbean);
        }
        // The log tag names getPlayPosition although this method is getSongPosition.
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final List getPlayList(MusicType musicType) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPlayList(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayList: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final String getShufflePlayIds(MusicType musicType) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getShufflePlayIds(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getShufflePlayIds: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final int getNextPlayIndex(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getNextPlayIndex(musicType, s);
        }
        // The log says getNextPlayPosition but this method is getNextPlayIndex.
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getNextPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final MusicSongBean getPreviousSong(MusicType musicType, MusicSongBean musicsongbean) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPreviousSong(musicType, musicsongbean);
        }
        return null;
    }

    @Override
    public final MusicSongBean getNextSong(MusicType musicType, MusicSongBean musicsongbean) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getNextSong(musicType, musicsongbean);
        }
        return null;
    }

    @Override
    public final int getNextPlayPosition(MusicType musicType, String s) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getNextPlayPosition(musicType, s);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getNextPlayPosition: fail to find music source for musicType: " + musicType);
        return -1;
    }

    @Override
    public final void loadSongList(MusicType musicType, int i, boolean flag, boolean flag1, ResultCallback resultcallback) {
        // With no source the callback gets ERROR_NO_DATA, as a source with no song for the
        // position would answer.
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.loadSongList(musicType, i, flag, flag1, resultcallback);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "loadSongList: fail to find music source for musicType: " + musicType);
            resultcallback.onResult(new CommonResult(CommonResultCode.ERROR_NO_DATA, null, null));
        }
    }

    @Override
    public final void loadSongListDefault(MusicType musicType, int i, boolean flag, ResultCallback resultcallback) {
        // The fourth loadSongList flag is always false for the default load.
        loadSongList(musicType, i, flag, false, resultcallback);
    }

    @Override
    public final String getPlayIds(MusicType musicType) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            return datasourcebase.getPlayIds(musicType);
        }
        PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "getPlayIds: fail to find music source for musicType: " + musicType);
        return null;
    }

    @Override
    public final void removeSongList(MusicType musicType) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.removeSongList(musicType);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "removeSongList: fail to find music source for musicType: " + musicType);
        }
    }

    @Override
    public final void addNewPlayList(MusicType musicType, List list, boolean flag) {
        MusicDataSource datasourcebase = source.getSourceByType(musicType.getType());
        if (datasourcebase != null) {
            datasourcebase.addNewPlayList(musicType, list, flag);
        } else {
            PlayerLog.warn("BASE_PLAYER_DataRepositoryImpl", "addNewPlayList: fail to find music source for musicType: " + musicType);
        }
    }
}
