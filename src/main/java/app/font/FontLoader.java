/*
 * Builds Typefaces from font resources, either a single font file or a family resource entry, and
 * stores typefaces built from files or fetched synchronously from a provider in a shared LRU cache
 * keyed by package, resource id and style. For a provider entry, loadFamily first tries a named
 * system family, then looks in FontProviderCache, and otherwise fetches from the provider. That
 * fetch is either synchronous, optionally bounded by a timeout on the shared executor, or
 * asynchronous, with callers for the same request key queued behind one fetch. For an entry that
 * lists font files, it assembles a FontFamily from every file that loads and selects the requested
 * bold and italic style. Results and failures reach the caller's FontCallback through
 * CallbackHolder and the given Handler.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.LruCache;
import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.content.res.FontResourcesParserCompat.FamilyResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.ProviderResourceEntry;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import fontprovider.CallbackDispatcher;
import fontprovider.CallbackEntry;
import fontprovider.FailRunnable;
import fontprovider.FontFetchTask;
import fontprovider.FontProviderCache;
import fontprovider.ReplyRunnable;
import fontprovider.ResultSink;
import fontprovider.SuccessRunnable;
import fontprovider.TimedFontTask;

/**
 * Fonts loader, it can load font family from either xml or font file resource.
 */
@SuppressLint("NewApi")
public final class FontLoader {

    /**
     * Holds the caller's font callback for provider requests and hands it their results.
     */
    public static final class CallbackHolder extends FontsContractCompat.FontRequestCallback {
        /**
         * May be null; both forwarding methods check it, so a holder without a callback silently
         * drops results.
         */
        public final ResourcesCompat.FontCallback callback;

        public CallbackHolder(ResourcesCompat.FontCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onTypefaceRetrieved(Typeface typeface) {
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }

        @Override
        public void onTypefaceRequestFailed(int reason) {
            if (callback != null) {
                callback.onFontRetrievalFailed(reason);
            }
        }
    }

    /**
     * Create a Typeface instance from a given font file.
     *
     * @param resource {@link Resources} of the given resource id.
     * @param id Font file id.
     * @param style The style of Typeface.
     */
    public static Typeface loadFromResource(Resources resource, int id, int style) {
        Typeface typeface = null;
        // Any failure to read or build the font leaves typeface null, so the method returns null
        // and caches nothing.
        try {
            final Font font = new Font.Builder(resource, id).build();
            final FontFamily family = new FontFamily.Builder(font).build();
            // The style comes from the font file's own weight and slant, not from the style
            // argument, which only feeds the cache key.
            typeface = new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle()).build();
        } catch (Exception e) {
            // ignore
        }
        if (typeface != null) {
            // The key includes the style, so the same id loaded with different styles occupies
            // separate entries.
            cache.put(createCacheKey(resource, id, style), typeface);
        }
        return typeface;
    }

    public static final FontRegistry FAMILY_HELPER = new FontRegistry();

    // Cache of loaded typefaces, keyed by package, resource id and style.
    public static final LruCache<String, Typeface> cache =
            new LruCache<>(16);

    /**
     * Gets a cache key for resource id.
     */
    public static String createCacheKey(Resources resource, int id, int style) {
        // Joins package name, id and style with dashes: package app, id 7 and style 2 give
        // "app-7-2". getResourcePackageName throws Resources.NotFoundException for an id these
        // resources do not know.
        return resource.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    /**
     * Returns the matched font. If no font could be loaded and
     * {@link ResourcesCompat.FontCallback FontCallback} is defined, the callback is notified
     * of the failure with reason -3.
     *
     * @param context  The context used for provider requests.
     * @param familyEntry  The FamilyResourceFiles entry which holds a set of font files and indices.
     * @param resource  The resources of the package.
     * @param id The resource id of the FamilyResourceFiles.
     * @param style The style of Typeface.
     * @param fontCallback  The FontCallback that will be used.
     * @param handler  The Handler instance that will be used.
     * @param isBlocking Whether the provider entry's own fetch strategy and timeout are used.
     * @return  The matched font or null if not matched.
     */
    public static Typeface loadFamily(Context context, FamilyResourceEntry familyEntry,
            Resources resource, int id, int style, ResourcesCompat.FontCallback fontCallback,
            Handler handler, boolean isBlocking) {

        // Stays null on every path that does not produce a typeface synchronously, including the
        // queued asynchronous fetch, so null is also returned while a result is still on its way
        // to the callback.
        Typeface typeface = null;

        if (familyEntry instanceof ProviderResourceEntry) {
            final ProviderResourceEntry providerEntry = (ProviderResourceEntry) familyEntry;
            final String systemFamilyName = providerEntry.getSystemFontFamilyName();

            // An absent or empty system family name skips straight to the provider lookup.
            if (systemFamilyName != null && !systemFamilyName.isEmpty()) {
                typeface = Typeface.create(systemFamilyName, Typeface.NORMAL);

                Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);

                // Typeface.create returns the default typeface for a name it does not recognise,
                // so a result equal to the default counts as no system font and the provider is
                // asked instead.
                if (typeface == null || typeface.equals(defaultTypeface)) {
                    typeface = null;
                }
            }

            if (typeface != null) {
                if (fontCallback != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                }
                // This early return skips the cache.put at the end, so system-font hits are not
                // stored in the LRU cache.
                return typeface;
            }

            // With isBlocking, the entry's declared fetch strategy decides. Otherwise the fetch
            // blocks only when there is no callback to take an asynchronous result. For example,
            // isBlocking false with a null fontCallback gives a blocking fetch with timeout -1.
            boolean isBlockingFetch = isBlocking ? providerEntry.getFetchStrategy() ==
                    FontResourcesParserCompat.FETCH_STRATEGY_BLOCKING : fontCallback == null;
            // -1 selects the untimed synchronous fetch below; a non-blocking call always uses it.
            int timeout = isBlocking ? providerEntry.getTimeout() : -1;
            // Ensures a non-null handler for the posts below when the caller passed null.
            handler = ResourcesCompat.FontCallback.getHandler(handler);
            CallbackHolder callbackHolder = new CallbackHolder(fontCallback);

            final FontRequest request = providerEntry.getRequest();
            final CallbackDispatcher dispatcher = new CallbackDispatcher(callbackHolder, handler);

            if (isBlockingFetch) {
                final LruCache<String, Typeface> providerCache = FontProviderCache.cache;
                // Provider results are cached per request identifier and style, so identifier q
                // with style 1 gives "q-1". This cache is separate from the resource-keyed one
                // above.
                final String cacheKey = request.getIdentifier() + "-" + style;

                typeface = providerCache.get(cacheKey);

                if (typeface != null) {
                    // A cache hit is still delivered through the handler, so the callback runs
                    // later on the handler's thread even though the typeface is returned now.
                    handler.post(new SuccessRunnable(callbackHolder, typeface));
                } else if (timeout == -1) {
                    // Runs the fetch on the calling thread with no time limit, then dispatches the
                    // result.
                    final FontProviderCache.FetchResult result = FontProviderCache.fetch(cacheKey, context, request, style);

                    dispatcher.dispatchResult(result);

                    typeface = result.typeface;
                } else {
                    final TimedFontTask task = new TimedFontTask(cacheKey, context, request, style);

                    try {
                        // Runs the fetch on the shared executor and waits at most timeout
                        // milliseconds; a timeout of 500 blocks the caller for up to half a
                        // second.
                        final Future<FontProviderCache.FetchResult> future = FontProviderCache.executor.submit(task);
                        final FontProviderCache.FetchResult result;
                        try {
                            result = future.get((long) timeout, TimeUnit.MILLISECONDS);
                        } catch (ExecutionException e) {
                            // A failure inside the task leaves this method as an unchecked
                            // exception and is not reported to the callback.
                            throw new RuntimeException(e);
                        } catch (TimeoutException e) {
                            // Turning the timeout into InterruptedException lets the one catch
                            // block below report both a timeout and a real interrupt as a load
                            // failure.
                            throw new InterruptedException("timeout");
                        }

                        dispatcher.dispatchResult(result);

                        typeface = result.typeface;
                    } catch (InterruptedException e) {
                        // Posts FAIL_REASON_FONT_LOAD_ERROR; typeface stays null, so nothing is
                        // cached and null is returned.
                        final FailRunnable failRunnable = new FailRunnable(dispatcher.callback, FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
                        dispatcher.handler.post(failRunnable);
                    }
                }
            } else {
                final LruCache<String, Typeface> providerCache = FontProviderCache.cache;
                final String cacheKey = request.getIdentifier() + "-" + style;

                typeface = providerCache.get(cacheKey);

                if (typeface != null) {
                    handler.post(new SuccessRunnable(callbackHolder, typeface));
                } else {
                    // The listener wraps the dispatcher, so the eventual FetchResult is routed to
                    // this caller's callback and handler.
                    final Consumer<FontProviderCache.FetchResult> listener = new CallbackEntry(dispatcher);

                    // The pending map is read and updated under FontProviderCache.lock, so at most
                    // one fetch is started per cache key while one is in flight.
                    synchronized (FontProviderCache.lock) {
                        ArrayList<Consumer<FontProviderCache.FetchResult>> listeners =
                                FontProviderCache.pending.getOrDefault(cacheKey, null);

                        // Another request for the same key is already in flight, so this caller
                        // joins its listener list and returns without starting a second fetch.
                        if (listeners != null) {
                            listeners.add(listener);

                            return null;
                        }

                        // The first requester for this key creates the list and starts the fetch
                        // after leaving the lock.
                        listeners = new ArrayList<>();
                        listeners.add(listener);
                        FontProviderCache.pending.put(cacheKey, listeners);
                    }

                    // The fetch runs on the shared executor. ReplyRunnable is given a handler on
                    // the current thread's looper, or on the main looper when the thread has none,
                    // and a ResultSink keyed the same way as the pending list.
                    final FontFetchTask fetchTask = new FontFetchTask(cacheKey, context, request, style);
                    FontProviderCache.executor.execute(new ReplyRunnable<FontProviderCache.FetchResult>(
                            Looper.myLooper() == null ? new Handler(Looper.getMainLooper()) : new Handler(), fetchTask,
                            new ResultSink(cacheKey)
                    ));
                }
            }
        } else {
            // Any entry that is not a ProviderResourceEntry must be a
            // FontFamilyFilesResourceEntry. The cast sits outside the try below, so any other
            // subtype throws ClassCastException to the caller.
            final FontFamilyFilesResourceEntry filesEntry = (FontFamilyFilesResourceEntry) familyEntry;

            try {
                final FontFileResourceEntry[] files = filesEntry.getEntries();
                FontFamily.Builder familyBuilder = null;

                // Each file keeps its own weight, slant, TTC index and variation settings; a file
                // that fails with IOException is skipped and the rest still load.
                for (final FontFileResourceEntry file : files) {
                    try {
                        final Font font = new Font.Builder(resource, file.getResourceId())
                                .setWeight(file.getWeight()).setSlant(file.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                .setTtcIndex(file.getTtcIndex()).setFontVariationSettings(file.getVariationSettings()).build();

                        // The first font that loads creates the builder and later ones are added
                        // to it, so an empty or wholly unreadable list leaves the builder null.
                        familyBuilder = familyBuilder == null ? new FontFamily.Builder(font) : familyBuilder.addFont(font);
                    } catch (IOException ignored) {
                        // Font load failed. Try next.
                    }
                }

                if (familyBuilder != null) {
                    // Maps the style bits to a FontStyle: Typeface.BOLD selects bold weight (else
                    // normal) and Typeface.ITALIC selects italic slant. Style 3 gives bold italic;
                    // style 0 gives normal upright.
                    final FontStyle fontStyle = new FontStyle(((style & Typeface.BOLD) != 0) ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL, ((style & Typeface.ITALIC) != 0) ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
                    final FontFamily family = familyBuilder.build();

                    // When the family has no font of exactly this style, CustomFallbackBuilder
                    // uses the closest one it has.
                    typeface = new Typeface.CustomFallbackBuilder(family)
                            .setStyle(fontStyle).build();
                }
            } catch (Exception e) {
                // Couldn't build the font family. ignoring.
            }

            // Unlike the provider path, the file path reports success or failure to the callback
            // directly.
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.callbackSuccessAsync(typeface, handler);
                } else {
                    fontCallback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR, handler);
                }
            }
        }

        // Reached by the provider fetch paths and the file path; a non-null result is stored under
        // the resource-based key.
        if (typeface != null) {
            cache.put(createCacheKey(resource, id, style), typeface);
        }

        return typeface;
    }
}
