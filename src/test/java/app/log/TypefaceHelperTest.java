/*
 * Checks how TypefaceHelper and TextWeightUtils set a TextView's typeface. Without the ROM 14
 * font, a weight of 65 or more gives DEFAULT_BOLD and a lower weight gives DEFAULT. Under the
 * Rom14Build shadow, the weight is first mapped onto the font's own scale. The cached
 * NightModeUtils.romVersion is reset before the ROM 14 test and after every test, so a shadowed
 * version read in one test does not carry into another.
 */
package app.log;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import com.vivo.base.player.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import torviria.util.NightModeUtils;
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
        // 75 is at or above 65, so bold; 55 is below it, so the plain default typeface returns.
        TextWeightUtils.applyTextWeight(view, 75);
        assertSame(Typeface.DEFAULT_BOLD, view.getTypeface());
        TextWeightUtils.applyTextWeight(view, 55);
        assertSame(Typeface.DEFAULT, view.getTypeface());
    }

    @Test
    @Config(shadows = RoundCornerOutlineProviderTest.Rom14Build.class)
    public void textWeightWithTheRom14FontKeepsTheTypefaceOfTheMappedWeight() {
        // Cleared first so the cache is filled from the shadowed ROM 14 build rather than kept
        // from an earlier test.
        NightModeUtils.romVersion = -1f;
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // 60 maps to 50 on the font's scale, where bold starts
        TextWeightUtils.applyTextWeight(view, 60);
        assertSame(Typeface.DEFAULT_BOLD, view.getTypeface());
    }

    @After
    public void forgetRomVersion() {
        NightModeUtils.romVersion = -1f;
    }
}
