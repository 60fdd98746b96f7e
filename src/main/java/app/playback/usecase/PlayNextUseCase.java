/*
 * Handles a skip-to-next request. If the music type's play-next strategy is ALLOW and the
 * inherited player manager exists, it resets the retry counters, sends message 29 to the state
 * machine and responds with code 0 and ALLOW. A refusal responds with code 0x101 and the strategy,
 * then posts a ResultTask(2) to the main thread. A missing manager responds with code 0x100. A
 * null request only logs a warning.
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

public final class PlayNextUseCase extends PolicyUseCase {
    @Override
    public void executeUseCase(UseCase.RequestValues requestValues) {
        // A null request returns with no response at all. A request of another type fails the
        // cast.
        PlayNextRequestValue requestValue = (PlayNextRequestValue) requestValues;
        if (requestValue == null) {
            PlayerLog.warn("BASE_PLAYER_PlayNext", "executeUseCase, null parameter - " + requestValue);
            return;
        }

        MusicTypeManager.getInstance();
        MusicType musicType = requestValue.musicType;
        ControlStrategySet playStrategy = MusicTypeManager.getControlStrategySet(musicType);
        // Unlike play and pause, a refusal here also queues ResultTask(2) on the main thread, and
        // it does so after the callback has been answered.
        if(playStrategy.getPlayNextStrategy() != ControlStrategy.ALLOW) {
            PlayerLog.warn("BASE_PLAYER_PlayNext", "executeUseCase: PlayNext is not allowed according to musicType policy!");
            callback.onResponse(requestValue, new PlayNextResponseValue(musicType, playStrategy.getPlayNextStrategy()));
            AppContextHolder.getInstance();
            MainThreadPoster.runOnMainThread(new ResultTask(2));
            return;
        }

        MusicPlayerManager musicPlayerManager = playerManager;
        if (musicPlayerManager == null) {
            PlayerLog.debug("BASE_PLAYER_PlayNext", "executeUseCase, player init failed");
            callback.onResponse(requestValue, new PlayNextResponseValue(musicType, 0));
            return;
        }
        // The counters are reset before the message goes out. Message 29 carries no payload or
        // arguments, because the request holds nothing beyond its music type.
        musicPlayerManager.resetRetryCounters();
        PlayerLog.debug("BASE_PLAYER_MusicPlayerManager",  "requestPlayNext, type: " + musicType.getType());
        musicPlayerManager.stateMachine.sendMessage(29);
        callback.onResponse(requestValue, new PlayNextResponseValue(musicType));
    }

    public static final class PlayNextRequestValue extends PolicyUseCase.PolicyRequestValues {

        /**
         * Keeps only the music type; the int argument plays no part.
         */
        public PlayNextRequestValue(MusicType type, int scene) {
            super(type);
        }

        @Override
        public UseCase createUseCase() {
            return new PlayNextUseCase();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayNext.RequestValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Response codes are 0 on success, 0x100 with ALLOW when no player manager exists, and 0x101
     * with the refusing strategy.
     */
    public static final class PlayNextResponseValue extends PolicyUseCase.PolicyPlayResponseValues {


        public PlayNextResponseValue(MusicType type) {
            super(type, 0, ControlStrategy.ALLOW);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PlayNext.ResponseValue {");
            sb.append("super=");
            sb.append(super.toString());
            sb.append("}");
            return sb.toString();
        }

        public PlayNextResponseValue(MusicType musicType, int scene) {
            super(musicType, 0x100, ControlStrategy.ALLOW);
        }

        public PlayNextResponseValue(MusicType musicType, ControlStrategy controlStrategy) {
            super(musicType, 0x101, controlStrategy);
        }
    }
}
