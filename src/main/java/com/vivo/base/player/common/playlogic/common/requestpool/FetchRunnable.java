/*
 * Runs one queued fetch against a request pool. It drops tasks with no key, marks the key as
 * loading so that a second task for the same key is skipped while the first is in flight, and then
 * hands the work to the pool's doFetch. The callback stores a successful first result in the pool
 * cache, clears the loading mark and notifies listeners. On a retryable failure it schedules
 * another fetch through tryToDoFetch, using one RetryPolicy per key. The pool's lock, loading map,
 * cache and retry map are shared with the pool and with other runnables.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

import app.log.PlayerLog;

import com.vivo.base.player.common.playlogic.common.RetryPolicy;
import com.vivo.base.player.common.playlogic.common.entities.CommonResult;
import com.vivo.base.player.common.playlogic.common.entities.CommonResultCode;
import com.vivo.base.player.playlogic.common.entities.MusicType;

public final class FetchRunnable implements Runnable {
    public final BaseRequestPool pool;
    public final RequestPriorityDelayTask task;

    public FetchRunnable(BaseRequestPool pool, RequestPriorityDelayTask task) {
        this.pool = pool;
        this.task = task;
    }

    @Override
    public final void run() {
        if (task == null) {
            PlayerLog.warn("BASE_PLAYER_RequestPoolBase", "doFetchTask: task is null.");
            return;
        }
        Object key = task.mTask;
        if (key == null) {
            PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "doFetchTask, ignore empty key - " + key);
            return;
        }
        // The check and the put happen under one lock, so two runnables for the same key cannot
        // both start a fetch. The mark stays until the callback removes it, so if doFetch never
        // calls back, later tasks for that key are ignored.
        synchronized (pool.lock) {
            Boolean loading = (Boolean) pool.loading.get(key);
            if (loading == null || !loading.booleanValue()) {
                pool.loading.put(key, Boolean.TRUE);
            } else {
                PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "doFetchTask, already loading, ignore key - " + key);
                return;
            }
        }
        pool.doFetch(task.musicType, key, task.mExtra, new RequestPoolCallback() {
            @Override
            public void onValueFetched(CommonResult result) {
                PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "doFetchTask, fetched, value - " + result);
                MusicType musicType = task.musicType;
                boolean cached = true;
                // The pool lock is taken before the cache monitor, and other code that holds both
                // must take them in this order to avoid deadlock. The loading mark is cleared only
                // after the cache has been written.
                synchronized (pool.lock) {
                    synchronized (pool.cache) {
                        if (key != null && result.getResult() != null && result.getResult().size() > 0
                                && result.getCode() == CommonResultCode.RESULT_OK) {
                            if (task.mClearCache) {
                                PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "onValueFetched: need remove cache of key - " + key);
                                pool.cache.remove(key);
                            }
                            pool.cache.add(key, result.getFirstResult());
                        } else {
                            cached = false;
                        }
                    }
                    pool.loading.remove(key);
                }
                // A cached value is announced with a null result. An OK result with an empty list
                // is neither cached nor announced here; it only clears the retry state below.
                if (cached) {
                    pool.notifyResult(musicType, key, task.mExtra, null);
                }
                // Three cases: a final error is passed to listeners as it is; success drops the
                // key's retry state; any other code is retried while the policy allows, then
                // reported as ERROR_UNSPECIFIED.
                if (result.getCode().isError() && !result.getCode().allowLoadMore()) {
                    PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "Error and can't load more, code - " + result.getCode());
                    pool.notifyResult(musicType, key, task.mExtra, result);
                } else if (result.getCode() == CommonResultCode.RESULT_OK) {
                    pool.retryHelpers.remove(key);
                } else {
                    // One RetryPolicy per key keeps the retry count across repeated fetches and is
                    // removed on success or give-up.
                    RetryPolicy retryHelper = (RetryPolicy) pool.retryHelpers.get(key);
                    if (retryHelper == null) {
                        retryHelper = new RetryPolicy();
                        retryHelper.parse(pool.retryPolicy);
                        pool.retryHelpers.put(key, retryHelper);
                    }
                    if (retryHelper.canRetry()) {
                        retryHelper.nextRetry();
                        long delay = retryHelper.getDelay();
                        PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "retry tryToDoFetch");
                        // The retry passes the policy's delay together with the task's own
                        // priority, timestamp and extra.
                        pool.tryToDoFetch(delay, task.mPriority, task.mTaskTimestamp, task.mExtra, musicType, key, false);
                    } else {
                        PlayerLog.debug("BASE_PLAYER_RequestPoolBase", "No more retry");
                        pool.retryHelpers.remove(key);
                        result.setCode(CommonResultCode.ERROR_UNSPECIFIED);
                        pool.notifyResult(musicType, key, task.mExtra, result);
                    }
                }
            }
        });
    }
}
