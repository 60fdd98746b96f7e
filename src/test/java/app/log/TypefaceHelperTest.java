package app.log;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import torviria.util.TextWeightUtils;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class TypefaceHelperTest {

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
