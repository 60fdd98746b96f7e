package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool over a priority queue: every task it is given is wrapped in a comparable
 * {@link ConfigManager} before it reaches the queue.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // Ordering by taskId holds only if workQueue orders by compareTo, as a
        // PriorityBlockingQueue does.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Tasks that are already wrapped keep their id. submit() wraps its own FutureTask and
        // calls here, so that FutureTask is wrapped again. A null command throws.
        super.execute(command instanceof ConfigManager ? command : new ConfigManager<>(command, null));
    }
}
