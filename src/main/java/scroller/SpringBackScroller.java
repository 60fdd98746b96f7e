/*
 * Drives two independent AxisScroller instances, one per axis. Each start call stamps the axis
 * with the current animation time and puts it in one of two modes: a spring mode or a fling mode.
 * The caller then calls computeScrollOffset once per frame and reads currentPosition from the axis
 * it needs. An axis whose start values give nothing to animate is finished at once. abortAnimation
 * ends both axes on the spot: a spring jumps to its end, and a fling stays at its last stepped
 * position.
 */
package scroller;

import android.content.Context;
import android.view.animation.AnimationUtils;

/**
 * Two-axis scroller for the spring layouts: a decelerating fling, a spring back from one offset to
 * another, and an over-fling that leaves 0 with a velocity and springs to an end offset. Each axis
 * is stepped by time on computeScrollOffset, like OverScroller.
 */
public class SpringBackScroller {

    public final AxisScroller scrollerX;
    public final AxisScroller scrollerY;

    public SpringBackScroller(Context context) {
        scrollerX = new AxisScroller();
        scrollerY = new AxisScroller();
    }

    /**
     * Starts with zero velocity, so springBackX(50, 50) is finished before any step.
     */
    public void springBackX(int start, int end) {
        scrollerX.startSpring(start, end, 0);
    }

    public void springBackY(int start, int end) {
        scrollerY.startSpring(start, end, 0);
    }

    /**
     * The motion starts at 0 with the given velocity, so an end of 0 still moves and then settles
     * back. overFlingX(0, 0) does nothing.
     */
    public void overFlingX(int end, int velocity) {
        scrollerX.startSpring(0, end, velocity);
    }

    public void overFlingY(int end, int velocity) {
        scrollerY.startSpring(0, end, velocity);
    }

    /**
     * Fling positions are measured from 0 on each axis, so min and max bound the travel, not
     * absolute coordinates. An axis with zero velocity or min == max is finished at once.
     */
    public void fling(int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scrollerX.startFling(velocityX, minX, maxX);
        scrollerY.startFling(velocityY, minY, maxY);
    }

    /**
     * Steps both axes to the current animation time; false once both have finished.
     */
    public boolean computeScrollOffset() {
        // Returns true on the call that finishes the last axis, so the caller still gets a frame
        // with the final position. The next call returns false without reading the clock.
        if (isFinished()) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        scrollerX.update(now);
        scrollerY.update(now);
        return true;
    }

    public boolean isFinished() {
        return scrollerX.finished && scrollerY.finished;
    }

    public void abortAnimation() {
        scrollerX.finish();
        scrollerY.finish();
    }

    public static final class AxisScroller {
        // Spring of natural frequency sqrt(STIFFNESS) rad/s; it bounces past the end only while
        // overshootEnabled, otherwise it is critically damped and stops on reaching the end.
        static final float STIFFNESS = 230f;
        /**
         * Below 1, so the spring is underdamped and swings past the end before it settles.
         */
        static final float BOUNCY_DAMPING_RATIO = 0.7f;
        // Fling velocity decays as e^(-FRICTION * t).
        static final float FRICTION = 4.2f;
        /**
         * In pixels per second. Both modes use it as the speed under which motion counts as
         * stopped.
         */
        static final float MIN_VELOCITY = 10f;
        static final float REST_DISTANCE = 0.5f;
        /**
         * The spring is integrated in slices of at most this many milliseconds. A 10 ms gap
         * between updates runs as steps of 4, 4 and 2 ms, which keeps the numeric spring stable on
         * slow frames.
         */
        static final long STEP_MS = 4;

        public int currentPosition;
        public float currentVelocity;
        /**
         * Read on every step, so changing it mid-animation takes effect at the next step.
         */
        public boolean overshootEnabled = true;
        boolean finished = true;
        boolean spring;
        float position;
        float end;
        float startVelocity;
        int min;
        int max;
        long startTime;
        long lastTime;

        void startSpring(int start, int end, int velocity) {
            spring = true;
            position = start;
            this.end = end;
            currentPosition = start;
            currentVelocity = velocity;
            finished = start == end && velocity == 0;
            startTime = lastTime = AnimationUtils.currentAnimationTimeMillis();
        }

        void startFling(int velocity, int min, int max) {
            spring = false;
            position = 0;
            currentPosition = 0;
            startVelocity = velocity;
            currentVelocity = velocity;
            this.min = min;
            this.max = max;
            finished = velocity == 0 || min == max;
            startTime = lastTime = AnimationUtils.currentAnimationTimeMillis();
        }

        void update(long now) {
            if (finished) {
                return;
            }
            if (spring) {
                // Catches up from lastTime to now and stops early if a step finishes the spring.
                while (!finished && lastTime < now) {
                    long step = Math.min(STEP_MS, now - lastTime);
                    lastTime += step;
                    stepSpring(step / 1000f);
                }
            } else {
                // The fling uses a closed form: v = v0·e^(-kt) and x = v0/k·(1 − e^(-kt)). It
                // never travels past v0/k. For v0 = 4200, k = 4.2 and t = 0.5 s, the decay is
                // about 0.122, the position about 877 and the velocity about 514. The fling would
                // stop near t ≈ 1.44 s, when the velocity falls below 10.
                float t = (now - startTime) / 1000f;
                float decay = (float) Math.exp(-FRICTION * t);
                currentVelocity = startVelocity * decay;
                position = startVelocity / FRICTION * (1 - decay);
                // Reaching either bound clamps the position onto it and ends the fling, whatever
                // velocity is left.
                if (position <= min || position >= max) {
                    position = Math.max(min, Math.min(max, position));
                    finished = true;
                } else if (Math.abs(currentVelocity) < MIN_VELOCITY) {
                    finished = true;
                }
            }
            currentPosition = Math.round(position);
        }

        void stepSpring(float dt) {
            float ratio = overshootEnabled ? BOUNCY_DAMPING_RATIO : 1f;
            float before = position - end;
            // Damped-spring force: −k·x − 2ζ√k·v. With √230 ≈ 15.2, the damping term is about
            // 21.2·v while bouncy and about 30.3·v when critically damped.
            float acceleration = -STIFFNESS * before
                    - 2 * ratio * (float) Math.sqrt(STIFFNESS) * currentVelocity;
            // Semi-implicit Euler: the velocity is updated first, and the position moves with the
            // new velocity.
            currentVelocity += acceleration * dt;
            position += currentVelocity * dt;
            float after = position - end;
            // Counts as crossing only when the offset changes sign. Starting exactly on the end
            // (before == 0) does not count as a crossing.
            boolean crossed = before != 0 && Math.signum(after) != Math.signum(before);
            if ((crossed && !overshootEnabled)
                    || (Math.abs(after) < REST_DISTANCE && Math.abs(currentVelocity) < MIN_VELOCITY)) {
                finish();
            }
        }

        /**
         * A spring snaps exactly to end. A fling keeps its last stepped (clamped) position, and
         * only its velocity is zeroed.
         */
        void finish() {
            if (spring) {
                position = end;
                currentPosition = Math.round(end);
            }
            currentVelocity = 0;
            finished = true;
        }
    }
}
