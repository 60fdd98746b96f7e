/*
 * Builds a shared priority pool for general work plus helper thread factories and single-thread
 * executors, all with readable thread names. Callers reach the manager through FACTORY and submit
 * runnables with submitTask. Rejected tasks are only logged by ThreadAbortPolicy.
 */
package com.vivo.base.player.base.manager;

import executor.ConfigManager;
import executor.FlexThreadPoolExecutor;
import executor.PriorityThreadPoolExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import player.logging.PlayerLogger;

import app.factory.InstanceFactory;

import app.log.PlayerLog;

public final class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";
    static final class ThreadPoolManagerFactory extends InstanceFactory {
        @Override
        public final Object create() {
            return new ThreadPoolManager();
        }
    }
    public static final ThreadPoolManagerFactory FACTORY = new ThreadPoolManagerFactory();

    /**
     * Names threads prefix plus a counter from 1, such as music-comm-1 then music-comm-2; the
     * counter is per factory.
     */
    public static final class NamedThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final String namePrefix;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public NamedThreadFactory(String inNamePrefix) {
            SecurityManager s = System.getSecurityManager();
            this.group = s != null?s.getThreadGroup():Thread.currentThread().getThreadGroup();
            // A null prefix becomes music-po-, and a missing trailing hyphen is added, so names
            // always read prefix-number.
            if(inNamePrefix == null) {
                this.namePrefix = "music-po-";
            } else if(inNamePrefix.endsWith("-")) {
                this.namePrefix = inNamePrefix;
            } else {
                this.namePrefix = inNamePrefix + "-";
            }
        }

        @Override
        public final Thread newThread(Runnable r) {
            // A stack size of 0 leaves the stack size to the runtime.
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to keep pool threads non-daemon at normal priority.
            if(t.isDaemon()) {
                t.setDaemon(false);
            }
            if(t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public final PriorityThreadPoolExecutor commExecutor;

    public ThreadPoolManager() {
        // Clamps processors minus one into 2..4: 8 processors give min(7, 4) = 4, 2 processors
        // give max(2, 1) = 2, so the pool has at least two threads.
        int corePoolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        // Core and maximum sizes are equal, so the pool has a fixed size and the 0 ms keep-alive
        // applies to no extra threads.
        int maxPoolSize = corePoolSize;
        ThreadFactory threadFactory = new NamedThreadFactory("music-comm-");
        this.commExecutor = new PriorityThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                0L,
                TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(),
                threadFactory);
        threadFactory = new NamedThreadFactory("music-sch-");
        new ScheduledThreadPoolExecutor(2, threadFactory);
        threadFactory = new NamedThreadFactory("music-net-");
        RejectedExecutionHandler policy = new ThreadAbortPolicy();
        new FlexThreadPoolExecutor(0,
                Integer.MAX_VALUE,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                threadFactory,
                policy);
        PlayerLog.info(TAG, "init(), corePoolSize=" + corePoolSize);
    }

    public static ThreadPoolManager getInstance() {
        return (ThreadPoolManager) FACTORY.get();
    }

    public static FlexThreadPoolExecutor createSingleThreadExecutor(String threadName) {
        ThreadFactory threadFactory = new NamedThreadFactory(threadName);
        RejectedExecutionHandler policy = new ThreadAbortPolicy();
        FlexThreadPoolExecutor executor = new FlexThreadPoolExecutor(
                1,
                1,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                threadFactory,
                policy);
        // Lets even the one core thread end when idle, so an unused executor does not hold a
        // thread.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static void logEmpty(String s) {
        // Appends a comma, two spaces and <Empty> to the message, and only when log control is
        // enabled.
        if (PlayerLog.logCtrlEnabled) {
            ((PlayerLogger) PlayerLogger.FACTORY.get()).log(TAG, s + ", " + ' ' + "<Empty>");
        }
    }

    public static final class ThreadAbortPolicy implements RejectedExecutionHandler {
        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            PlayerLog.error(TAG, "ThreadAbortPolicy-rejectedExecution(), " +
                    "thread abort because of out of queue, run@"
                    + (r instanceof ConfigManager ? ((ConfigManager) r).taskId : r.hashCode()));
        }
    }

    /**
     * Tasks go into the priority queue of commExecutor; the Future from submit is not returned.
     */
    public final void submitTask(Runnable r) {
        if (PlayerLog.logCtrlEnabled) {
            logEmpty("submit(), run@" + r.hashCode());
        }
        this.commExecutor.submit(r);
    }
}
