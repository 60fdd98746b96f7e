package fontprovider;

import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

/**
 * One caller waiting for a fetch; a fetch that threw (null result) is reported as a load error.
 */
public final class CallbackEntry implements Consumer<FontProviderCache.FetchResult> {
    public final CallbackDispatcher dispatcher;

    public CallbackEntry(CallbackDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void accept(FontProviderCache.FetchResult result) {
        // ReplyRunnable passes null when the callable threw, so the dispatcher is never handed
        // null.
        dispatcher.dispatchResult(result != null ? result
                : new FontProviderCache.FetchResult(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
    }
}
