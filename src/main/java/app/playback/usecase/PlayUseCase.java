/*
 * Handles a plain play request. After checking the play strategy and the player manager, it resets
 * the retry counters and sends message 16 to the state machine, carrying the caller's source code
 * and focus flag. A refusal answers with code 0x101 and the strategy, and a missing manager with
 * code 0x100. A null request logs a warning and returns with no response.
 */
package app.playback.usecase;

import app.log.PlayerLog;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class PlayUseCase extends PolicyUseCase {

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        // Null passes the cast and is caught just below. A request of another type fails the cast
        // with ClassCastException.
        PlayRequestValue requestValue = (PlayRequestValue) requestValues;
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_Play", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // Any play strategy other than ALLOW stops here, and that strategy goes back in the
        // response.
        if(playStrategy.getPlayStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_Play", "executeUseCase: play is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PlayResponseValue(musicType, playStrategy.getPlayStrategy()));
            return;
        }
        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_Play", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PlayResponseValue(musicType, 0));
            return;
        }
        // Retry counters are reset only on this path. requestSource is the payload, gainFocus
        // gives arg1 (1 when true) and arg2 is always 0. For example, new PlayRequestValue(type,
        // 3, true) sends message 16 with payload 3 and args 1 and 0.
        musicPlayerManager.resetRetryCounters();
        int requestSource = requestValue.requestSource;
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestPlay，" + " from: " + requestSource);
        musicPlayerManager.stateMachine.sendMessage(requestSource, 16, requestValue.gainFocus ? 1 : 0, 0);
        callback.onResponse(requestValue, new PlayResponseValue(musicType));
    }

    /**
     * Unlike the focus-gain request, both values come from the caller, and both fields are final.
     */
    public static final class PlayRequestValue extends PolicyUseCase.PolicyRequestValues {
        public final int requestSource;
        public final boolean gainFocus;

        public PlayRequestValue(MusicType type, int requestSource, boolean gainFocus) {
            super(type);
            this.requestSource = requestSource;
            this.gainFocus = gainFocus;
        }

        @Override
        public UseCase createUseCase() {
            return new PlayUseCase();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Play.RequestValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }
    }

    public static final class PlayResponseValue extends PolicyUseCase.PolicyResponseValues {

        public PlayResponseValue(MusicType type) {
            super(type, 0, ControlStrategy.ALLOW);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Play.ResponseValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }

        /**
         * Answers the missing-manager case with code 0x100 and ALLOW, whatever the int argument
         * is.
         */
        public PlayResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        /**
         * Code 0x101 carries the play strategy that refused the request.
         */
        public PlayResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }
}
