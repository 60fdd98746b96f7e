package fontprovider;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * A fetch whose result goes to the waiting replies; anything it throws becomes a load error.
 */
public final class FontFetchTask extends TimedFontTask {

    public FontFetchTask(String cacheKey, Context context, FontRequest request, int style) {
        super(cacheKey, context, request, style);
    }

    @Override
    public FontProviderCache.FetchResult call() {
        try {
            return super.call();
        } catch (Throwable t) {
            return new FontProviderCache.FetchResult(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }
}
