package com.vivo.vivoblurview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.RSDriverException;
import android.renderscript.RenderScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RenderScriptBlurTest.ShadowDriverlessRenderScript.class)
public class RenderScriptBlurTest {

    // The JVM has no RenderScript driver; Robolectric's no-op natives would hide that, so create
    // fails here as it does on a device without one.
    @Implements(RenderScript.class)
    public static class ShadowDriverlessRenderScript {
        @Implementation
        protected static RenderScript create(Context context) {
            throw new RSDriverException("Failed to create RS context.");
        }
    }

    @Test
    public void blursBitmapKeepingItsSize() {
        Bitmap input = Bitmap.createBitmap(9, 7, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.BLACK);
        input.setPixel(4, 3, Color.WHITE);
        Bitmap output = Bitmap.createBitmap(9, 7, Bitmap.Config.ARGB_8888);
        RenderScriptBlur blur = new RenderScriptBlur();

        assertTrue(blur.init(RuntimeEnvironment.getApplication(), input, 1f));
        blur.blur(input, output);
        blur.release();

        assertEquals(9, output.getWidth());
        assertEquals(7, output.getHeight());
        assertFalse(output.sameAs(input));
        // The white dot spreads to its neighbours and dims.
        assertEquals(255 / 9, Color.red(output.getPixel(4, 3)));
        assertEquals(255 / 9, Color.red(output.getPixel(5, 4)));
        assertEquals(0, Color.red(output.getPixel(6, 3)));
    }
}
