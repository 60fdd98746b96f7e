package fontprovider;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Callable;

/**
 * A fetch whose result goes to the waiting replies; anything it throws becomes a load error.
 */
public final class FontFetchTask implements Callable<FontProviderCache.FetchResult> {
    public final String cacheKey;
    public final Context context;
    public final FontRequest request;
    public final int style;

    public FontFetchTask(String cacheKey, Context context, FontRequest request, int style) {
        this.cacheKey = cacheKey;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public FontProviderCache.FetchResult call() {
        try {
            return FontProviderCache.fetch(cacheKey, context, request, style);
        } catch (Throwable t) {
            return new FontProviderCache.FetchResult(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }
}
