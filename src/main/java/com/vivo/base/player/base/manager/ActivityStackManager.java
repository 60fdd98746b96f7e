/*
 * Tracks this app's activities through lifecycle callbacks and keeps a foreground flag, posting
 * each registered listener's callback to the main thread whenever that flag flips. Created
 * activities stay in a list until destroyed, and the most recently resumed one is held weakly. A
 * resume cancels the task that a pause queues 2000 ms ahead, then reports foreground at once.
 * Separately, a process observer registered by reflection records whether the process whose pid
 * was captured at construction has foreground activities.
 */
package com.vivo.base.player.base.manager;

import android.app.Activity;
import android.app.Application;
import android.app.IProcessObserver;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Keep;

import callbacks.ErrorEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.log.PlayerLog;

public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityStackManager";

    /**
     * The nested holder class is initialised on first access to INSTANCE, so the constructor,
     * including the reflective observer registration, runs once and only then.
     */
    public static final class InstanceHolder {
        public static final ActivityStackManager INSTANCE = new ActivityStackManager();
    }

    /**
     * Bound to the main looper whatever thread builds the manager, so listener callbacks and the
     * delayed task always run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this: every add and remove happens inside a synchronized block.
     */
    public final List<Activity> activityStack;
    /**
     * Weak, so a resumed activity can still be collected after it is destroyed; it is replaced on
     * each resume and not cleared on pause.
     */
    public WeakReference<Activity> resumedActivityRef;
    public boolean foreground = false;

    public final List<ActivityStateListener> listeners = new ArrayList<>();
    public final int musicPid;
    /**
     * Stays null until the observer reports a change for musicPid, including when registration
     * fails.
     */
    public Boolean isMusicAppForeground;
    /**
     * Queued on mainHandler 2000 ms after each pause and removed on each resume.
     */
    public final ErrorEvent backgroundRunnable = new ErrorEvent(3, this);

    public ActivityStackManager() {
        IProcessObserver.Stub processChangedObserver =
                new IProcessObserver.Stub() {

                    @Override
                    public final void onForegroundActivitiesChanged(final int pid, int uid, final boolean foregroundActivities) throws RemoteException {
                        PlayerLog.info(TAG, "onForegroundActivitiesChanged: pid = " + pid + " , musicPid = " + musicPid +
                                " , uid = " + uid + " , foregroundActivities = " + foregroundActivities);
                        // The observer hears about every process, so only events for musicPid
                        // update the flag.
                        if (musicPid == pid) {
                            isMusicAppForeground = foregroundActivities;
                            PlayerLog.warn(TAG, "onForegroundActivitiesChanged: is Music App Forgound = " + isMusicAppForeground);
                        }
                    }

                    @Override
                    public final void onProcessStarted(final int pid, final int processUid, final int packageUid,
                                                       final String packageName, final String processName) throws RemoteException {
                        PlayerLog.info(TAG, "onProcessStarted: pid = " + pid + " , uid = " + processUid + " , processName = " + processName);
                    }

                    @Keep
                    public void onProcessStateChanged(final int pid, final int uid, final int procState) throws RemoteException {
                        PlayerLog.info(TAG, "onProcessStateChanged: pid = " + pid + " , uid = " + uid + " , serviceTypes = " + procState);
                    }

                    @Override
                    public final void onForegroundServicesChanged(final int pid, int uid, final int serviceTypes) throws RemoteException {
                        PlayerLog.info(TAG, "onForegroundServicesChanged: pid = " + pid + " , uid = " + uid + " , serviceTypes = " + serviceTypes);
                    }

                    @Override
                    public final void onProcessDied(final int pid, int uid) throws RemoteException {
                        PlayerLog.info(TAG, "onProcessDied: pid = " + pid + " , uid = " + uid);
                    }
                };
        activityStack = new ArrayList<>();
        // Outside an incoming binder call, getCallingPid returns this process's own pid.
        musicPid = Binder.getCallingPid();
        PlayerLog.debug(TAG, "ActivityStackManager: musicPid = " + musicPid);
        // Register the process observer through the hidden activity manager API.
        try {
            // Any failure in these reflective steps is caught and printed, so construction still
            // completes but isMusicAppForeground is never set.
            Class<?> activityManagerNativeClz = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = activityManagerNativeClz.getMethod("getDefault");
            getDefault.setAccessible(true);
            Object activityManager = getDefault.invoke(null);

            Class<?> iActivityManagerClz = Class.forName("android.app.IActivityManager");
            Method registerProcessObserver = iActivityManagerClz.getDeclaredMethod("registerProcessObserver", IProcessObserver.class);
            registerProcessObserver.setAccessible(true);
            registerProcessObserver.invoke(activityManager, processChangedObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only on a real change: starting from false, dispatching true posts onForeground
     * (action 0) per listener, and a second true posts nothing. The list is copied under the lock
     * so listeners added or removed later do not affect this round.
     */
    public final synchronized void dispatchForegroundState(boolean isForeground) {
        if (foreground != isForeground) {
            List<ActivityStateListener> activityStateListeners = new ArrayList<>(listeners);
            for (ActivityStateListener listener : activityStateListeners) {
                if (isForeground) {
                    mainHandler.post(new ActivityStateRunnable(this, listener, 0));
                } else {
                    mainHandler.post(new ActivityStateRunnable(this, listener, 1));
                }
            }
        }
        foreground = isForeground;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityCreated");
        synchronized (this) {
            activityStack.add(activity);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityStarted");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityResumed");
        // Removing the pending task before dispatching keeps a quick pause then resume from ever
        // reaching it, and the flag stays true.
        resumedActivityRef = new WeakReference<>(activity);
        mainHandler.removeCallbacks(backgroundRunnable);
        dispatchForegroundState(true);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Pausing does not change the foreground flag itself; only the delayed task is queued
        // here.
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityPaused");
        // Cancelled by onActivityResumed if another activity resumes within the delay.
        mainHandler.postDelayed(backgroundRunnable, 2000L);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityStopped");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        PlayerLog.debug(TAG, "activity : " + activity.getClass().getSimpleName() + " onActivityDestroyed");
        synchronized (this) {
            // Removal uses equals; an activity not in the list leaves it unchanged.
            activityStack.remove(activity);
        }
    }
}
