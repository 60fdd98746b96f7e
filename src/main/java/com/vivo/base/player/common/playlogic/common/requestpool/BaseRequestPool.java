package com.vivo.base.player.common.playlogic.common.requestpool;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.base.player.common.playlogic.common.RetryPolicy;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.common.playlogic.common.entities.GetResInfo;
import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Turns a key into a value fetched on the pool's looper: a cached value answers at once, otherwise
 * the fetch is queued by time and priority, retried by the retry policy, and its result cached.
 * Each request is answered once, through the callback of its GetResInfo.
 */
public abstract class BaseRequestPool<K, V> {
    public final Object lock = new Object();
    public final HashMap<K, Boolean> loading = new HashMap<>();
    /**
     * Guarded by its own monitor, not by lock.
     */
    public final BoundedCache<K, V> cache = new RequestPool.FifoCache<>();
    public final HashMap<K, RetryPolicy> retryHelpers = new HashMap<>();
    public final String retryPolicy = "max_retries=3, 500, 500, 1000";
    /**
     * The remove flag of this pool's requests (GetResInfo.isRemove).
     */
    public boolean removeFlag;
    private final HashMap<K, GetResInfo> requests = new HashMap<>();
    private final PriorityQueue<RequestPriorityDelayTask<K>> tasks = new PriorityQueue<>();
    private final Handler handler;

    public BaseRequestPool(Looper looper) {
        handler = new Handler(looper);
    }

    public abstract String getPoolName();

    public abstract void doFetch(MusicType musicType, K key, RemoteBaseSong extra, RequestPoolCallback<K, V> callback);

    public final void request(MusicType musicType, K key, GetResInfo info) {
        Object cached;
        synchronized (lock) {
            // Stored before the cache check so notifyResult finds it even on a hit. A second
            // request for a pending key replaces the first, whose callback is then never called.
            requests.put(key, info);
        }
        synchronized (cache) {
            // clearCache skips the cached value and forces a fetch.
            cached = info.isClearCache() ? null : cache.get(key);
        }
        if (cached != null) {
            notifyResult(musicType, key, info.getRemoteBaseSong(), null);
        } else {
            tryToDoFetch(0L, info.getPriority(), System.currentTimeMillis(), info.getRemoteBaseSong(), musicType, key, info.isClearCache());
        }
    }

    /**
     * After the delay, the due task first by time and then by priority is fetched.
     */
    public final void tryToDoFetch(long delay, long priority, long timestamp, RemoteBaseSong extra, MusicType musicType, K key, boolean removeCache) {
        synchronized (lock) {
            // The due time uses uptimeMillis, the clock postDelayed runs on.
            tasks.add(new RequestPriorityDelayTask<>(SystemClock.uptimeMillis() + delay, priority, timestamp, extra, musicType, key, removeCache));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RequestPriorityDelayTask<K> task;
                synchronized (lock) {
                    // Each post polls whichever task leads the queue, not necessarily the one just
                    // added; one post per task keeps the counts equal.
                    task = tasks.poll();
                }
                new FetchRunnable(BaseRequestPool.this, task).run();
            }
        }, delay);
    }

    /**
     * A null result stands for the cached value of the key.
     */
    public final void notifyResult(MusicType musicType, K key, RemoteBaseSong extra, CommonResult result) {
        GetResInfo info;
        synchronized (lock) {
            // Removed so each request is answered once; with no pending request no callback runs.
            info = requests.remove(key);
        }
        if (result == null) {
            synchronized (cache) {
                // Read again here, so an entry dropped since the hit yields a null value.
                result = new CommonResult(CommonResultCode.RESULT_OK, key, cache.get(key));
            }
        }
        // A request without a callback is still removed.
        if (info != null && info.getCallback() != null) {
            info.getCallback().onResult(key, result);
        }
    }

    /**
     * Map that drops its oldest entry beyond the bound.
     */
    public static class BoundedCache<K, V> {
        private final LinkedHashMap<K, V> entries;

        public BoundedCache(final int bound) {
            // Insertion order: putting a key again keeps its place, so eviction goes by first
            // insertion. Example: with bound 2, putting a, b, c drops a.
            entries = new LinkedHashMap<K, V>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                    // Runs after each insertion, so the size never stays above bound.
                    return size() > bound;
                }
            };
        }

        public void put(K key, V value) {
            entries.put(key, value);
        }

        public void add(K key, V value) {
            put(key, value);
        }

        /**
         * A null map adds nothing.
         */
        public void putAll(Map<K, V> values) {
            if (values != null) {
                for (Map.Entry<K, V> entry : values.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }

        public V remove(K key) {
            return entries.remove(key);
        }

        public Object get(Object key) {
            return entries.get(key);
        }
    }
}
