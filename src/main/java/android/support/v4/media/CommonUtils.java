package android.support.v4.media;

/**
 * The app's small arithmetic helper.
 */
public class CommonUtils {
    /**
     * (a − b)·c + d: with b = d it blends linearly from b (c = 0) to a (c = 1).
     */
    public static float blend(float a, float b, float c, float d) {
        // Example: blend(10, 2, 0.5, 2) = (10 − 2)·0.5 + 2 = 6, halfway from 2 to 10.
        return ((a - b) * c) + d;
    }

    /**
     * Appends both parts to the builder and returns the whole text.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }
}
