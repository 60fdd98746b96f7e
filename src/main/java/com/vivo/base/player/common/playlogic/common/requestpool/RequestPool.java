/*
 * Gives request pools a looper-bound base and a small first-in-first-out cache. FIFOLinkedHashMap
 * evicts its oldest entry whenever a put takes it past its limit. FifoCache wraps one such map
 * with a limit of 10 and skips null values.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

import android.os.Looper;

import app.log.PlayerLog;

import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class RequestPool<K, V> extends BaseRequestPool<K, V> {
    private static final String TAG = "BASE_PLAYER_RequestPool";

    /**
     * The map keeps insertion order, so the first key its iterator returns is the oldest
     * insertion. Putting an existing key again keeps that key's old position.
     */
    public static class FIFOLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
        int mCapacityLimit;

        public FIFOLinkedHashMap(int capacityLimit) {
            super(capacityLimit + 1);
            this.mCapacityLimit = capacityLimit;
        }

        private void removeEldest() {
            Iterator<K> it = keySet().iterator();
            if (it.hasNext()) {
                remove(it.next());
            }
        }

        @Override
        public V put(K key, V value) {
            V previous = super.put(key, value);
            // With a limit of 10, an 11th distinct key brings the size to 11 and removes the first
            // key put. Replacing the value of an existing key never evicts.
            if (size() > this.mCapacityLimit) {
                removeEldest();
            }
            return previous;
        }
    }

    public RequestPool(Looper looper) {
        super(looper);
    }

    public static final class FifoCache<K, V> extends BaseRequestPool.BoundedCache<K, V> {
        public final FIFOLinkedHashMap<K, V> cache;

        public FifoCache() {
            // The limit of 10 is given both to the base class and to the map, and here only the
            // map enforces it.
            super(10);
            this.cache = new FIFOLinkedHashMap<>(10);
        }

        @Override
        public final void add(K key, V value) {
            if (value == null) {
                PlayerLog.warn(RequestPool.TAG, "ignore add since values is empty!");
            } else {
                this.cache.put(key, value);
            }
        }

        /**
         * A key counts as present only while it maps to a non-null value, and add never stores
         * null.
         */
        public final boolean containsKey(K key) {
            return this.cache.get(key) != null;
        }

        public final Object get(Object key) {
            return this.cache.get(key);
        }

        public final V remove(K key) {
            return this.cache.remove(key);
        }
    }
}
