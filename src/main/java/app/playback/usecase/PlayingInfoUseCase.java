/*
 * Packs a PlayingInfo into a response value with no music type, code 0 and ALLOW, so progress
 * reaches subscribers like other answers.
 */
package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.playlogic.common.entities.PlayingInfo;

/**
 * Progress of the playing song: position, duration, buffer.
 */
public final class PlayingInfoUseCase {

    public static final class PlayingInfoResponseValue extends PolicyUseCase.PolicyResponseValues {
        public final PlayingInfo playingInfo;

        public PlayingInfoResponseValue(PlayingInfo playingInfo) {
            super(null, 0, ControlStrategy.ALLOW);
            this.playingInfo = playingInfo;
        }

        @Override
        public String toString() {
            // Unlike the other response values, this leaves out the inherited type, code and
            // strategy.
            return "PlayingInfo.ResponseValue {playingInfo=" + playingInfo + "}";
        }
    }
}
