/*
 * Wraps the RenderScript Gaussian blur intrinsic behind the BlurStrategy calls. init must return
 * true before blur is used, because blur reaches the script and both allocations without null
 * checks. release frees everything and leaves the object ready for a fresh init. The bitmaps given
 * to blur must match the size and config of the bitmap passed to the latest init, since the
 * allocations are shaped from that one.
 */
package com.vivo.vivoblurview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.BaseObj;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs through the RenderScript intrinsic. The context and script persist across init calls,
 * while the allocations are created again on each init for the given bitmap, the earlier ones
 * destroyed first.
 */
public final class RenderScriptBlur implements BlurStrategy {
    /**
     * Static, so the flag is computed once, by the first failing init that has a non-null context,
     * and then shared by every instance.
     */
    public static Boolean debuggable;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript = null;
    public Allocation inputAllocation = null;
    public Allocation outputAllocation = null;

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final boolean init(Context context, Bitmap bitmap, float radius) {
        if (this.renderScript == null) {
            try {
                RenderScript rs = RenderScript.create(context);
                this.renderScript = rs;
                this.blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            } catch (RSRuntimeException e) {
                // Only debuggable apps see the failure; release builds fall back quietly.
                if (debuggable == null && context != null) {
                    debuggable = Boolean.valueOf((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
                // Reference comparison works because Boolean.valueOf returns the shared TRUE or
                // FALSE constants; a flag still null counts as not debuggable.
                if (debuggable == Boolean.TRUE) {
                    throw e;
                }
                // Clears any half-built state, for example a context whose script creation failed,
                // so the next init attempts creation from scratch.
                release();
                return false;
            }
        }
        // Applied on every init, so the radius can change without recreating the script.
        this.blurScript.setRadius(radius);
        // Both allocations are created and destroyed together, so checking the input alone covers
        // the output.
        if (this.inputAllocation != null) {
            this.inputAllocation.destroy();
            this.outputAllocation.destroy();
        }
        Allocation input = Allocation.createFromBitmap(this.renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        this.inputAllocation = input;
        // Same Type as the input, so the output matches the bitmap's dimensions and element
        // format.
        this.outputAllocation = Allocation.createTyped(this.renderScript, input.getType());
        return true;
    }

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final void release() {
        Allocation input = this.inputAllocation;
        if (input != null) {
            input.destroy();
            this.inputAllocation = null;
        }
        Allocation output = this.outputAllocation;
        if (output != null) {
            output.destroy();
            this.outputAllocation = null;
        }
        BaseObj script = this.blurScript;
        if (script != null) {
            script.destroy();
            this.blurScript = null;
        }
        RenderScript rs = this.renderScript;
        if (rs != null) {
            rs.destroy();
            this.renderScript = null;
        }
    }

    @Override // com.vivo.vivoblurview.BlurStrategy
    public final void blur(Bitmap input, Bitmap output) {
        this.inputAllocation.copyFrom(input);
        this.blurScript.setInput(this.inputAllocation);
        this.blurScript.forEach(this.outputAllocation);
        this.outputAllocation.copyTo(output);
    }

}
