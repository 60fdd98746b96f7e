/*
 * Marks a finished seek with no music type, code 0 and ALLOW; it carries no position or other
 * data.
 */
package app.playback.usecase;

import com.vivo.base.player.common.playlogic.common.entities.ControlStrategy;

/**
 * The player finished a seek.
 */
public final class SeekDoneUseCase {

    public static final class SeekDoneResponseValue extends PolicyUseCase.PolicyResponseValues {
        public SeekDoneResponseValue() {
            super(null, 0, ControlStrategy.ALLOW);
        }
    }
}
