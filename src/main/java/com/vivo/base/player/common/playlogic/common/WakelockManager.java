/*
 * Keeps a partial CPU wake lock held while it is requested and releases it a short time after the
 * request is dropped. setRequested records the flag under lock and posts an update message to a
 * handler on the worker thread. That handler applies updateWakeLock under the same lock. A request
 * is applied at once, while a release waits 5000 ms, and a new request within that window cancels
 * the pending release.
 */
package com.vivo.base.player.common.playlogic.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import app.log.PlayerLog;
import app.player.PlayLogicContext;

import app.factory.InstanceFactory;

public final class WakelockManager {

    private static final String TAG = "BASE_PLAYER_WakelockManager";

    static {
        // tag for a full wake lock; not used
        WakelockManager.class.getSimpleName().concat("-FULL");
    }

    public static final String PARTIAL_TAG =
            WakelockManager.class.getSimpleName().concat("-PARTIAL");

    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new WakelockManager();
        }
    };

    /**
     * wakeLockState is 1 once updateWakeLock has created and acquired a lock, and 0 after the
     * request was dropped; together with wakeLock it decides whether a new lock is needed.
     */
    public PowerManager.WakeLock wakeLock;
    public boolean wakeLockRequested = false;
    public int wakeLockState = 0;
    /**
     * Guards wakeLockRequested and every run of updateWakeLock, so a flag change and an update
     * never interleave.
     */
    public final Object lock = new Object();
    public final WakelockHandler handler;

    public WakelockManager() {
        handler = new WakelockHandler(((PlayLogicContext) PlayLogicContext.INSTANCE_FACTORY.get()).workerThread.getLooper());
    }

    public static void updateWakeLock(WakelockManager wakelockManager) {
        if (wakelockManager.wakeLockRequested) {
            PowerManager.WakeLock oldWakeLock = wakelockManager.wakeLock;
            // A new lock is made when none was acquired since the last release (state 0) or the
            // reference is null. With state 1 and a lock present nothing happens, and the existing
            // lock keeps its original timeout.
            boolean wakelockNeeded = wakelockManager.wakeLockState != 1 || oldWakeLock == null;
            if (wakelockNeeded) {
                wakelockManager.wakeLock = ((PowerManager) ((PlayLogicContext) PlayLogicContext.INSTANCE_FACTORY.get()).appContext.getSystemService("power"))
                        .newWakeLock(
                                PowerManager.PARTIAL_WAKE_LOCK,
                                PARTIAL_TAG
                        );
                if (wakelockManager.wakeLock != null) {
                    PlayerLog.debug(TAG, "doUpdateWakeLock: new wakelock, mWakeLock - " + wakelockManager.wakeLock);
                    // Not reference-counted, so a single release frees the lock however often it
                    // was acquired.
                    wakelockManager.wakeLock.setReferenceCounted(false);
                    wakelockManager.wakeLockState = 1;
                    // Acquired with a 3,600,000 ms timeout, so the system drops it after one hour
                    // even if it is never released here.
                    wakelockManager.wakeLock.acquire(WakelockTotalRequestTime);
                }
                // The old lock is released only after the new one is acquired, so the CPU is never
                // left without a held lock during the swap.
                if (oldWakeLock != null && oldWakeLock.isHeld()) {
                    PlayerLog.debug(TAG, "doUpdateWakeLock: release old - " + oldWakeLock);
                    oldWakeLock.release();
                }
            }
        } else {
            PowerManager.WakeLock oldWakeLock = wakelockManager.wakeLock;
            if (oldWakeLock != null && oldWakeLock.isHeld()) {
                PlayerLog.debug(TAG, "doUpdateWakeLock: release mWakeLock - " + wakelockManager.wakeLock);
                wakelockManager.wakeLock.release();
                wakelockManager.wakeLock = null;
            }
            // The state is reset even when no held lock was found, so the next request always
            // creates a fresh lock.
            wakelockManager.wakeLockState = 0;
        }
    }

    /**
     * Removing pending updates first means only the latest request is applied. For example, false
     * then true within 5 s cancels the delayed release, and the update finds state 1 with a lock
     * and keeps it.
     */
    public final void setRequested(boolean requested) {
        synchronized (lock) {
            wakeLockRequested = requested;
            /*
             * remove pending updateWakelock calls if any
             * then schedule updateWakelock
             */
            handler.removeMessages(WM_MSG_UPDATE);
            if (wakeLockRequested) {
                handler.sendEmptyMessage(WM_MSG_UPDATE);
            } else {
                handler.sendEmptyMessageDelayed(WM_MSG_UPDATE, WakelockDelayReleaseTime);
            }
        }
    }

    /**
     * Runs on the worker thread's looper, so every wake lock change happens on that single thread.
     */
    public final class WakelockHandler extends Handler {
        public WakelockHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what != WM_MSG_UPDATE) {
                PlayerLog.warn(TAG, "handleMessage: unknown msg - " + msg.what);
            } else {
                synchronized (lock) {
                    updateWakeLock(WakelockManager.this);
                }
            }
        }
    }

    /**
     * Delay before a dropped request releases the lock, 5 seconds.
     */
    private static final int WakelockDelayReleaseTime = 5000; // ms
    /**
     * 1000 × 60 × 60 = 3,600,000 ms, one hour.
     */
    private static final int WakelockTotalRequestTime = 1000 * 60 * 60; // ms
    /**
     * The only message code the handler acts on; it logs any other code.
     */
    private static final int WM_MSG_UPDATE = 1;
}
