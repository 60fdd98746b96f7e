package fontprovider;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

/**
 * A fetch run on the executor while the caller waits for it with a timeout.
 */
public class TimedFontTask implements Callable<FontProviderCache.FetchResult> {
    public final String cacheKey;
    public final Context context;
    public final FontRequest request;
    public final int style;

    public TimedFontTask(String cacheKey, Context context, FontRequest request, int style) {
        this.cacheKey = cacheKey;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    /**
     * Runs the fetch on the calling thread. A cache hit returns at once, otherwise it blocks on
     * the provider.
     */
    @Override
    public FontProviderCache.FetchResult call() {
        return FontProviderCache.fetch(cacheKey, context, request, style);
    }
}
