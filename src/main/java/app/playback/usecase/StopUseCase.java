/*
 * Stops playback for a music type: when a player manager exists it resets the retry counters,
 * queues message 4 with the type and reason, and answers code 0; without one it answers 0x100.
 * Unlike SeekUseCase it checks no control strategy, so no policy refuses a stop here.
 */
package app.playback.usecase;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * Stops the player: message 4 with a StopArg that carries the reason.
 */
public final class StopUseCase extends PolicyUseCase {

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        StopRequestValue requestValue = (StopRequestValue) requestValues;
        MusicType musicType = requestValue.musicType;
        // Without a player nothing is reset or sent, but subscribers still get an answer, with
        // code 0x100.
        if (playerManager == null) {
            PlayerLog.debug("BASE_PLAYER_Stop", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PolicyUseCase.PolicyResponseValues(musicType, 0x100, ControlStrategy.ALLOW));
            return;
        }
        // from is used only in this log line; the state machine gets just the type and the stop
        // reason.
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestStop, from: " + requestValue.from + ", reason: " + requestValue.stoppedReason);
        // The retry counters are reset before message 4 is queued, and only when a player manager
        // exists.
        playerManager.resetRetryCounters();
        playerManager.stateMachine.sendMessage(4, new MusicPlayerManager.StopArg(musicType, requestValue.stoppedReason));
        callback.onResponse(requestValue, new PolicyUseCase.PolicyResponseValues(musicType, 0, ControlStrategy.ALLOW));
    }

    public static final class StopRequestValue extends PolicyUseCase.PolicyRequestValues {
        public final int from;
        public final MusicStatus.SongStoppedReason stoppedReason;

        public StopRequestValue(MusicType musicType, int from, MusicStatus.SongStoppedReason stoppedReason) {
            super(musicType);
            this.from = from;
            this.stoppedReason = stoppedReason;
        }

        @Override
        public UseCase createUseCase() {
            return new StopUseCase();
        }
    }
}
