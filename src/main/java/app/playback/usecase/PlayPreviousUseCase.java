/*
 * Handles a skip-to-previous request, in the same way as skip-to-next but with its own strategy
 * and message. When the play-previous strategy is ALLOW and the inherited player manager exists,
 * it resets the retry counters, sends message 30 and answers with code 0 and ALLOW. A refusal
 * answers with code 0x101 and the strategy, then runs ResultTask(2) on the main thread. A missing
 * manager answers with code 0x100. A null request logs a warning and ends without a response.
 */
package app.playback.usecase;

import app.log.MainThreadPoster;
import app.log.PlayerLog;
import app.task.ResultTask;
import com.vivo.base.player.common.playlogic.common.AppContextHolder;
import com.vivo.base.player.common.playlogic.common.MusicTypeManager;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.ControlStrategySet;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class PlayPreviousUseCase extends PolicyUseCase {
    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        // A null request passes the cast and stops at the check below without any callback. A
        // request of another type throws ClassCastException.
        PlayPreviousRequestValue requestValue = (PlayPreviousRequestValue) requestValues;
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_PlayPrevious", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // On refusal the callback is answered first, and only then is ResultTask(2) posted to the
        // main thread.
        if(playStrategy.getPlayPreviousStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_PlayPrevious", "executeUseCase: PlayPrevious is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PlayPreviousResponseValue(musicType, playStrategy.getPlayPreviousStrategy()));
            AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new ResultTask(2));
            return;
        }
        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_PlayPrevious",  "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PlayPreviousResponseValue(musicType, 0));
            return;
        }
        // Message 30 has no payload or arguments. The response is sent once the message has been
        // handed to the state machine.
        musicPlayerManager.resetRetryCounters();
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",  "requestPlayPrevious, type: " + musicType.getType());
        musicPlayerManager.stateMachine.sendMessage(30);
        callback.onResponse(requestValue, new PlayPreviousResponseValue(musicType));
    }

    /**
     * Response codes are 0 on success, 0x100 with ALLOW for a missing manager, and 0x101 with the
     * strategy that refused.
     */
    public static final class PlayPreviousResponseValue extends PolicyUseCase.PolicyPlayResponseValues {


        public PlayPreviousResponseValue(MusicType type) {
            super(type, 0, ControlStrategy.ALLOW);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayPrevious.ResponseValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }

        public PlayPreviousResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        public PlayPreviousResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }

    public static final class PlayPreviousRequestValue extends PolicyUseCase.PolicyRequestValues {

        /**
         * Only the music type is kept; the int argument is not used.
         */
        public PlayPreviousRequestValue(MusicType type, int scene) {
            super(type);
        }

        @Override
        public UseCase createUseCase() {
            return new PlayPreviousUseCase();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayPrevious.RequestValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }
    }
}
