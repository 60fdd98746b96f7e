/*
 * Wraps a player status change in a response value with its music type, code 0 and the ALLOW
 * strategy, so it reaches subscribers on the same path as any use-case answer.
 */
package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.MusicStatus;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * The player status that MusicPlayerStatusManager posts on every change.
 */
public final class MusicStatusUseCase {

    public static final class MusicStatusResponseValue extends PolicyUseCase.PolicyResponseValues {
        public final MusicStatus musicStatus;

        public MusicStatusResponseValue(MusicType musicType, MusicStatus musicStatus) {
            super(musicType, 0, ControlStrategy.ALLOW);
            this.musicStatus = musicStatus;
        }

        @Override
        public String toString() {
            // Prints the status first, then the inherited type, code and strategy.
            return "MusicStatus.ResponseValue {musicStatus=" + musicStatus + ", " + super.toString() + "}";
        }
    }
}
