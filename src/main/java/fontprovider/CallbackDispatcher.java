/*
 * Delivers a finished font fetch to a FontsContractCompat callback by posting a runnable to the
 * dispatcher's handler, so the callback runs on that handler's thread.
 */
package fontprovider;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Hands a fetch result to the callback on the callback's handler.
 */
public final class CallbackDispatcher {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Handler handler;

    public CallbackDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void dispatchResult(FontProviderCache.FetchResult result) {
        // Success is decided by the result code alone, and on failure that same code is passed on
        // as the reason.
        if (result.isSuccess()) {
            handler.post(new SuccessRunnable(callback, result.typeface));
        } else {
            handler.post(new FailRunnable(callback, result.result));
        }
    }
}
