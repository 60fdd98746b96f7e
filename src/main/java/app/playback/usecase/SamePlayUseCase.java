/*
 * Answer for a request whose song is already loaded: code 0 and ALLOW, plus an optional reason the
 * same song was asked for again.
 */
package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.common.playlogic.common.entities.SameSongChangedReason;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * The song asked for is the one already loaded.
 */
public final class SamePlayUseCase {

    public static final class SamePlayResponseValue extends PolicyUseCase.PolicyResponseValues {
        public final SameSongChangedReason reason;

        public SamePlayResponseValue(MusicType musicType) {
            // The one-argument form leaves reason null, which toString then prints as "null".
            this(musicType, null);
        }

        public SamePlayResponseValue(MusicType musicType, SameSongChangedReason reason) {
            super(musicType, 0, ControlStrategy.ALLOW);
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "SamePlay.ResponseValue {reason=" + reason + ", " + super.toString() + "}";
        }
    }
}
