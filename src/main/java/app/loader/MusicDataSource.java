/*
 * Contract between the player and a music data source, with every call keyed by a MusicType. It
 * covers reading the play order by key, id, position or neighbour, reading and replacing the whole
 * list or map, removing entries and loading lists. The three load methods return void and answer
 * through ResultCallback or LoadSongCallback.
 */
package app.loader;

import app.callback.LoadSongCallback;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MusicDataSource<T>
{
    /**
     * A single-method interface, so a lambda can implement it; it receives the CommonResult of a
     * load.
     */
    public static interface ResultCallback {

        void onResult(CommonResult result);
    }


    /**
     * This method declares its own <T>, which hides the interface's T, so the list's element type
     * is unrelated to the one getPlayList returns.
     */
    public abstract <T> void addNewPlayList(MusicType musicType, List<T> list, boolean append);

    public abstract int getNextPlayIndex(MusicType musicType, String key);

    public abstract int getNextPlayPosition(MusicType musicType, String key);

    public abstract MusicSongBean getNextSong(MusicType musicType, MusicSongBean song);

    public abstract String getKeyByPosition(MusicType musicType, int position);

    public abstract String getPlayId(MusicType musicType, MusicSongBean song);

    public abstract List<T> getPlayList(MusicType musicType);

    public abstract int getPlayPosition(MusicType musicType, String playId);

    public abstract String getPlayIds(MusicType musicType);

    public abstract int getPreviousPlayPosition(MusicType musicType, String key);

    public abstract MusicSongBean getPreviousSong(MusicType musicType, MusicSongBean song);

    public abstract String getShufflePlayIds(MusicType musicType);

    public abstract List<MusicSongBeanWrapper> getShufflePlayList(MusicType musicType, MusicSongBean song);

    public abstract MusicSongBean getSongById(MusicType musicType, String id);

    public abstract MusicSongBean getSongByKey(MusicType musicType, String key);

    public abstract MusicSongBean getSongByPosition(MusicType musicType, int position);

    public abstract int getSongPosition(MusicType musicType, MusicSongBean song);

    public abstract MusicSongBeanWrapper getSongListWrapper(MusicType musicType);

    /**
     * The result is reported through callback rather than returned.
     */
    public abstract void loadSongList(MusicType musicType, int position, boolean keepPosition, boolean forceLoad, ResultCallback callback);

    /**
     * Same arguments as loadSongList without forceLoad; the value used for it is left to each
     * implementation.
     */
    public abstract void loadSongListDefault(MusicType musicType, int position, boolean keepPosition, ResultCallback callback);

    public abstract HashMap<String, MusicSongBean> queryPlayMap(MusicType musicType);

    public abstract void removePlayItems(MusicType musicType, List<String> playIds);

    public abstract void removeSongList(MusicType musicType);

    public abstract void replacePlayListMap(MusicType musicType, Map<String, MusicSongBean> map);

    public abstract void softLoadPlayingList(MusicType musicType, LoadSongCallback callback);

    /**
     * Its <T> also hides the interface's T, so implementations accept a list of any element type.
     */
    public abstract <T> void updatePayStatus(MusicType musicType, List<T> list);
}
