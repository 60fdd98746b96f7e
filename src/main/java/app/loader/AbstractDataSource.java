/*
 * Base for data sources that keep two ordered id lists, playIds and shufflePlayIds, which
 * subclasses fill. removeId drops an id from both lists, while getPlayPosition searches only
 * playIds. updatePayStatus does nothing and getShufflePlayList returns a new empty list, and both
 * are final.
 */
package app.loader;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.base.manager.ThreadPoolManager;
import com.vivo.base.player.base.manager.AppContextProvider;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataSource<T> implements MusicDataSource<T> {
    public final List<String> playIds = new ArrayList<>();
    public final List<String> shufflePlayIds = new ArrayList<>();
    /**
     * ArrayList.remove(Object) drops only the first id that equals playId, so an id stored twice
     * in a list leaves one copy behind.
     */
    public final void removeId(String playId) {
        if (playIds.contains(playId)) {
            playIds.remove(playId);
        }
        if (this.shufflePlayIds.contains(playId)) {
            this.shufflePlayIds.remove(playId);
        }
    }
    @Override
    public final int getPlayPosition(MusicType musicType, String playId) {
        // Position is the first index of the id in playIds, or -1 when absent or when playId is null
        // and no null id is stored.
        return playIds.indexOf(playId);
    }
    @Override
    public final <T> void updatePayStatus(MusicType musicType, List<T> list) {
    }
    @Override
    public final List<MusicSongBeanWrapper> getShufflePlayList(MusicType musicType, MusicSongBean song) {
        return new ArrayList<>();
    }
    /**
     * Every subclass construction runs AppContextProvider.init() first and then asks
     * ThreadPoolManager for a single-thread executor under this name.
     */
    public AbstractDataSource() {
        AppContextProvider.init();
        ThreadPoolManager.createSingleThreadExecutor("BASE_PLAYER_DataSourceBase");
    }
}
