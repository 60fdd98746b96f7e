package executor;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task as the priority pool queues it. Its PriorityBlockingQueue can only hold comparable
 * tasks; these compare by taskId, so queued tasks run in the order they were handed in.
 */
public final class ConfigManager<V> extends FutureTask<V> implements Comparable<ConfigManager<?>> {
    private static final AtomicLong NEXT_TASK_ID = new AtomicLong();
    /**
     * Set when the task is built, not when it is executed, so queue order is creation order. Ids
     * never repeat, so compareTo never ties.
     */
    public final long taskId = NEXT_TASK_ID.getAndIncrement();

    public ConfigManager(Runnable runnable, V result) {
        super(runnable, result);
    }

    @Override
    public int compareTo(ConfigManager<?> other) {
        return Long.compare(this.taskId, other.taskId);
    }
}
