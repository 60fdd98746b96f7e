/*
 * Carries only the music type of the song that starts over, with code 0 and ALLOW; it adds no
 * fields and no toString of its own.
 */
package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**
 * The loaded song starts over.
 */
public final class PlayRepeatUseCase {

    public static final class PlayRepeatResponseValue extends PolicyUseCase.PolicyResponseValues {
        public PlayRepeatResponseValue(MusicType musicType) {
            super(musicType, 0, ControlStrategy.ALLOW);
        }
    }
}
