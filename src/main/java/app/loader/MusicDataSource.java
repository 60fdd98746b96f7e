package app.loader;

import app.callback.LoadSongCallback;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-type playlist store: positions, keys, play ids, shuffle order and song lookups, all scoped
 * by MusicType.
 */
public interface MusicDataSource<T>
{
    /**
     * Receives the outcome of an asynchronous song list load.
     */
    public static interface ResultCallback {

        void onResult(CommonResult commonresult);
    }


    /**
     * This method-level T shadows the interface's type parameter, so the list element type is not
     * tied to T.
     */
    public abstract <T> void addNewPlayList(MusicType musictype, List<T> list, boolean flag);

    public abstract int getNextPlayIndex(MusicType musictype, String s);

    public abstract int getNextPlayPosition(MusicType musictype, String s);

    public abstract MusicSongBean getNextSong(MusicType musictype, MusicSongBean musicsongbean);

    public abstract String getKeyByPosition(MusicType musictype, int i);

    public abstract String getPlayId(MusicType musictype, MusicSongBean musicsongbean);

    public abstract List<T> getPlayList(MusicType musictype);

    public abstract int getPlayPosition(MusicType musictype, String s);

    public abstract String getPlayIds(MusicType musictype);

    public abstract int getPreviousPlayPosition(MusicType musictype, String s);

    public abstract MusicSongBean getPreviousSong(MusicType musictype, MusicSongBean musicsongbean);

    public abstract String getShufflePlayIds(MusicType musictype);

    public abstract List<MusicSongBeanWrapper> getShufflePlayList(MusicType musictype, MusicSongBean musicsongbean);

    public abstract MusicSongBean getSongById(MusicType musictype, String s);

    public abstract MusicSongBean getSongByKey(MusicType musictype, String s);

    public abstract MusicSongBean getSongByPosition(MusicType musictype, int i);

    public abstract int getSongPosition(MusicType musictype, MusicSongBean musicsongbean);

    public abstract MusicSongBeanWrapper getSongListWrapper(MusicType musictype);

    /**
     * The result is reported through resultcallback rather than returned.
     */
    public abstract void loadSongList(MusicType musictype, int i, boolean flag, boolean flag1, ResultCallback resultcallback);

    public abstract void loadSongListDefault(MusicType musictype, int i, boolean flag, ResultCallback resultcallback);

    public abstract HashMap<String, MusicSongBean> queryPlayMap(MusicType musictype);

    /**
     * The list holds the play ids of the items to remove.
     */
    public abstract void removePlayItems(MusicType musictype, List<String> list);

    public abstract void removeSongList(MusicType musictype);

    public abstract void replacePlayListMap(MusicType musictype, Map<String, MusicSongBean> map);

    public abstract void softLoadPlayingList(MusicType musictype, LoadSongCallback callback);

    /**
     * Declares its own T, like addNewPlayList, independent of the interface's T.
     */
    public abstract <T> void updatePayStatus(MusicType musictype, List<T> list);
}
