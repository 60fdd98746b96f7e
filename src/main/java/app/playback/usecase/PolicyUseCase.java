package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.logic.MusicPlayerManager;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * A use case that acts on the player for one music type, under that type's control strategy.
 */
public abstract class PolicyUseCase extends UseCase {

    /**
     * PlayLogicComponent sets this before every run; when it is null, the use cases here answer
     * with code 0x100.
     */
    public MusicPlayerManager playerManager;

    public abstract static class PolicyRequestValues extends UseCase.RequestValues {
        public final MusicType musicType;

        public PolicyRequestValues(MusicType musicType) {
            this.musicType = musicType;
        }

        @Override
        public String toString() {
            // Subclasses append this text after their own fields.
            return "musicType=" + musicType;
        }
    }

    /**
     * Everything posted back to the subscribers: the answer of a use case or a player status.
     * code is 0 when done, 0x100 when the player was not ready, 0x101 when the strategy refused.
     */
    public static class PolicyResponseValues {
        public final MusicType musicType;
        public final int code;
        public final ControlStrategy strategy;

        public PolicyResponseValues(MusicType musicType, int code, ControlStrategy strategy) {
            this.musicType = musicType;
            this.code = code;
            this.strategy = strategy;
        }

        @Override
        public String toString() {
            return "musicType=" + musicType + ", code=" + code + ", strategy=" + strategy;
        }
    }

    /**
     * The answer of a request that starts playing.
     */
    public static class PolicyPlayResponseValues extends PolicyResponseValues {
        public PolicyPlayResponseValues(MusicType musicType, ControlStrategy strategy) {
            // Code 0: the play request went through under the given strategy.
            super(musicType, 0, strategy);
        }

        /**
         * For 0x100 or 0x101, with the strategy that applied.
         */
        public PolicyPlayResponseValues(MusicType musicType, int code, ControlStrategy strategy) {
            super(musicType, code, strategy);
        }
    }
}
