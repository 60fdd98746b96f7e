/*
 * Wraps a task payload with its scheduled time, priority, creation timestamp, song extra, music
 * type and cache flag, and orders these entries for a delay queue. The earliest scheduled time
 * sorts first. When scheduled times tie, the higher priority wins, and when priorities also tie,
 * the later timestamp wins.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

import com.vivo.base.player.common.playlogic.common.entities.RemoteBaseSong;
import com.vivo.base.player.playlogic.common.entities.MusicType;

/**用于延迟任务队列*/
public final class RequestPriorityDelayTask<T> implements Comparable<RequestPriorityDelayTask<T>> {
    public final long mScheduledAt;
    /**
     * Not final, so it can change after construction. Among tasks with equal scheduled time, a
     * larger value sorts earlier.
     */
    public long mPriority;
    public final T mTask;
    public final MusicType musicType;
    public final RemoteBaseSong mExtra;
    public final long mTaskTimestamp;
    public boolean mClearCache;

    public RequestPriorityDelayTask(long scheduledAt, long priority, long timestamp,
                                    RemoteBaseSong extra, MusicType musicType,
                                    T task, boolean clearCache) {
        mScheduledAt = scheduledAt;
        mPriority = priority;
        this.musicType = musicType;
        mTask = task;
        mExtra = extra;
        mTaskTimestamp = timestamp;
        mClearCache = clearCache;
    }


    @Override
    public int compareTo(RequestPriorityDelayTask<T> another) {
        //返回值：-1更优先；1更劣先；0随便
        long timeDiff = mScheduledAt - another.mScheduledAt;
        // The operands are reversed on purpose: a larger priority on this task gives a negative
        // difference, so it sorts first. For example, priorities 5 against 3 give 3 - 5 = -2. The
        // timestamp difference works the same way, putting the later timestamp first.
        long priorityDiff = another.mPriority - mPriority;
        long timestampDiff = another.mTaskTimestamp - mTaskTimestamp;

        // 如果时延相同，先比较优先级，再比较时间戳
        long value = timeDiff == 0 ?
                (priorityDiff != 0 ? priorityDiff : timestampDiff)
                : timeDiff;
        return (int) value;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !RequestPriorityDelayTask.class.equals(o.getClass())) {
            return false;
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XOR-ing its high and low 32 bits. The three results are
        // then combined with multiplier 31, in the order scheduled time, timestamp, priority.
        int iScheduledAt = (int) (mScheduledAt ^ (mScheduledAt >>> 32));
        int hash = 31 * 31 + iScheduledAt;
        int iTaskTimestamp = (int) (mTaskTimestamp ^ (mTaskTimestamp >>> 32));
        hash = 31 * hash + iTaskTimestamp;
        int iPriority = (int) (mPriority ^ (mPriority >>> 32));
        hash = 31 * hash + iPriority;
        return hash;
    }

    @Override
    public String toString() {
        return "RequestPriorityDelayTask{" +
                "mScheduledAt=" + mScheduledAt +
                ", mPriority=" + mPriority +
                ", mTask=" + mTask +
                ", mExtra=" + mExtra +
                ", mTaskTimestamp=" + mTaskTimestamp +
                ", mClearCache=" + mClearCache +
                '}';
    }
}
