package app.animation;

import android.view.animation.Interpolator;

/**
 * Piecewise linear interpolator over evenly spaced keyframes; it needs at least two values,
 * because one value makes the step infinite.
 */
public abstract class KeyframeInterpolator implements Interpolator {

    public final float step;

    public final float[] values;

    public KeyframeInterpolator(float[] fArr) {
        this.values = fArr;
        this.step = 1.0f / (fArr.length - 1);
    }

    @Override // android.animation.TimeInterpolator
    public final float getInterpolation(float f) {
        if (f >= 1.0f) {
            return 1.0f;
        }
        if (f <= 0.0f) {
            return 0.0f;
        }
        float[] fArr = this.values;
        // Clamping to length - 2 keeps index + 1 inside the array. Example: with 5 values and f =
        // 0.6, the step is 0.25, the segment is 2 and the local fraction is 0.4.
        int min = Math.min((int) ((fArr.length - 1) * f), fArr.length - 2);
        float f2 = f - (this.step * min);
        float f3 = this.step;
        float[] fArr2 = this.values;
        float f4 = fArr2[min];
        return android.support.v4.media.CommonUtils.blend(fArr2[min + 1], f4, f2 / f3, f4);
    }

}
