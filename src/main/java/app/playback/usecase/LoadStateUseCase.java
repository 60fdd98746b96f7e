package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * Loading of a song began or finished.
 */
public final class LoadStateUseCase {

    public static final class LoadStateResponseValue extends PolicyUseCase.PolicyResponseValues {
        public final boolean beginLoading;
        public final boolean finishLoading;

        /** The loading phase of the status began or finished. */
        public LoadStateResponseValue(boolean beginLoading, boolean finishLoading) {
            // Passes no music type; code 0 with ALLOW marks this as a status report, not a refused
            // request.
            super(null, 0, ControlStrategy.ALLOW);
            this.beginLoading = beginLoading;
            this.finishLoading = finishLoading;
        }

        /** A song of this type is being loaded. */
        public LoadStateResponseValue(MusicType musicType) {
            super(musicType, 0, ControlStrategy.ALLOW);
            // Always marks the start of loading; a finish needs the two-flag constructor.
            this.beginLoading = true;
            this.finishLoading = false;
        }

        @Override
        public String toString() {
            return "LoadState.ResponseValue {beginLoading=" + beginLoading + ", finishLoading=" + finishLoading + ", " + super.toString() + "}";
        }
    }
}
