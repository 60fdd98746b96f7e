package app.animation;

import android.view.animation.Interpolator;

/**
 * Piecewise linear interpolator over evenly spaced keyframes; it needs at least two values,
 * because one value makes the step infinite.
 */
public abstract class KeyframeInterpolator implements Interpolator {

    public final float step;

    public final float[] values;

    public KeyframeInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0.0f) {
            return 0.0f;
        }
        float[] values = this.values;
        // Clamping to length - 2 keeps index + 1 inside the array. Example: with 5 values and input =
        // 0.6, the step is 0.25, the segment is 2 and the local fraction is 0.4.
        int segment = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float offset = input - (this.step * segment);
        float step = this.step;
        float start = values[segment];
        return android.support.v4.media.CommonUtils.blend(values[segment + 1], start, offset / step, start);
    }

}
