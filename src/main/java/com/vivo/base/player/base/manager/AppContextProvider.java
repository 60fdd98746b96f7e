package com.vivo.base.player.base.manager;

import android.app.ActivityThread;
import android.app.Service;
import android.content.Context;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the application context (and the running music service) for code that has no context
 * of its own. The same class is the base of the states of the state machines: a state
 * overrides {@link #enter()}, {@link #exit()} and {@link #processMessage(Message)}.
 */
public class AppContextProvider {
    /** Set by the Application once it has stored itself in {@link #contextRef}. */
    public static volatile boolean attached;
    /**
     * Weak, so the provider never keeps the context alive; readers must handle null.
     */
    public static WeakReference<Context> contextRef;
    public static WeakReference<Service> musicServiceRef;

    /** Stores the running application unless the Application stored itself. */
    public static void init() {
        init(ActivityThread.currentApplication());
    }

    public static void init(Context context) {
        if (!attached && context != null) {
            Context appContext = context.getApplicationContext();
            // Falls back to the given context when it reports no application context.
            contextRef = new WeakReference<>(appContext != null ? appContext : context);
        }
    }

    /** The object that was stored, even before its base context is attached. */
    public static Context getContext() {
        if (!attached) {
            // Retried on every call until attached, so a context missing early is picked up later.
            init();
        }
        // Read once into a local so the null check and get act on the same reference.
        WeakReference<Context> ref = contextRef;
        return ref == null ? null : ref.get();
    }

    /** contextRef only ever holds the application, so this is {@link #getContext()}. */
    public static Context getAppContext() {
        return getContext();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Service> T getMusicService() {
        WeakReference<Service> ref = musicServiceRef;
        // A T that does not match the stored service fails with ClassCastException at the caller.
        return ref == null ? null : (T) ref.get();
    }

    public void enter() {
    }

    public void exit() {
    }

    /** Returns true when this state handled the message. */
    public boolean processMessage(Message msg) {
        return false;
    }
}
