/*
 * Runs a seek request through three steps in order: the music type's seek strategy, then the
 * player manager, then the seek itself. Each path calls the callback once with the requested
 * position and a code, so subscribers learn the outcome even when nothing is sent.
 */
package app.playback.usecase;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * Seeks the loaded song: message 43 with the position in milliseconds; the answer carries the
 * position.
 */
public final class SeekUseCase extends PolicyUseCase {

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        // PlayLogicComponent runs each use case with the request that built it, and
        // SeekRequestValue builds this one, so the cast matches.
        SeekRequestValue requestValue = (SeekRequestValue) requestValues;
        MusicType musicType = requestValue.musicType;
        ControlStrategySet strategySet = MusicTypeManager.getControlStrategySet(musicType);
        // Policy is checked before the player: a refused seek answers 0x101 with the refusing
        // strategy, even if the player is not ready.
        if (strategySet.getSeekToStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_Seek", "executeUseCase: SeekTo is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new SeekResponseValue(musicType, requestValue.position, 0x101, strategySet.getSeekToStrategy()));
            return;
        }
        // PlayLogicComponent sets playerManager from MusicPlayerManager.getInstance(); when that
        // is null the answer is 0x100 and no message is sent.
        if (playerManager == null) {
            PlayerLog.debug("BASE_PLAYER_Seek", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new SeekResponseValue(musicType, requestValue.position, 0x100, ControlStrategy.ALLOW));
            return;
        }
        // The answer follows right after message 43 is queued, so code 0 means the seek was handed
        // to the state machine, not that it has run.
        playerManager.stateMachine.sendMessage(43, requestValue.position);
        callback.onResponse(requestValue, new SeekResponseValue(musicType, requestValue.position, 0, ControlStrategy.ALLOW));
    }

    public static final class SeekRequestValue extends PolicyUseCase.PolicyRequestValues {
        public final long position;

        public SeekRequestValue(MusicType musicType, long position) {
            super(musicType);
            this.position = position;
        }

        @Override
        public UseCase createUseCase() {
            return new SeekUseCase();
        }
    }

    public static final class SeekResponseValue extends PolicyUseCase.PolicyResponseValues {
        public final long position;

        public SeekResponseValue(MusicType musicType, long position, int code, ControlStrategy strategy) {
            super(musicType, code, strategy);
            this.position = position;
        }

        @Override
        public String toString() {
            return "Seek.ResponseValue {position=" + position + ", " + super.toString() + "}";
        }
    }
}
