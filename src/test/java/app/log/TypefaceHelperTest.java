package app.log;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.widget.TextView;

import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import torviria.util.TextWeightUtils;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class, shadows = TypefaceHelperTest.NoVendorFontOs.class)
public class TypefaceHelperTest {

    /** A device without the vendor font link: readlink fails as it does for a missing path. */
    @Implements(Os.class)
    public static class NoVendorFontOs {
        @Implementation
        protected static String readlink(String path) throws ErrnoException {
            throw new ErrnoException("readlink", OsConstants.ENOENT);
        }
    }

    @Test
    public void givesBoldTypefaceToTextView() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TypefaceHelper.applyBoldTypeface(view);
        assertSame(Typeface.DEFAULT_BOLD, view.getTypeface());
    }

    @Test
    public void textWeightTurnsBoldFromWeight65WithoutVendorFont() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        TextWeightUtils.applyTextWeight(view, 75);
        assertSame(Typeface.DEFAULT_BOLD, view.getTypeface());
        TextWeightUtils.applyTextWeight(view, 55);
        assertSame(Typeface.DEFAULT, view.getTypeface());
    }
}
