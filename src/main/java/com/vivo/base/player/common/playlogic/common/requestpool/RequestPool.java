package com.vivo.base.player.common.playlogic.common.requestpool;

import android.os.Looper;

import app.log.PlayerLog;

import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class RequestPool<K, V> extends BaseRequestPool<K, V> {
    private static final String TAG = "BASE_PLAYER_RequestPool";

    /**
     * Insertion-ordered map that keeps at most mCapacityLimit entries by evicting the oldest
     * inserted key after each put.
     */
    public static class FIFOLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        int mCapacityLimit;

        public FIFOLinkedHashMap(int i) {
            // One slot above the limit so the map can briefly hold limit + 1 entries before
            // eviction.
            super(i + 1);
            this.mCapacityLimit = i;
        }

        private void removeEldest() {
            Iterator<K> it = keySet().iterator();
            if (it.hasNext()) {
                remove(it.next());
            }
        }

        @Override
        public V put(K k, V v) {
            V v2 = super.put(k, v);
            // Re-putting an existing key keeps its original position and size, so it never
            // triggers eviction.
            if (size() > this.mCapacityLimit) {
                removeEldest();
            }
            return v2;
        }
    }

    public RequestPool(Looper looper) {
        super(looper);
    }

    public static final class FifoCache<K, V> extends BaseRequestPool.BoundedCache<K, V> {
        public final FIFOLinkedHashMap<K, V> cache;

        /**
         * Both the bounded base and the backing map are capped at 10 entries.
         */
        public FifoCache() {
            super(10);
            this.cache = new FIFOLinkedHashMap<>(10);
        }

        @Override
        public final void add(K k, V v) {
            // Null values are dropped so containsKey, which tests get() != null, stays consistent
            // with what was added.
            if (v == null) {
                PlayerLog.warn(RequestPool.TAG, "ignore add since values is empty!");
            } else {
                this.cache.put(k, v);
            }
        }

        public final boolean containsKey(K k) {
            return this.cache.get(k) != null;
        }

        public final Object get(Object obj) {
            return this.cache.get(obj);
        }

        public final V remove(K k) {
            return this.cache.remove(k);
        }
    }
}
