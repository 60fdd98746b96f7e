package com.vivo.base.player.common.playlogic.common.requestpool;

import com.vivo.base.player.common.playlogic.common.entities.CommonResult;

public interface RequestPoolCallback<KEY, VALUE> {
    /**
     * Called once per fetch with the result, including error results.
     */
    default void onValueFetched(CommonResult result) {
    }

    /**
     * Answers a request of the pool: the key asked for and its result.
     */
    default void onResult(Object key, CommonResult result) {
    }
}
