/*
 * Handles the result of DispatchTask's reload. It logs the result, removes any pending message 2
 * on the machine, and forwards the result with 1, the play position and the errorCheck flag
 * encoded as 1 or 0.
 */
package com.vivo.base.player.common.playlogic.logic;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.entities.CommonResult;

public final class ErrorCheckLoadCallback extends LoadSongStateMachineBase.ResultCallbackBase {
    public final boolean errorCheck;
    public final LoadSongStateMachineBase machine;

    public ErrorCheckLoadCallback(LoadSongStateMachineBase machine, long requestTime, boolean errorCheck) {
        this.machine = machine;
        this.errorCheck = errorCheck;
    }

    @Override
    public final void onResult(CommonResult commonResult) {
        boolean errorCheck = this.errorCheck;
        PlayerLog.debug("BASE_PLAYER_LoadSongStateMachineBase", "onSongLoaded, errorCheck: " + errorCheck + ", after interceptor, loaded song: " + commonResult.getResult());
        this.machine.removeMessages(2);
        // The position is read when the result arrives, not when the load was requested.
        this.machine.sendMessage(commonResult, 1, this.machine.workingMusicType.getPlayPosition(), errorCheck ? 1 : 0);
    }
}
