package scratch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.graphics.fonts.Font;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;
import app.font.FontLoaderTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.fonts.provider";
        info.packageName = "com.example.fonts";
        info.name = FontLoaderTest.FakeFontProvider.class.getName();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.fonts";
        pkg.signatures = new Signature[] {new Signature(new byte[]{1,2,3,4})};
        shadowOf(context.getPackageManager()).installPackage(pkg);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FontLoaderTest.FakeFontProvider.class).create(info);
        FontRequest r = new FontRequest(info.authority, "com.example.fonts", "q", Collections.singletonList(Collections.singletonList(new byte[]{1,2,3,4})));
        FontsContractCompat.FontFamilyResult res = FontsContractCompat.fetchFonts(context, null, r);
        System.out.println("STATUS " + res.getStatusCode() + " fonts " + res.getFonts().length + " uri " + res.getFonts()[0].getUri() + " rc " + res.getFonts()[0].getResultCode());
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(res.getFonts()[0].getUri(), "r", null);
        System.out.println("PFD " + pfd + " size " + pfd.getStatSize());
        try { Font f = new Font.Builder(pfd).setWeight(400).setSlant(0).setTtcIndex(0).build(); System.out.println("FONT " + f); android.graphics.fonts.FontFamily fam = new android.graphics.fonts.FontFamily.Builder(f).build(); System.out.println("FAM " + fam); System.out.println("SIZE " + fam.getSize()); System.out.println("F0 " + fam.getFont(0)); Typeface t2 = new Typeface.CustomFallbackBuilder(fam).setStyle(f.getStyle()).build(); System.out.println("T2 " + t2); } catch (Throwable t) { t.printStackTrace(System.out); }
        try (ParcelFileDescriptor p2 = context.getContentResolver().openFileDescriptor(res.getFonts()[0].getUri(), "r", null)) {
            Font f3 = new Font.Builder(p2).setWeight(400).setSlant(0).setTtcIndex(0).build();
            System.out.println("F3 " + f3);
        } catch (Throwable t) { System.out.println("F3 fail"); t.printStackTrace(System.out); }
        Typeface tf = TypefaceCompat.createFromFontInfo(context, null, res.getFonts(), 0);
        System.out.println("TF " + tf);
    }
}
