/*
 * CallbackDispatcher posts this for a failed fetch; when the handler runs it, the stored reason
 * code goes to the callback.
 */
package fontprovider;

import androidx.core.provider.FontsContractCompat;

public final class FailRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final int reason;

    public FailRunnable(FontsContractCompat.FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
