package app.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vivo.base.player.base.manager.AppContextProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Hierarchical state machine running on a thread of its own. States form a tree: a message the
 * current state does not handle goes to its parent. Writing handler.destState asks for a
 * transition, which runs once the handler returns: exit up to the common ancestor, then enter down
 * to the target. After a transition the deferred messages go back to the front of the queue in
 * their order. Messages sent before start() are kept until the initial state is entered.
 */
public class BaseServiceProxy {
    /**
     * Compared by identity, and private, so no outside message can pass for the start message.
     */
    private static final Object START = new Object();

    public final StateHandler handler;

    public BaseServiceProxy(String name) {
        // String.valueOf turns a null name into the text "null" instead of a null thread name.
        HandlerThread thread = new HandlerThread(String.valueOf(name));
        thread.start();
        handler = new StateHandler(thread.getLooper());
    }

    public final void addState(AppContextProvider state, AppContextProvider parent) {
        handler.addState(state, parent);
    }

    /**
     * Enters the initial state, from the root down, before any message already queued.
     */
    public final void start() {
        handler.sendMessageAtFrontOfQueue(Message.obtain(handler, -1, START));
    }

    public final void sendMessage(int what) {
        handler.sendMessage(Message.obtain(handler, what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, obj));
    }

    public final void sendMessage(Object obj, int what, int arg1, int arg2) {
        handler.sendMessage(Message.obtain(handler, what, arg1, arg2, obj));
    }

    public final void sendMessageDelayed(long delay, int what) {
        handler.sendMessageDelayed(Message.obtain(handler, what), delay);
    }

    /**
     * Removes the queued messages of this code; deferred ones stay.
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeDeferredMessages(int what) {
        synchronized (handler.deferred) {
            // Walks backwards so removals do not shift the indices still to be checked; removed
            // copies are recycled.
            for (int i = handler.deferred.size() - 1; i >= 0; i--) {
                if (handler.deferred.get(i).what == what) {
                    handler.deferred.remove(i).recycle();
                }
            }
        }
    }

    /**
     * Keeps a copy of the message until the next transition.
     */
    public final void deferMessage(Message msg) {
        synchronized (handler.deferred) {
            // A copy, because the looper recycles msg once handleMessage returns.
            handler.deferred.add(Message.obtain(msg));
        }
    }

    public final AppContextProvider getCurrentState() {
        return handler.currentState;
    }

    public static final class StateHandler extends Handler {
        /**
         * Set before start(); if it is null, start only releases the deferred messages, no state
         * is entered, and later messages are dropped.
         */
        public AppContextProvider initialState;
        public AppContextProvider destState;
        public Message currentMessage;
        /**
         * Volatile because getCurrentState reads it from other threads.
         */
        private volatile AppContextProvider currentState;
        private boolean started;
        /**
         * Filled by addState without a lock; add every state before start() so the handler thread
         * sees them.
         */
        private final HashMap<AppContextProvider, AppContextProvider> parents = new HashMap<>();
        private final ArrayList<Message> deferred = new ArrayList<>();

        StateHandler(Looper looper) {
            super(looper);
        }

        public void addState(AppContextProvider state, AppContextProvider parent) {
            parents.put(state, parent);
        }

        @Override
        public void handleMessage(Message msg) {
            currentMessage = msg;
            // The obj identity check tells start apart from any other message that also uses what
            // -1.
            if (msg.obj == START && msg.what == -1) {
                started = true;
                destState = initialState;
                performTransitions(true);
            } else if (!started) {
                // Before start, every message is copied here; start puts them back at the front of
                // the queue.
                synchronized (deferred) {
                    deferred.add(Message.obtain(msg));
                }
            } else {
                AppContextProvider state = currentState;
                // A message no state up to the root handles, or one arriving with no current
                // state, is dropped without notice.
                while (state != null && !state.processMessage(msg)) {
                    state = parents.get(state);
                }
                // Deferred messages are released only if the handler asked for a transition.
                performTransitions(false);
            }
        }

        private void performTransitions(boolean moveDeferred) {
            // Loops because enter() or exit() may set destState again; chained transitions all
            // finish before the next message.
            while (destState != null) {
                AppContextProvider target = destState;
                destState = null;
                HashSet<AppContextProvider> active = new HashSet<>();
                for (AppContextProvider s = currentState; s != null; s = parents.get(s)) {
                    active.add(s);
                }
                // The target is always re-entered, so a transition to an active state exits it
                // first.
                ArrayList<AppContextProvider> toEnter = new ArrayList<>();
                // Example: current C under B under A, target D under B: toEnter is [D] and common
                // is B, so C exits and D enters.
                AppContextProvider common = target;
                do {
                    toEnter.add(common);
                    common = parents.get(common);
                } while (common != null && !active.contains(common));
                // When common is null, every active state exits, up to and including the root.
                while (currentState != null && currentState != common) {
                    currentState.exit();
                    currentState = parents.get(currentState);
                }
                // Entered from the outermost state down, the reverse of the order collected.
                for (int i = toEnter.size() - 1; i >= 0; i--) {
                    currentState = toEnter.get(i);
                    currentState.enter();
                }
                // Any transition releases the deferred messages, even one started by an ordinary
                // message.
                moveDeferred = true;
            }
            if (moveDeferred) {
                synchronized (deferred) {
                    // Sent backwards to the front, so they run first and in their original order:
                    // [m1, m2] queue as m1, m2.
                    for (int i = deferred.size() - 1; i >= 0; i--) {
                        sendMessageAtFrontOfQueue(deferred.get(i));
                    }
                    // Cleared, not recycled, because the queue now owns these messages.
                    deferred.clear();
                }
            }
        }
    }
}
