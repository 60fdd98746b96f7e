/*
 * Handles a pause request. It checks the music type's pause strategy, then checks that the
 * inherited player manager exists, and only then posts a stop or pause message to that manager's
 * state machine. Every exit after the null check answers through the inherited callback, and the
 * response code tells which way it went: 0x101 with the refusing strategy, 0x100 when no manager
 * exists, and 0 with ALLOW once the message is posted. Three public flags on the request choose
 * the message and its arguments.
 */
package app.playback.usecase;

import app.log.PlayerLog;
import app.statemachine.BaseServiceProxy;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class PauseUseCase extends PolicyUseCase {
    /**
     * A null request gets past the cast, logs a warning and returns without calling the callback.
     * A request of any other type fails the cast with ClassCastException.
     */
    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        PauseRequestValue requestValue = (PauseRequestValue) requestValues;
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_Pause", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // Any strategy other than ALLOW ends the request here, and that same strategy is handed
        // back in the response.
        if(playStrategy.getPauseStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_Pause", "executeUseCase: Pause is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PauseResponseValue(musicType, playStrategy.getPauseStrategy()));
            return;
        }

        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_Pause", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PauseResponseValue(musicType, 0));
            return;
        }
        boolean resume = requestValue.resumeAfterFocus;
        boolean tempPause = requestValue.transientPause;
        boolean focusLoss = requestValue.pausedByFocusLoss;
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager", "requestPause, isTransient: " + tempPause + ", focusLoss: " + focusLoss);
        BaseServiceProxy musicStateMachine = musicPlayerManager.stateMachine;
        // A non-transient pause resets the retry counters and sends message 36 with a user-pause
        // StopArg, the focus-loss flag as arg1 and the resume flag as arg2. A transient pause
        // leaves the counters alone and sends message 8 with no payload, the focus-loss flag and a
        // fixed 1. For example, new PauseRequestValue(type, true) leads to message 8 with args 1
        // and 1.
        if (!tempPause) {
            musicPlayerManager.resetRetryCounters();
            musicStateMachine.sendMessage(new MusicPlayerManager.StopArg(musicType, MusicStatus.SongStoppedReason.STOPPED_USER_PAUSE), 36, focusLoss?1:0, resume?1:0);
        } else {
            musicStateMachine.sendMessage(null, 8, focusLoss?1:0, 1);
        }
        callback.onResponse(requestValue, new PauseResponseValue(musicType));
    }

    /**
     * The fields are public and not final, so a caller can change the flags after construction.
     * createUseCase pairs each request with a new PauseUseCase.
     */
    public static final class PauseRequestValue extends PolicyUseCase.PolicyRequestValues {
        public boolean transientPause = false;
        public boolean pausedByFocusLoss = false;

        /**
         * All three flags stay false, so this request takes the stop path with both message args
         * at 0. The int argument plays no part.
         */
        public PauseRequestValue(MusicType musicType, int scene) {
            super(musicType);
            this.transientPause = false;
            this.pausedByFocusLoss = false;
            this.resumeAfterFocus = false;
        }

        @Override
        public UseCase createUseCase() {
            return new PauseUseCase();
        }

        @Override
        public String toString() {
            return "RequestValue{mIsTransient=" + this.transientPause + ", mPausedByFocusLoss=" + this.pausedByFocusLoss + super.toString() + "}";
        }

        /**
         * transientPause comes from the argument. pausedByFocusLoss is always set to true here,
         * and resumeAfterFocus stays false.
         */
        public PauseRequestValue(MusicType musicType, boolean tempPause) {
            super(musicType);
            this.transientPause = false;
            this.pausedByFocusLoss = false;
            this.resumeAfterFocus = false;
            this.transientPause = tempPause;
            this.pausedByFocusLoss = true;
        }

        /**
         * Sent as arg2 of the stop message, as 1 when true. The transient path always sends 1
         * instead.
         */
        public boolean resumeAfterFocus;
    }

    public static final class PauseResponseValue extends PolicyUseCase.PolicyResponseValues {


        public PauseResponseValue(MusicType type) {
            super(type, 0, ControlStrategy.ALLOW);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Pause.ResponseValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }

        /**
         * Answers the missing-manager case with code 0x100, whatever the int argument is.
         */
        public PauseResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        public PauseResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }
}
