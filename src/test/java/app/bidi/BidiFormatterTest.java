package app.bidi;

import static org.junit.Assert.assertEquals;

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class BidiFormatterTest {

    @Test
    public void wrapsRtlTextInLtrContextWithMarks() {
        String hebrew = "\u05e9\u05dc\u05d5\u05dd";
        // FIRSTSTRONG_LTR takes the Hebrew's first strong character as RTL. That differs from the
        // LTR context, which is what brings in the marks.
        CharSequence wrapped = BidiFormatter.LTR.unicodeWrap(hebrew, TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR);
        // LRM, then RLE ... PDF embedding, then LRM so following LTR text is not pulled in.
        assertEquals("\u200e\u202b" + hebrew + "\u202c\u200e", wrapped.toString());
    }
}
