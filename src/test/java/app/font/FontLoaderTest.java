/*
 * Checks FontLoader.loadFamily against a font provider registered in Robolectric's PackageManager.
 * A registered provider yields a Typeface delivered through the callback and stored in
 * FontProviderCache. An unknown authority yields a provider-not-found reason. Native graphics mode
 * is on so a real Typeface can be built from the font file. Answer.await polls the main looper
 * until the callback has fired.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import fontprovider.FontProviderCache;

import com.vivo.base.player.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontLoaderTest {
    private static final String PACKAGE = "com.example.fonts";
    /**
     * The same bytes serve as the installed package's signature and as the request's certificate,
     * so the certificate check matches.
     */
    private static final byte[] CERT = {1, 2, 3, 4};

    /** A font provider answering every query with one font file from the test classpath. */
    public static class FakeFontProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uses the column names the fonts contract reads. The single row is: file id 7, TTC
            // index 0, no variation settings, weight 400, not italic, and result code 0 (OK).
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "file_id", "font_ttc_index",
                    "font_variation_settings", "font_weight", "font_italic", "result_code"});
            cursor.addRow(new Object[] {1, 7, 0, null, 400, 0, 0});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Copies the font from the classpath to a temporary file, because
            // ParcelFileDescriptor.open needs a real file. Any failure surfaces as an
            // IllegalStateException.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/AndroidClock.ttf")) {
                File file = File.createTempFile("font", ".ttf");
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Records what the loader answers. */
    static final class Answer extends ResourcesCompat.FontCallback {
        Typeface typeface;
        /**
         * Boxed, so null means no failure has been reported yet.
         */
        Integer reason;

        @Override public void onFontRetrieved(Typeface t) { typeface = t; }
        @Override public void onFontRetrievalFailed(int r) { reason = r; }

        void await() throws InterruptedException {
            // Polls at most 500 times, with a looper idle and a 10 ms sleep each time, about 5 s.
            // It stops once either callback has fired, since the fetch may finish on another
            // thread and post back to the main looper.
            for (int i = 0; i < 500 && typeface == null && reason == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    private static FontRequest request(String authority) {
        // The package and query are fixed. There is a single certificate set holding CERT.
        return new FontRequest(authority, PACKAGE, "name=Clock",
                Collections.singletonList(Collections.singletonList(CERT)));
    }

    @Test
    public void answersFontFromRegisteredProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.example.fonts.provider";
        info.packageName = PACKAGE;
        info.name = FakeFontProvider.class.getName();
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = PACKAGE;
        pkg.signatures = new Signature[] {new Signature(CERT)};
        // The package with its signature is installed before the provider is added, and the
        // provider instance is created so queries reach FakeFontProvider.
        shadowOf(context.getPackageManager()).installPackage(pkg);
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.buildContentProvider(FakeFontProvider.class).create(info);

        FontRequest request = request(info.authority);
        Answer answer = new Answer();
        // The async strategy with a 500 ms timeout means the call returns at once, and the font
        // arrives later through answer.
        Typeface now = FontLoader.loadFamily(context,
                new ProviderResourceEntry(request, FontResourcesParserCompat.FETCH_STRATEGY_ASYNC, 500),
                context.getResources(), 1, Typeface.NORMAL, answer, null, false);
        answer.await();

        assertEquals(null, now);
        assertNotNull("reason " + answer.reason, answer.typeface);
        // The "-0" suffix lines up with the style Typeface.NORMAL (0) that was passed to
        // loadFamily.
        assertSame(answer.typeface, FontProviderCache.cache.get(request.getIdentifier() + "-0"));
    }

    @Test
    public void reportsFailureWhenNoProviderAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Answer answer = new Answer();
        Typeface typeface = FontLoader.loadFamily(context,
                new ProviderResourceEntry(request("no.such.provider"), FontResourcesParserCompat.FETCH_STRATEGY_BLOCKING, -1),
                context.getResources(), 1, Typeface.NORMAL, answer, null, true);
        answer.await();

        assertEquals(null, typeface);
        assertEquals(Integer.valueOf(FontsContractCompat.FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND), answer.reason);
    }
}
