/*
 * Handles load results for LoadSongTask. Like the error-check variant, it removes pending message
 * 2 and forwards the result with 1, but it passes the position captured at construction instead of
 * rereading it.
 */
package com.vivo.base.player.common.playlogic.logic;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.entities.CommonResult;

public final class LoadCallback extends LoadSongStateMachineBase.ResultCallbackBase {
    public final boolean errorCheck;
    public final int position;
    public final LoadSongStateMachineBase machine;

    public LoadCallback(LoadSongStateMachineBase machine, long requestTime, int position, boolean errorCheck) {
        this.machine = machine;
        this.position = position;
        this.errorCheck = errorCheck;
    }

    @Override
    public final void onResult(CommonResult commonResult) {
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "onSongLoaded, loaded song: " + commonResult.getResult());
        this.machine.removeMessages(2);
        // errorCheck travels as 1 for true and 0 for false.
        this.machine.sendMessage(commonResult, 1, this.position, this.errorCheck ? 1 : 0);
    }
}
