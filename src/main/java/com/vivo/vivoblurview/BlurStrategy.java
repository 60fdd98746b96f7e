package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A way to blur a bitmap: init prepares for bitmaps of the given one's size and config and the
 * radius, blur writes the blurred input into the output, release frees what init made.
 */
public interface BlurStrategy {
    boolean init(Context context, Bitmap bitmap, float radius);

    /**
     * Needs a prior init for bitmaps of this size and config.
     */
    void blur(Bitmap input, Bitmap output);

    void release();
}
