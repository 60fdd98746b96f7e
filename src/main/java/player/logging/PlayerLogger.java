/*
 * Collects log lines per tag and prints them later as debug output. log stamps each message with
 * its time and thread id and adds it to the tag's LogBuffer. It then posts a 30-second delayed
 * flush on the background worker's handler, and a buffer that would pass 2800 chars is flushed
 * first. flush swaps out the pending list under the buffer's lock and hands it to the shared
 * thread pool. There printLines joins the lines into one bracketed, comma-separated string and
 * prints it in chunks.
 */
package player.logging;

import android.util.SparseArray;

import com.vivo.base.player.base.manager.ThreadPoolManager;

import app.factory.InstanceFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.log.PlayerLog;

import vivo.util.VLog;

import worker.BackgroundWorker;
import worker.HandlerWorker;

public final class PlayerLogger {
    public static final InstanceFactory FACTORY = new InstanceFactory() {
        @Override
        public final Object create() {
            return new PlayerLogger();
        }
    };
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
    /**
     * One buffer per tag, keyed by the tag's hashCode and accessed only inside the synchronized
     * log method.
     */
    public final SparseArray<LogBuffer> buffers = new SparseArray<>();

    public static final class LogBuffer {
        /**
         * Chars in pending, compared with 2800 by log and reset to 0 by flush.
         */
        public long bufferedBytes;
        public final Runnable flushTask = () -> flush();
        /**
         * Set when a delayed flush is posted and cleared by flush, so a batch has at most one
         * posted task.
         */
        public boolean flushScheduled = false;
        public List<String> pending = new ArrayList<>();
        public final String tag;

        public LogBuffer(String tag) {
            this.tag = tag;
        }

        /**
         * A new list is swapped in before printing, so later entries fill a fresh batch while the
         * old one prints on the pool. Removing flushTask cancels the delayed post when the flush
         * was size-triggered.
         */
        public final synchronized void flush() {
            this.flushScheduled = false;
            final List<String> lines = this.pending;
            this.pending = new ArrayList<>();
            this.bufferedBytes = 0;
            ThreadPoolManager.getInstance().commExecutor.submit(() -> printLines(lines));
            HandlerWorker worker = (BackgroundWorker) BackgroundWorker.FACTORY.get();
            worker.handler.removeCallbacks(this.flushTask);
        }

        /**
         * Starts the worker thread if it is not alive before posting, and does nothing while a
         * flush is already pending.
         */
        public final synchronized void scheduleFlush() {
            if (!this.flushScheduled) {
                this.flushScheduled = true;
                HandlerWorker worker = (BackgroundWorker) BackgroundWorker.FACTORY.get();
                Thread thread = worker.thread;
                if (!thread.isAlive()) {
                    thread.start();
                }
                worker.handler.postDelayed(this.flushTask, 30000L);
            }
        }

        /**
         * Joins the non-null lines as [a,b]; setLength drops the trailing comma before the closing
         * bracket.
         */
        public final void printLines(List<String> list) {
            String chunk;
            if (!list.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (String line : list) {
                    if (line != null) {
                        sb.append(line);
                        sb.append(",");
                    }
                }
                sb.setLength(sb.length() - 1);
                sb.append("]");
                String joined = sb.toString();
                boolean enabled = PlayerLog.logCtrlEnabled;
                if (joined != null) {
                    String trimmed = joined.trim();
                    int length = trimmed.length();
                    int i = 0;
                    // Print in chunks of at most 3000 characters
                    while (i < length) {
                        // Example: 7000 chars print as 0-3000, 3000-6000 and 6000-7000; each chunk
                        // is trimmed again, so spaces at chunk edges are dropped.
                        if (trimmed.length() <= i + 3000) {
                            chunk = trimmed.substring(i);
                        } else {
                            chunk = trimmed.substring(i, i + 3000);
                        }
                        VLogGuard guard = VLogGuard.getInstance();
                        String logTag = "BasePlayer/" + this.tag;
                        String message = chunk.trim();
                        // An exception here is swallowed, so the remaining chunks still print.
                        try {
                            guard.logConfig.getClass();
                            VLog.d(logTag, message);
                        } catch (Exception ignored) {
                        }
                        i += 3000;
                    }
                }
            }
        }
    }

    /**
     * Each entry reads {HH:mm:ss.SSS tid:N detail:message}, with the time and thread taken at call
     * time, not at print time.
     */
    public final synchronized void log(String tag, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        int myTid = android.os.Process.myTid();
        StringBuilder sb = new StringBuilder("{");
        // SimpleDateFormat is not thread-safe
        synchronized (PlayerLogger.class) {
            sb.append(TIME_FORMAT.format(new Date(currentTimeMillis)) + " tid:" + myTid + " detail:" + message);
        }
        sb.append("}");
        String entry = sb.toString();
        // Tags with equal hash codes share the buffer made for the first of them, and their lines
        // print under that tag.
        int hashCode = tag.hashCode();
        LogBuffer logBuffer = this.buffers.get(hashCode);
        if (logBuffer == null) {
            logBuffer = new LogBuffer(tag);
            this.buffers.put(hashCode, logBuffer);
        }
        // If an ArrayIndexOutOfBoundsException is thrown in this block, the entry is dropped
        // without output.
        try {
            long length = entry.length();
            synchronized (logBuffer) {
                // Length is counted in chars; with 2500 buffered and a 400-char entry, 2900
                // exceeds 2800, so the old batch is flushed and the entry starts the next one,
                // which gets its own delayed flush.
                if (logBuffer.bufferedBytes + length > 2800) {
                    logBuffer.flush();
                }
                // Scheduling before adding keeps the new entry covered by a pending flush,
                // including right after a size-triggered flush has cleared flushScheduled.
                logBuffer.scheduleFlush();
                logBuffer.pending.add(entry);
                logBuffer.bufferedBytes += length;
            }
        } catch (ArrayIndexOutOfBoundsException ignored) {
        }
    }
}
