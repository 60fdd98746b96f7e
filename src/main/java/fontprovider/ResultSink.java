/*
 * Completes one fetch in flight: it takes the key's reply list out of the shared pending map, then
 * calls each reply outside the lock.
 */
package fontprovider;

import androidx.core.util.Consumer;

import java.util.ArrayList;

/**
 * Takes a finished fetch and hands it to every reply waiting on its key.
 */
public final class ResultSink implements Consumer<FontProviderCache.FetchResult> {
    public final String cacheKey;

    public ResultSink(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void accept(FontProviderCache.FetchResult result) {
        final ArrayList<Consumer<FontProviderCache.FetchResult>> replies;
        synchronized (FontProviderCache.lock) {
            // Because the removal happens under the lock, only the first sink for a key gets the
            // list; a later result for that key, or a key never registered, finds null and is
            // dropped.
            replies = FontProviderCache.pending.remove(cacheKey);
        }
        if (replies == null) {
            return;
        }
        for (Consumer<FontProviderCache.FetchResult> reply : replies) {
            reply.accept(result);
        }
    }
}
