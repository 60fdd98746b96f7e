/*
 * CallbackDispatcher posts this for a successful fetch; when run on the handler's thread, it gives
 * the fetched typeface to the callback.
 */
package fontprovider;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;

public final class SuccessRunnable implements Runnable {
    public final FontsContractCompat.FontRequestCallback callback;
    public final Typeface typeface;

    public SuccessRunnable(FontsContractCompat.FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
