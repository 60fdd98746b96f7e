package app.callback;

import app.loader.MusicDataSource;
import app.statemachine.BaseServiceProxy;

import com.vivo.base.player.common.playlogic.common.entities.CommonResult;

/**
 * Hands the playing list loaded for a load-song state machine to it as message 12.
 */
public final class LoadSongCallback implements MusicDataSource.ResultCallback {
    public final BaseServiceProxy stateMachine;

    public LoadSongCallback(BaseServiceProxy stateMachine) {
        this.stateMachine = stateMachine;
    }

    @Override
    public void onResult(CommonResult result) {
        // This only queues the list on the state machine's thread; it is handled later, and only
        // after start().
        stateMachine.sendMessage(12, result.getResult());
    }
}
