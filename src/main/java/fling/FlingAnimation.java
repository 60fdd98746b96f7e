/*
 * Simulates a spring pulling current toward end, where acceleration is tension times the remaining
 * distance minus friction times velocity. The setters change this state and recompute finished;
 * update steps until the given time or until rest, then copies the result into position.value.
 */
package fling;

import app.values.FloatValue;

/**
 * A tension/friction spring moving position.value to the end value. update(time) advances the
 * simulation to the given time in seconds since the start, in fixed small steps.
 */
public final class FlingAnimation {
    /**
     * With STEP 0.001, update(0.016) runs 16 steps; a longer time means proportionally more loop
     * passes.
     */
    private static final double STEP = 0.001;
    private static final double REST_THRESHOLD = 0.5;

    public final FloatValue position = new FloatValue(0.0F);
    private FlingConfig config = new FlingConfig(300.0, 120.0);
    private double current;
    private double end;
    private double velocity;
    private double time;
    private boolean finished = true;

    public void setConfig(FlingConfig config) {
        this.config = config;
    }

    public void setCurrentValue(double value) {
        current = value;
        position.value = (float) value;
        // Time restarts, so the next update counts seconds from this value.
        time = 0.0;
        finished = isAtRest();
    }

    public void setEndValue(double value) {
        end = value;
        finished = isAtRest();
    }

    public void setVelocity(double velocity) {
        this.velocity = velocity;
        finished = isAtRest();
    }

    public void update(float seconds) {
        while (!finished && time < seconds) {
            double dt = Math.min(STEP, seconds - time);
            // Velocity is updated before position. With the default config 300/120, current 0, end
            // 10 and velocity 0, the first step gives velocity 3.0 and current 0.003.
            velocity += (config.tension * (end - current) - config.friction * velocity) * dt;
            current += velocity * dt;
            time += dt;
            if (isAtRest()) {
                // Snapping to end makes the last position exact rather than merely within 0.5 of
                // it.
                current = end;
                velocity = 0.0;
                finished = true;
            }
        }
        position.value = (float) current;
    }

    public boolean isAtRest() {
        return Math.abs(velocity) < REST_THRESHOLD && Math.abs(end - current) < REST_THRESHOLD;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Stops the spring where it is. */
    public void cancel() {
        end = current;
        velocity = 0.0;
        finished = true;
    }
}
