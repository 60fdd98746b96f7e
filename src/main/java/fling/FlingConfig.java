package fling;

/**
 * Tension and friction of a FlingAnimation spring (unit mass).
 */
public final class FlingConfig {
    /**
     * With unit mass, acceleration = tension·(end − current) − friction·velocity.
     */
    public final double tension;
    public final double friction;

    public FlingConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
