/*
 * Serves a locally cached playlist to the player. Song beans live in the LocalMusicListCache
 * singleton, while the inherited playIds list holds their keys in play order and shufflePlayIds
 * holds a shuffled copy of those keys when a load runs in SHUFFLE mode. The load methods,
 * replacePlayListMap and addNewPlayList, fill the cache first and then build playIds from its
 * keys. Removal keeps the cache and both lists in step. Navigation takes a playIds position, or a
 * song or key turned into one, and steps forward or back with wrap-around, walking the shuffled
 * order in SHUFFLE mode. Most public methods run under one private lock, and loadSongList reports
 * its result through a callback after releasing it.
 */
package app.loader;

import android.text.TextUtils;

import app.callback.LoadSongCallback;
import app.factory.InstanceFactory;
import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.RetryPolicy;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.MusicSongBeanWrapper;
import com.vivo.base.player.common.playlogic.common.entities.RepeatMode;
import com.vivo.base.player.common.playlogic.data.listcache.LocalMusicListCache;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：本地数据源
 */
public final class LocalDataSource extends AbstractDataSource<MusicSongBean> {
    /**
     * Log tag passed to every PlayerLog call in this class.
     */
    private final static String TAG = "BASE_PLAYER_LocalDataSource";
    /**
     * Suffix for the ids of songs inserted to play next. removePlayItems adds it plus a counter
     * from 0 to 9 to each deleted id, so id abc is also tried as abc_playAtNext0 through
     * abc_playAtNext9.
     */
    private final static String PLAY_AT_NEXT_SUFFIX = "_playAtNext";
    /**
     * Guards playIds, shufflePlayIds and the cache calls made together with them. Java monitors
     * are reentrant, so locked methods here can call other locked methods, as getNextSong(type,
     * song) does through getSongPosition.
     */
    private final Object lock = new Object();

    /**
     * Each create call builds a fresh LocalDataSource with its own lock, while all instances reach
     * the song beans through LocalMusicListCache.getInstance().
     */
    public final static InstanceFactory<AbstractDataSource> FACTORY =
            new InstanceFactory<AbstractDataSource>() {
                @Override
                public AbstractDataSource create() {
                    return new LocalDataSource();
                }
            };

    public LocalDataSource() {
        new RetryPolicy()
                .parse("max_retries=3, 500, 500, 1000");
    }

    /**
     * 按照播放列表的顺序，获取下一首
     */
    public MusicSongBean getNextSong(MusicType type, int position) {
        // A negative position, which is what indexOf gives for an absent key, means the current
        // song is not listed, so there is no next song.
        if (position < 0) {
            PlayerLog.warn(TAG,
                    "getNextSong, do not contain current song, return null");
            return null;
        }
        // Outside SHUFFLE every repeat mode walks playIds in list order and wraps at the end. The
        // repeat mode only decides which list this method walks.
        if (type.getRepeatMode() != RepeatMode.SHUFFLE.ordinal()) {
            // Lists of one or two songs are answered directly. With two songs the next song is the
            // other one, so position 0 maps to index 1 and any later position maps to index 0.
            if (playIds.size() < 3) {
                if (playIds.size() == 1) {
                    //只有一首歌的时候有point, 是当前的，那么就取之一首歌
                    PlayerLog.warn(TAG,
                            "getNextSong, only has one current song, return it");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(0));
                } else if (position <= 0) {
                    //当前歌曲是第一首歌, 那么下一曲是第二首歌
                    PlayerLog.debug(TAG, "getNextSong, "
                            + "only has two songs, and current song is the first song, return the second one");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(1));
                } else {
                    //当前歌曲是第二首歌, 那么下一曲是第一首歌
                    PlayerLog.warn(TAG, "getNextSong, "
                            + "only has two songs, and current song is the second song, return the first one");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(0));
                }
            }

            // Steps one place forward and wraps to the head. With five ids and position 4,
            // nextIndex becomes 5, which is past the end, so index 0 is used.
            int nextIndex = position;
            ++nextIndex;
            if (nextIndex >= playIds.size()) {
                nextIndex = 0;//循环
            }

            // Only the id comes from playIds; the bean itself is read from the cache by that id.
            String key = playIds.get(nextIndex);
            return LocalMusicListCache.getInstance().getSong(key);
        } else {
            // Shuffle navigation walks shufflePlayIds, the shuffled order, but the caller's position
            // indexes playIds, so the current id is looked up in playIds and then located in the
            // shuffled list.
            if (shufflePlayIds.size() < 3) {
                // A single shuffled id is returned whatever the position, since it is both the
                // current song and the next one.
                if (shufflePlayIds.size() == 1) {
                    //只有一首歌的时候有point, 是当前的，那么就取之一首歌
                    PlayerLog.warn(TAG,
                            "getNextSong, only has one current song, return it");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(0));
                }

                // The position must still be a valid playIds index here, because the id is read
                // from playIds before it is looked up in the shuffled order.
                String currentSongId = playIds.get(position);
                int currentSongIndex = shufflePlayIds.indexOf(currentSongId);
                // A negative index means playIds and shufflePlayIds disagree about their contents;
                // null is returned instead of guessing a neighbour.
                if (currentSongIndex < 0) {
                    PlayerLog.warn(TAG,
                            "current song bean in play list but not in shuffle play list, should not be here, check reason");
                    return null;
                }

                if (currentSongIndex <= 0) {
                    //当前歌曲是第一首歌, 那么下一曲是第二首歌
                    PlayerLog.debug(TAG, "getNextSong, "
                            + "only has two songs, and current shuffle song is the first song, return the second one");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(1));
                } else {
                    //当前歌曲是第二首歌, 那么下一曲是第一首歌
                    PlayerLog.warn(TAG, "getNextSong, "
                            + "only has two songs, and current shuffle song is the second song, return the first one");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(0));
                }
            }

            // Position is a playIds index, not a shuffled index; for example, if playIds is
            // [a,b,c,d] with position 1 and shufflePlayIds is [c,b,d,a], the key is b, its shuffled
            // index is 1, and the next song is d.
            String key = playIds.get(position);
            int index = shufflePlayIds.indexOf(key);
            if (index < 0) {
                PlayerLog.warn(TAG,
                        "do not find " + key
                                + " in shuffle play list, should not be here, check reason");
                return null;
            }

            // Uses the same wrap rule as the plain branch, applied to shuffled indices. In
            // [c,b,d,a] the song after a, at index 3, is c at index 0.
            int nextShuffleIndex = index;
            ++nextShuffleIndex;
            if (nextShuffleIndex >= shufflePlayIds.size()) {
                nextShuffleIndex = 0;//循环
            }

            String nextShuffleKey = shufflePlayIds.get(nextShuffleIndex);
            return LocalMusicListCache.getInstance().getSong(nextShuffleKey);
        }
    }

    /**
     * 按照播放列表的顺序，获取上一首
     */
    public MusicSongBean getPreviousSong(MusicType type, int position) {
        // Follows the same negative-position rule as getNextSong: an unlisted current song gives
        // null.
        if (position < 0) {
            PlayerLog.warn(TAG,
                    "getPreviousSong, do not contain current song, return null");
            return null;
        }
        // With two songs the previous song is the other one, just as for next, so the small-list
        // cases mirror getNextSong exactly.
        if (type.getRepeatMode() != RepeatMode.SHUFFLE.ordinal()) {
            if (playIds.size() < 3) {
                if (playIds.size() == 1) {
                    //只有一首歌的时候有point, 是当前的，那么就取之一首歌
                    PlayerLog.warn(TAG,
                            "getPreviousSong, only has one current song, return it");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(0));
                } else if (position <= 0) {
                    //当前歌曲是第一首歌, 那么上一曲是第二首歌
                    PlayerLog.warn(TAG, "getPreviousSong, "
                            + "only has two songs, and current song is the first song, return the second one");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(1));
                } else {
                    //当前歌曲是第二首歌, 那么上一曲是第一首歌
                    PlayerLog.debug(TAG, "getPreviousSong, "
                            + "only has two songs, and current song is the second song, return the first one");
                    return LocalMusicListCache.getInstance().getSong(playIds.get(0));
                }
            }

            // Steps back one place and wraps to the tail. With five ids and position 0,
            // previousIndex becomes -1, so index 4 is used.
            int previousIndex = position;
            --previousIndex;
            if (previousIndex < 0) {
                previousIndex = playIds.size() - 1;//循环
            }

            String key = playIds.get(previousIndex);
            return LocalMusicListCache.getInstance().getSong(key);
        } else {
            // Mirrors getNextSong. The playIds position is turned into an id, that id is located
            // in shufflePlayIds, and the step runs over the shuffled order.
            if (shufflePlayIds.size() < 3) {
                if (shufflePlayIds.size() == 1) {
                    //只有一首歌的时候有point, 是当前的，那么就取之一首歌
                    PlayerLog.warn(TAG,
                            "getPreviousSong, only has one current song, return it");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(0));
                }

                String currentSongId = playIds.get(position);
                int currentSongIndex = shufflePlayIds.indexOf(currentSongId);
                if (currentSongIndex < 0) {
                    PlayerLog.warn(TAG,
                            "current song bean in play list but not in shuffle play list, should not be here, check reason");
                    return null;
                }

                if (currentSongIndex <= 0) {
                    //当前歌曲是第一首歌, 那么上一曲是第二首歌
                    PlayerLog.warn(TAG, "getPreviousSong, "
                            + "only has two songs, and current shuffle song is the first song, return the second one");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(1));
                } else {
                    //当前歌曲是第二首歌, 那么上一曲是第一首歌
                    PlayerLog.debug(TAG, "getPreviousSong, "
                            + "only has two songs, and current shuffle song is the second song, return the first one");
                    return LocalMusicListCache.getInstance().getSong(shufflePlayIds.get(0));
                }
            }

            String key = playIds.get(position);
            int index = shufflePlayIds.indexOf(key);
            if (index < 0) {
                PlayerLog.warn(TAG,
                        "do not find " + key
                                + " in shuffle play list, should not be here, check reason");
                return null;
            }

            // Steps back one place in shuffled order; for example, with shufflePlayIds [c,b,d,a] and
            // current key c at shuffled index 0, the result wraps to a.
            int previousShuffleIndex = index;
            --previousShuffleIndex;
            if (previousShuffleIndex < 0) {
                previousShuffleIndex = shufflePlayIds.size() - 1;//循环
            }

            String previousShuffleKey = shufflePlayIds.get(previousShuffleIndex);
            return LocalMusicListCache.getInstance().getSong(previousShuffleKey);
        }
    }

    /**
     * Keeps the cache and both id lists consistent under the lock; removeId is expected to drop
     * the id from playIds and shufflePlayIds.
     */
    @Override
    public void removePlayItems(MusicType type, List<String> deleteSongKeys) {
        // The whole batch runs under the lock, so other locked methods see the lists and cache
        // either before the removal or after all of it.
        synchronized (lock) {
            PlayerLog.debug(TAG,
                    "removePlayItems, deleteKeys size: " + deleteSongKeys.size());
            PlayerLog.debug(TAG,
                    "removePlayItems begin, shuffle ids: " + TextUtils
                            .join(";", shufflePlayIds));
            PlayerLog.debug(TAG,
                    "removePlayItems begin, playlist ids: " + TextUtils
                            .join(";", playIds));

            // Each key is handled on its own. A key with no cached bean is not passed to removeId,
            // so only cached ids are dropped from the lists.
            for (int i = 0; i < deleteSongKeys.size(); i++) {
                String deleteId = deleteSongKeys.get(i);

                if (LocalMusicListCache.getInstance().containsSong(deleteId)) {
                    LocalMusicListCache.getInstance().removeSong(deleteId);
                    removeId(deleteId);
                }

                // 同时移除以"下一首播放"方式插入的副本
                for (int insertCount = 0; insertCount < 10; insertCount++) {
                    // Copies are probed by exact name for counters 0 to 9 only. Each copy found is
                    // removed from the cache and the lists in the same way as the key itself.
                    String saveId = deleteId + PLAY_AT_NEXT_SUFFIX + insertCount;
                    if (LocalMusicListCache.getInstance().containsSong(saveId)) {
                        LocalMusicListCache.getInstance().removeSong(saveId);
                        removeId(saveId);
                    }
                }//for
            }

            PlayerLog.debug(TAG,
                    "removePlayItems finish, shuffle ids: " + TextUtils
                            .join(";", shufflePlayIds));
            PlayerLog.debug(TAG,
                    "removePlayItems finish, playlist ids: " + TextUtils
                            .join(";", playIds));
        }
    }

    /**
     * 有效返回，否则返回空
     */
    @Override
    public String getKeyByPosition(MusicType type, int pos) {
        // The position always indexes playIds, even in SHUFFLE mode. Anything outside 0 to size
        // minus one returns null; for example, pos 3 on three ids gives null.
        synchronized (lock) {
            PlayerLog.debug(TAG,
                    "getKeyByPosition, pos: " + pos);
            if (pos < 0 || pos >= playIds.size()) {
                return null;
            }

            String key = playIds.get(pos);
            PlayerLog.debug(TAG,
                    "getKeyByPosition, pos: " + pos + ", key: " + key);

            return key;
        }
    }

    @Override
    public MusicSongBean getSongByPosition(MusicType type, int position) {
        synchronized (lock) {
            MusicSongBean song;
            // Uses the same bounds as getKeyByPosition. An out-of-range position gives null and a
            // debug log instead of an exception.
            if (playIds.size() > position && position >= 0) {
                String key = playIds.get(position);
                song = LocalMusicListCache.getInstance().getSong(key);
            } else {
                song = null;
                PlayerLog.debug(TAG,
                        "getCacheSongByPosition, invalid position, position: " + position);
            }

            return song;
        }
    }

    /**
     * snapshot
     */
    @Override
    public HashMap<String, MusicSongBean> queryPlayMap(MusicType type) {
        synchronized (lock) {
            // The map comes from the cache, not from playIds, so it is keyed by id and carries no
            // play order or shuffled order.
            return LocalMusicListCache.getInstance().getSnapshot();
        }
    }

    @Override
    public MusicSongBean getSongByKey(MusicType type, String key) {
        synchronized (lock) {
            // Finds the key in playIds and returns the song after it through getNextSong, which
            // runs under the lock held here. An absent key gives -1, which getNextSong answers
            // with null.
            int position = playIds.indexOf(key);
            return getNextSong(type, position);
        }
    }

    // 本地数据源不做加载，只记录日志
    @Override
    public void softLoadPlayingList(MusicType type, LoadSongCallback callback) {
        // The force and loaded values in this message are fixed text; they are not read from any
        // state.
        PlayerLog.debug(TAG,
                "loadPlayingList, playIds: " + type.getPlayIds() + ", force: false"
                        + ", mHasLoaded: " + false);
    }

    @Override
    public MusicSongBean getSongById(MusicType type, String id) {
        synchronized (lock) {
            // Finds the id in playIds and returns the song before it through getPreviousSong. An
            // id not in the list gives -1 and therefore null.
            int position = playIds.indexOf(id);
            return getPreviousSong(type, position);
        }
    }

    @Override
    public MusicSongBeanWrapper getSongListWrapper(MusicType type) {
        // Only logs; for this source the result is always null.
        PlayerLog.debug(TAG,
                "loadCurrentSong, play id: " + type.getPlayId() + ", subType: " + type
                        .getSubType());
        return null;
    }

    @Override
    public void replacePlayListMap(MusicType type, Map<String, MusicSongBean> map) {
        synchronized (lock) {
            // Clears both lists and the cache first, so the map replaces the playlist rather than
            // adding to it. A null or empty map therefore leaves everything empty.
            removeSongList(type);

            if (map != null && map.size() > 0) {
                LocalMusicListCache.getInstance().putAll(map);
                // playIds takes the order in which the cache returns its keys, not the iteration
                // order of the map passed in.
                List<String> keysList = LocalMusicListCache.getInstance().getAllKeys();

                playIds.addAll(keysList);
                // The shuffled copy is only built when the mode is SHUFFLE at load time; in any
                // other mode shufflePlayIds stays empty.
                if (type.getRepeatMode() == RepeatMode.SHUFFLE.ordinal()) {
                    //处理随机模式
                    ArrayList<Integer> tempList = new ArrayList<Integer>();
                    // Shuffles indices rather than ids and maps them back. For playIds [a,b,c],
                    // indices [0,1,2] shuffled to [2,0,1] give shufflePlayIds [c,a,b], which holds
                    // each id once.
                    for (int i = 0; i < playIds.size(); i++) {
                        tempList.add(i);
                    }
                    Collections.shuffle(tempList);
                    for (int i = 0; i < tempList.size(); i++) {
                        shufflePlayIds.add(playIds.get(tempList.get(i)));
                    }
                }
            } else {
                PlayerLog.warn(TAG, "replacePlayListMap: null songList");
            }
        }
    }

    @Override
    public String getPlayId(MusicType type, MusicSongBean song) {
        synchronized (lock) {
            // Ids come from PlayUtils.calculateLocalSongId. getSongPosition uses the same function
            // to find a song in playIds, so an id made here matches that lookup.
            return PlayUtils.calculateLocalSongId(song);
        }
    }


    /**
     * 获取当前key的前一曲的位置
     *
     * @return 可能返回负数，外面需要检查
     */
    @Override
    public int getPreviousPlayPosition(MusicType type, String key) {
        synchronized (lock) {
            int previousPosition;
            if (type.getRepeatMode() != RepeatMode.SHUFFLE.ordinal()) {
                // An absent key gives -1, then -2, so like the first song it wraps to the last
                // index; with four ids and the key at 0 the result is 3. In this mode only an
                // empty list yields -1.
                previousPosition = playIds.indexOf(key);
                PlayerLog.debug(TAG,
                        "getPreviousPlayPosition, normal mode, current position: "
                                + previousPosition + ", previous position: "
                                + (previousPosition - 1));
                previousPosition--;
                if (previousPosition < 0) {
                    PlayerLog.debug(TAG, "current is the first one, get pre from tail");
                    return playIds.size() - 1;
                } else {
                    return previousPosition;
                }
            } else {
                // In shuffle mode the result is an index into shufflePlayIds, not into playIds.
                int shufflePosition = shufflePlayIds.indexOf(key);

                // Index 0 wraps to the last shuffled index, and an absent key gives -1. In
                // [c,b,d,a], key c gives 3 and key d gives 1.
                if (shufflePosition == 0) {
                    previousPosition = shufflePlayIds.size() - 1;
                } else if (shufflePosition > 0) {
                    previousPosition = shufflePosition - 1;
                } else {
                    previousPosition = -1;
                }

                PlayerLog.debug(TAG,
                        "getPreviousPlayPosition, shuffle mode, shufflePosition position: "
                                + shufflePosition + ", previous position: "
                                + previousPosition);
                return previousPosition;
            }
        }
    }

    @Override
    public int getSongPosition(MusicType type, MusicSongBean song) {
        synchronized (lock) {
            // A null song, or one whose id is not in playIds, gives -1. The navigation methods
            // treat -1 as having no current song.
            if (song == null) {
                PlayerLog.debug(TAG, "getPlayPosition, null music song bean");
                return -1;
            }
            // The result is a playIds index in SHUFFLE mode too, which is what the position-based
            // getNextSong and getPreviousSong expect.
            String songId = PlayUtils.calculateLocalSongId(song);
            return playIds.indexOf(songId);
        }
    }

    @Override
    public List getPlayList(MusicType type) {
        synchronized (lock) {
            // Returns the songs held by the cache rather than following playIds, so the membership
            // and order are the cache's.
            return LocalMusicListCache.getInstance().getAllSongs();
        }
    }

    @Override
    public String getShufflePlayIds(MusicType type) {
        synchronized (lock) {
            // Joins the ids with semicolons in shuffled order. The list is only filled by a load
            // that ran in SHUFFLE mode.
            return TextUtils.join(";", shufflePlayIds);
        }
    }

    @Override
    public MusicSongBean getPreviousSong(MusicType type, MusicSongBean song) {
        synchronized (lock) {
            // Turns the song into its playIds position under the lock and reuses the
            // position-based walk. The nested synchronized block on the same lock re-enters
            // without blocking.
            return getPreviousSong(type, getSongPosition(type, song));
        }
    }

    @Override
    public MusicSongBean getNextSong(MusicType type, MusicSongBean song) {
        synchronized (lock) {
            // Works like the previous-song overload but steps forward instead of back.
            return getNextSong(type, getSongPosition(type, song));
        }
    }

    @Override
    public int getNextPlayPosition(MusicType type, String key) {
        synchronized (lock) {
            int nextPosition = 0;
            if (type.getRepeatMode() != RepeatMode.SHUFFLE.ordinal()) {
                // A missing key gives -1, which becomes 0, so an unknown key in normal mode
                // returns the first position. Past the last song only REPEAT_ALL starts over; the
                // other modes get the position past the end, which loadSongList reports as no data.
                nextPosition = playIds.indexOf(key);
                PlayerLog.debug(TAG,
                        "getNextPlayPosition, normal mode, current position: "
                                + nextPosition + ", next position: " + (nextPosition + 1));
                nextPosition++;
                if (nextPosition >= playIds.size() && type.getRepeatMode() == RepeatMode.REPEAT_ALL.ordinal()) {
                    PlayerLog.debug(TAG, "current is the last one, play from the head");
                    return 0;
                } else {
                    return nextPosition;
                }
            } else {
                // In SHUFFLE mode the walk wraps from the last shuffled id to index 0 and returns
                // a shuffled index. In [c,b,d,a], key a gives 0 and key b gives 2.
                if (shufflePlayIds.size() > 0) {
                    int shufflePosition = shufflePlayIds.indexOf(key);
                    if (shufflePosition == shufflePlayIds.size() - 1) {
                        nextPosition = 0;//列表循环模式
                    } else if (shufflePosition >= 0) {
                        nextPosition = shufflePosition + 1;
                    } else {
                        // A key absent from the shuffled list gives -1, as does an empty shuffled
                        // list in the branch below.
                        nextPosition = -1;
                    }

                    PlayerLog.debug(TAG,
                            "getNextPlayPosition, normal mode, shufflePosition position: "
                                    + shufflePosition + ", previous position: "
                                    + nextPosition);
                    return nextPosition;
                } else {
                    PlayerLog.warn(TAG,
                            "shuffle mode, but shuffle playIds is null check reason");
                    return -1;
                }
            }
        }
    }

    /**
     * pos 列表中的位置，负数时按第一首处理
     *
     * @param callback 结果为 CommonResult<List<MusicSongBeanWrapper>>
     */
    @Override
    public void loadSongList(MusicType type, int pos, boolean keepPosition, boolean forceLoad,
            ResultCallback callback) {
        int newPos = pos;
        boolean invalidPos = false;

        if (newPos < 0) {
            PlayerLog.debug(TAG, "getSongByPosition, negative position, play the first one");
            newPos = 0;
        }

        String id;
        //如果随机模式，使用随机copy列表查找歌曲
        synchronized (lock) {
            // Inside the lock only the id is chosen. An empty playIds marks the request invalid at
            // once.
            if (playIds.size() <= 0) {
                PlayerLog.debug(TAG, "getSongByPosition, invalid play ids");
                invalidPos = true;
                id = null;
            } else {
                // Past the end, REPEAT_ALL starts over at 0 and every other mode marks the request
                // invalid. With three ids and pos 3, REPEAT_ALL picks index 0, while SHUFFLE or
                // any other mode ends in ERROR_NO_DATA.
                if (newPos >= playIds.size()) {
                    if (type.getRepeatMode() != RepeatMode.REPEAT_ALL.ordinal()) {
                        PlayerLog.debug(TAG,
                                "getSongByPosition, not repeat mode, invalid position: "
                                        + newPos + ", total size: " + playIds.size());
                        invalidPos = true;
                    } else {
                        PlayerLog.debug(TAG,
                                "getSongByPosition, repeat mode, play from the beginning");
                        invalidPos = false;
                        newPos = 0;
                    }
                }

                // With keepPosition set to false in shuffle mode, pos indexes the shuffled order;
                // otherwise it indexes playIds.
                if (type.getRepeatMode() == RepeatMode.SHUFFLE
                        .ordinal() && !keepPosition) {
                    // The bound is checked against the shuffled list on its own, because that list
                    // can be shorter than playIds; it is empty, for example, when the list was
                    // loaded outside SHUFFLE mode.
                    if (newPos < shufflePlayIds.size()) {
                        id = shufflePlayIds.get(newPos);//随机循环列表
                    } else {
                        id = null;
                    }
                } else {
                    if (newPos < playIds.size()) {
                        id = playIds.get(newPos);
                    } else {
                        id = null;
                    }
                }
            }
        }

        // The cache read happens after the lock is released. A null or empty id skips the read,
        // and a missing bean turns the request into ERROR_NO_DATA as well.
        MusicSongBean song =
                TextUtils.isEmpty(id) ? null : LocalMusicListCache.getInstance().getSong(id);
        if (song == null) {
            PlayerLog.debug(TAG,
                    "getSongByPosition, get null music song bean with id: " + id);
            invalidPos = true;
        }

        // Every failure above reports through the callback with ERROR_NO_DATA and no list, then
        // returns. The callback therefore runs once on either path.
        if (invalidPos) {
            CommonResult<String, MusicSongBeanWrapper> result = new CommonResult<>(
                    CommonResultCode.ERROR_NO_DATA,
                    null,
                    null);
            callback.onResult(result);
            return;
        }

        PlayerLog.debug(TAG,
                "constructMusicSongBeanWrapper, position: 0, duration: " + song.getDuration()
                        + ", musicSongBean: " + song);
        // The wrapper carries the song, a start offset of 0 and the cache id. The result list
        // holds only this one entry.
        MusicSongBeanWrapper wrapper = new MusicSongBeanWrapper(false, song, 0L, id);
        wrapper.setOnlineReason(null);
        List<MusicSongBeanWrapper> list = new ArrayList<>(1);
        list.add(wrapper);
        CommonResult<String, MusicSongBeanWrapper> result = new CommonResult<>(
                CommonResultCode.RESULT_OK,
                null,
                list);
        callback.onResult(result);
    }

    @Override
    public int getNextPlayIndex(MusicType type, String key) {
        // Passes the key straight to getNextPlayPosition; the loop value in the log is fixed text.
        PlayerLog.debug(TAG, "getNextPlayPosition, key: " + key + ", loop: " + true);
        return getNextPlayPosition(type, key);
    }

    @Override
    public void loadSongListDefault(
            MusicType type,
            int pos,
            boolean keepPosition,
            ResultCallback callback) {
        // Runs the same load with forceLoad set to false.
        this.loadSongList(type, pos, keepPosition, false, callback);
    }

    @Override
    public String getPlayIds(MusicType type) {
        synchronized (lock) {
            // Joins playIds with semicolons in play order; getShufflePlayIds does the same for the
            // shuffled order.
            return TextUtils.join(";", playIds);
        }
    }

    @Override
    public void removeSongList(MusicType type) {
        // Clears both id lists and the cache together, so a later load starts from nothing.
        // replacePlayListMap and addNewPlayList call this while they already hold the lock.
        synchronized (lock) {
            playIds.clear();
            shufflePlayIds.clear();
            LocalMusicListCache.getInstance().clearAll();
        }
    }

    /**
     * Replaces the whole playlist, or with append adds the new songs after it; a null or empty
     * song list then clears everything, or keeps the list when appending, and logs a warning.
     */
    @Override
    public void addNewPlayList(MusicType type, List songs, boolean append) {
        synchronized (lock) {
            // Without append the playlist is cleared first. With append, the existing ids, their
            // order and the shuffled list are all kept.
            if (!append) {
                removeSongList(type);
            }

            if (songs != null && songs.size() > 0) {
                PlayerLog.info(TAG,
                        "addNewPlayList, insert list into cache, size: " + songs.size());
                //如果是本地的缓存，那么就直接全部缓存
                LocalMusicListCache.insertList(songs);
                // getAllKeys lists every cached key, old and new. For example, playIds [a,b] and a
                // cache now holding a,b,c,d give keysList [c,d] after the next step, so playIds
                // becomes [a,b,c,d].
                List<String> keysList = LocalMusicListCache.getInstance().getAllKeys();
                // Ids already listed keep their place; only new ones are added after them.
                keysList.removeAll(playIds);

                playIds.addAll(keysList);

                // Outside SHUFFLE mode shufflePlayIds is left as it was.
                if (type.getRepeatMode() == RepeatMode.SHUFFLE
                        .ordinal()) {
                    //处理随机模式
                    ArrayList<Integer> tempList = new ArrayList<Integer>();
                    // Builds the shuffled order the same way as replacePlayListMap: one random
                    // permutation of the added ids, after those already shuffled.
                    for (int i = 0; i < keysList.size(); i++) {
                        tempList.add(i);
                    }
                    Collections.shuffle(tempList);
                    for (int i = 0; i < tempList.size(); i++) {
                        shufflePlayIds.add(keysList.get(tempList.get(i)));
                    }
                }
            } else {
                PlayerLog.warn(TAG, "addNewPlayList: null songList");
            }
        }
    }
}
