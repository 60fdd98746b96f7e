package com.vivo.base.player.common.playlogic.common.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a load or fetch: a result code, the key it was asked for and the values found. A
 * single value is kept as a list of one.
 */
public class CommonResult<K, V> {
    private CommonResultCode code;
    private final K key;
    private final List<V> result;
    /**
     * Never set here, so it stays 0.
     */
    private int position;

    @SuppressWarnings("unchecked")
    public CommonResult(CommonResultCode code, K key, Object value) {
        this.code = code;
        this.key = key;
        // A value that is itself a List becomes the whole result, not one element; "a" gives
        // ["a"]. A null value leaves the result null, and getFirstResult then returns null.
        if (value == null || value instanceof List) {
            this.result = (List<V>) value;
        } else {
            this.result = new ArrayList<>(1);
            this.result.add((V) value);
        }
    }

    public K getKey() {
        return key;
    }

    public List<V> getResult() {
        return result;
    }

    /**
     * Null when there is no value.
     */
    public V getFirstResult() {
        return result == null || result.isEmpty() ? null : result.get(0);
    }

    public CommonResultCode getCode() {
        return code;
    }

    public void setCode(CommonResultCode code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "CommonResult{code=" + code + ", key=" + key + ", result=" + result + '}';
    }
}
