/*
 * Turns a request to play on focus gain into message 67 for the player state machine. It only does
 * so when the music type's play strategy is ALLOW and the inherited player manager exists. A
 * refusal answers with code 0x101 and the strategy, a missing manager with 0x100, and a posted
 * message with code 0 and ALLOW. A null request only logs a warning and gets no response. Retry
 * counters are reset only on the path that posts the message.
 */
package app.playback.usecase;

import app.log.PlayerLog;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.common.entities.PlayExtraInfo;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class PlayByGainFocusUseCase extends PolicyUseCase {

    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        PlayByGainFocusRequestValue requestValue = (PlayByGainFocusRequestValue) requestValues;
        // The null check comes after the cast, which lets null through. A request of another type
        // would throw ClassCastException.
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_PlayByGainFocus", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // This request shares the play strategy with the plain play use case, so a type that
        // refuses play also refuses this request.
        if(playStrategy.getPlayStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_PlayByGainFocus", "executeUseCase: PlayByGainFocus is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PlayByGainFocusResponseValue(musicType, playStrategy.getPlayStrategy()));
            return;
        }
        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_PlayByGainFocus", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PlayByGainFocusResponseValue(musicType, 0));
            return;
        }
        // Sends requestCode as the payload of message 67, gainFocus as arg1 (1 or 0) and 0 as
        // arg2. With the only constructor, that means PLAY_ACTION_1336 and arg1 0.
        musicPlayerManager.resetRetryCounters();
        int requestCode = requestValue.requestCode;
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestPlayByGainFocus，" + " from: " + requestCode);
        musicPlayerManager.stateMachine.sendMessage(requestCode, 67, requestValue.gainFocus ? 1 : 0, 0);
        callback.onResponse(requestValue, new PlayByGainFocusResponseValue(musicType));
    }

    /**
     * Both fields are final and the only constructor fixes them. Every request of this kind
     * therefore carries PLAY_ACTION_1336 and gainFocus false; only the music type varies.
     */
    public static final class PlayByGainFocusRequestValue extends PolicyUseCase.PolicyRequestValues {
        public final int requestCode;
        public final boolean gainFocus;

        public PlayByGainFocusRequestValue(MusicType type) {
            super(type);
            this.requestCode = PlayExtraInfo.PLAY_ACTION_1336;
            this.gainFocus = false;
        }

        @Override
        public UseCase createUseCase() {
            return new PlayByGainFocusUseCase();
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

    public static final class PlayByGainFocusResponseValue extends PolicyUseCase.PolicyResponseValues {

        public PlayByGainFocusResponseValue(MusicType type) {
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
        public PlayByGainFocusResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        /**
         * Code 0x101 carries the strategy that refused the request back to the caller.
         */
        public PlayByGainFocusResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }
}
