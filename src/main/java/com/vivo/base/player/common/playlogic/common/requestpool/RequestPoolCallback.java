package com.vivo.base.player.common.playlogic.common.requestpool;

import com.vivo.base.player.common.playlogic.common.entities.CommonResult;

public interface RequestPoolCallback<KEY, VALUE> {
    /**
     * Called once per fetch with the result, including error results.
     */
    void onValueFetched(CommonResult result);
}
