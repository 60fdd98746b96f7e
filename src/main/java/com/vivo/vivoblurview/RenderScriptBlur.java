package com.vivo.vivoblurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs through the RenderScript intrinsic. The context and script persist across init calls,
 * while the allocations are created again on each init for the given bitmap. Where RenderScript
 * cannot start, it blurs in Java (boxBlur) instead.
 */
public final class RenderScriptBlur implements BlurStrategy {
    public static Boolean debuggable;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript = null;
    public Allocation inputAllocation = null;
    public Allocation outputAllocation = null;
    public float radius;

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final boolean init(Context context, Bitmap bitmap, float f) {
        // The script is created only once. Later calls only reset the radius and the allocations.
        if (this.renderScript == null) {
            try {
                RenderScript create = RenderScript.create(context);
                this.renderScript = create;
                this.blurScript = ScriptIntrinsicBlur.create(create, Element.U8_4(create));
            } catch (RSRuntimeException e) {
                // Only debuggable apps see the failure; release builds fall back quietly.
                if (debuggable == null && context != null) {
                    // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE. The result is cached
                    // statically, so the first non-null context decides it for every instance.
                    debuggable = Boolean.valueOf((context.getApplicationInfo().flags & 2) != 0);
                }
                if (debuggable == Boolean.TRUE) {
                    throw e;
                }
                // Clears any partly created objects, so a later init starts again from a null
                // renderScript, and blur() blurs in Java at this radius.
                release();
                this.radius = f;
                return true;
            }
        }
        this.blurScript.setRadius(f);
        // The input allocation takes the size and config of this bitmap. Bitmaps passed to blur
        // must match, or copyFrom fails.
        Allocation createFromBitmap = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        this.inputAllocation = createFromBitmap;
        this.outputAllocation = Allocation.createTyped(this.renderScript, createFromBitmap.getType());
        return true;
    }

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final void release() {
        Allocation allocation = this.inputAllocation;
        if (allocation != null) {
            allocation.destroy();
            this.inputAllocation = null;
        }
        Allocation allocation2 = this.outputAllocation;
        if (allocation2 != null) {
            allocation2.destroy();
            this.outputAllocation = null;
        }
        BaseObj scriptIntrinsicBlur = this.blurScript;
        if (scriptIntrinsicBlur != null) {
            scriptIntrinsicBlur.destroy();
            this.blurScript = null;
        }
        RenderScript renderScript = this.renderScript;
        if (renderScript != null) {
            renderScript.destroy();
            this.renderScript = null;
        }
    }

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final void blur(Bitmap bitmap, Bitmap bitmap2) {
        // Requires a successful init first. Without RenderScript the blur is done in Java.
        if (this.renderScript == null) {
            boxBlur(bitmap, bitmap2, Math.round(this.radius));
            return;
        }
        this.inputAllocation.copyFrom(bitmap);
        this.blurScript.setInput(this.inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        this.outputAllocation.copyTo(bitmap2);
    }

    /**
     * Averages each pixel's channels with its neighbours up to radius away, first along rows, then
     * along columns; the edge pixels stand in for those beyond the border.
     */
    public static void boxBlur(Bitmap input, Bitmap output, int radius) {
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        int[] rowBlurred = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        boxPass(pixels, rowBlurred, width, height, radius, 1, width);
        boxPass(rowBlurred, pixels, height, width, radius, width, 1);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    // One pass over `lines` lines of `length` pixels: neighbours lie `step` apart, lines start
    // `lineStep` apart.
    public static void boxPass(int[] from, int[] to, int length, int lines, int radius, int step, int lineStep) {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int alpha = 0, red = 0, green = 0, blue = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    int color = from[start + Math.min(length - 1, Math.max(0, k)) * step];
                    alpha += color >>> 24;
                    red += color >> 16 & 255;
                    green += color >> 8 & 255;
                    blue += color & 255;
                }
                to[start + i * step] = alpha / count << 24 | red / count << 16 | green / count << 8 | blue / count;
            }
        }
    }

}
