/*
 * Keeps a process-wide map of local songs, keyed by an id computed from each song. Through put,
 * the first value stored for a key stays until removed. The singleton forwards each accessor to an
 * inner cache that locks its insertion-ordered map. Lists and snapshots are copied under that
 * lock, so callers can iterate them without holding it. insertList builds a keyed map from a song
 * collection, skipping null songs and songs without an id, then hands it to putAll.
 */
package com.vivo.base.player.common.playlogic.data.listcache;

import app.log.PlayerLog;

import com.vivo.base.player.base.bus.music.bean.MusicSongBean;
import com.vivo.base.player.common.playlogic.common.PlayUtils;
import com.vivo.base.player.common.playlogic.common.requestpool.BaseRequestPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalMusicListCache extends BaseRequestPool.BoundedCache {

    private static final String TAG = "BASE_PLAYER_LocalMusicListCache";

    /**
     * Every accessor of the outer class forwards to this inner cache.
     */
    public final SynchronizedFifoCache<String, MusicSongBean> cache = new SynchronizedFifoCache<>();

    public static LocalMusicListCache instance;

    /**
     * Iterates in insertion order, which is LinkedHashMap's default. Putting an existing key again
     * replaces its value without moving its position.
     */
    public static class FIFOLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        @Override
        public V put(K key, V value) {
            return super.put(key, value);
        }
    }

    public LocalMusicListCache() {
        super(10000);
    }

    public static synchronized LocalMusicListCache getInstance() {
        if (instance == null) {
            instance = new LocalMusicListCache();
        }
        return instance;
    }

    public static final class SynchronizedFifoCache<K, V> extends BaseRequestPool.BoundedCache<K, V> {
        public final FIFOLinkedHashMap<K, V> map;

        public SynchronizedFifoCache() {
            super(10000);
            map = new FIFOLinkedHashMap<K, V>();
        }

        @Override
        public final void put(K key, V value) {
            // Refusing null values lets "get returns null" stand for "key absent" in put and
            // containsKey.
            if (value == null) {
                PlayerLog.warn(TAG, "ignore add null value!");
                return;
            }
            synchronized (map) {
                // A duplicate key keeps its first value; the later put only logs a warning.
                if (map.get(key) == null) {
                    map.put(key, value);
                } else {
                    PlayerLog.warn(TAG, "already added into map, key: " + key);
                }
            }
        }

        public final void clearAll() {
            synchronized (map) {
                map.clear();
            }
        }

        public final boolean containsKey(K key) {

            synchronized (map) {
                return map.get(key) != null;
            }
        }

        public final Object getValue(Object key) {

            synchronized (map) {
                // containsKey takes the same lock again, which works because Java monitors are
                // reentrant.
                if (containsKey((K) key)) {
                    return map.get(key);
                } else {
                    PlayerLog.warn(TAG, "get from cache, key not exist, key: " + key);
                    return null;
                }
            }
        }

        public final List<V> getAllValues() {
            ArrayList<V> resultList = new ArrayList<V>();
            // The list is a copy, so later puts or removals do not change what the caller holds.
            synchronized (map) {
                resultList.addAll(map.values());
            }
            return resultList;
        }

        public final List<K> getAllKeys() {
            ArrayList<K> resultList = new ArrayList<K>();
            synchronized (map) {
                resultList.addAll(map.keySet());
            }
            return resultList;
        }

        /**
         * The copy is a LinkedHashMap, so it keeps insertion order even though the declared return
         * type is HashMap.
         */
        public final HashMap<K, V> getSnapshot() {
            FIFOLinkedHashMap<K, V> newMap = new FIFOLinkedHashMap<K, V>();

            synchronized (map) {
                newMap.putAll(map);
            }
            return newMap;
        }

        public final V removeValue(K key) {

            synchronized (map) {
                return map.remove(key);
            }
        }
    }

    public static void insertList(Collection songs) {
        if (songs != null && songs.size() > 0) {
            // Keeps the collection's order. If two songs compute the same key, the later song
            // replaces the earlier value but stays in the earlier song's position.
            HashMap<String, MusicSongBean> songsMap = new LinkedHashMap<>();
            Iterator<MusicSongBean> iterator = songs.iterator();
            while (iterator != null && iterator.hasNext()) {
                MusicSongBean songBean = iterator.next();
                if (songBean == null) {
                    PlayerLog.warn(TAG, "insertList: ignore null song");
                    continue;
                }
                String songKey = PlayUtils.calculateLocalSongId(songBean);

                if (PlayerLog.debugPlay) {
                    PlayerLog.debug(TAG, "insertList, key: " + songKey + ", item: " + songBean);
                }

                if (songKey == null) {
                    PlayerLog.warn(TAG, "insertList, with invalid key");
                    continue;
                }
                songsMap.put(songKey, songBean);
            }
            getInstance().putAll(songsMap);
        } else {
            PlayerLog.warn(TAG, "insertList: empty songs");
            // A null or empty collection still reaches putAll, passing null.
            getInstance().putAll(null);
        }
    }

    @Override
    public final void put(Object key, Object value) {
        // Throws ClassCastException unless the key is a String and the value is a MusicSongBean.
        cache.put((String) key, (MusicSongBean) value);
    }

    @Override
    public final void putAll(Map values) {
        cache.putAll(values);
    }

    public final void clearAll() {
        cache.clearAll();
    }

    public final boolean containsSong(Object key) {
        return cache.containsKey((String) key);
    }

    public final MusicSongBean getSong(Object key) {
        // On a missing key, getValue logs a warning and returns null.
        return (MusicSongBean) cache.getValue((String) key);
    }

    public final List<MusicSongBean> getAllSongs() {
        return cache.getAllValues();
    }

    public final List<String> getAllKeys() {
        return cache.getAllKeys();
    }

    public final HashMap<String, MusicSongBean> getSnapshot() {
        return cache.getSnapshot();
    }

    public final MusicSongBean removeSong(Object key) {
        // Returns the removed song, or null if the key was not present.
        return (MusicSongBean) cache.removeValue((String) key);
    }
}
