package fontprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Typefaces fetched from font providers, keyed by request identifier and style, with the executor
 * that fetches them and the replies waiting for a fetch in flight.
 */
public final class FontProviderCache {

    /**
     * Holds at most 16 typefaces and evicts the least recently used first. Only successful fetches
     * go in.
     */
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    // One background thread, let go after ten idle seconds.
    public static final ExecutorService executor =
            new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>());

    /**
     * Guards pending. ResultSink takes a key's list under it and runs the replies after releasing
     * it.
     */
    public static final Object lock = new Object();

    /**
     * Maps cacheKey to the replies waiting on its fetch. ResultSink removes a key's list once,
     * when the fetch ends.
     */
    public static final HashMap<String, ArrayList<Consumer<FetchResult>>> pending = new HashMap<>();

    /**
     * A fetched typeface, or the FontRequestCallback reason why none came.
     */
    public static final class FetchResult {
        public final Typeface typeface;
        public final int result;

        public FetchResult(Typeface typeface) {
            this.typeface = typeface;
            this.result = FontsContractCompat.FontRequestCallback.RESULT_OK;
        }

        public FetchResult(int result) {
            this.typeface = null;
            this.result = result;
        }

        public boolean isSuccess() {
            return result == FontsContractCompat.FontRequestCallback.RESULT_OK;
        }
    }

    /**
     * Asks the provider for the request's fonts on this thread and builds the typeface; a success
     * is cached under cacheKey.
     */
    public static FetchResult fetch(String cacheKey, Context context, FontRequest request, int style) {
        // A cache hit skips the provider, so a cached key returns at once on any thread.
        Typeface cached = cache.get(cacheKey);
        if (cached != null) {
            return new FetchResult(cached);
        }
        final FontsContractCompat.FontFamilyResult family;
        try {
            // Blocks on the provider query. The null cancellation signal means it cannot be
            // cancelled.
            family = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FetchResult(FontsContractCompat.FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        // Every failure returns before a typeface is built and is never cached, so the next
        // request asks the provider again.
        int status = familyStatus(family);
        if (status != FontsContractCompat.FontRequestCallback.RESULT_OK) {
            return new FetchResult(status);
        }
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, family.getFonts(), style);
        if (typeface == null) {
            return new FetchResult(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        // This is the only cache write. Every failure path returns before it.
        cache.put(cacheKey, typeface);
        return new FetchResult(typeface);
    }

    /**
     * Checks the family status first, then for an empty font list, then each font in order. The
     * first problem found decides the code.
     */
    private static int familyStatus(FontsContractCompat.FontFamilyResult family) {
        // Wrong certificates keep their own reason. Any other bad family status becomes a load
        // error.
        if (family.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            return family.getStatusCode() == FontsContractCompat.FontFamilyResult.STATUS_WRONG_CERTIFICATES
                    ? FontsContractCompat.FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES
                    : FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
        }
        FontsContractCompat.FontInfo[] fonts = family.getFonts();
        // A null or empty list counts as font-not-found even under an OK status.
        if (fonts == null || fonts.length == 0) {
            return FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
        }
        for (FontsContractCompat.FontInfo font : fonts) {
            // A provider's own negative codes count as a load error; positive ones are reasons.
            int code = font.getResultCode();
            if (code != FontsContractCompat.Columns.RESULT_CODE_OK) {
                return code < 0 ? FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR : code;
            }
        }
        return FontsContractCompat.FontRequestCallback.RESULT_OK;
    }
}
