/*
 * A ThreadPoolExecutor whose keep-alive is fixed at 60 of the caller's time unit; core threads
 * stay alive unless allowCoreThreadTimeOut is set.
 */
package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool whose idle threads end after {@link #KEEP_ALIVE_TIME} of the given unit.
 */
public class FlexThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Only the number is fixed: with TimeUnit.SECONDS it means a minute, with MILLISECONDS sixty
     * milliseconds.
     */
    public static final long KEEP_ALIVE_TIME = 60L;

    public FlexThreadPoolExecutor(int corePoolSize, int maximumPoolSize, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, KEEP_ALIVE_TIME, unit, workQueue, threadFactory, handler);
    }
}
