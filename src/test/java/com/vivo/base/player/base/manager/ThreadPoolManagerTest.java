/*
 * Exercises ThreadPoolManager's common pool and its single-thread executor, and the batching in
 * PlayerLogger, whose prints are read back through Robolectric's ShadowLog.
 */
package com.vivo.base.player.base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import executor.FlexThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import player.logging.PlayerLogger;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadPoolManagerTest {

    @Test
    public void priorityPoolQueuesMoreTasksThanItHasThreads() throws Exception {
        ThreadPoolManager manager = ThreadPoolManager.getInstance();
        // Three times the core size leaves more tasks than threads while all of them wait on the
        // gate; with a core size of 4, 12 tasks are submitted.
        int tasks = manager.commExecutor.getCorePoolSize() * 3;
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(tasks);
        for (int i = 0; i < tasks; i++) {
            manager.submitTask(() -> {
                try {
                    gate.await();
                } catch (InterruptedException ignored) {
                }
                done.countDown();
            });
        }
        // This is checked before the gate opens, while every running task is still blocked, so the
        // queue still holds what the busy threads could not take.
        assertTrue(manager.commExecutor.getQueue().size() > 0);
        gate.countDown();
        // Opening the gate must let every task finish within the timeout, queued ones included.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void rejectedTaskIsDroppedWithoutException() {
        FlexThreadPoolExecutor executor = ThreadPoolManager.createSingleThreadExecutor("test");
        // A shut-down executor rejects new work; the test expects that rejection to be absorbed
        // rather than thrown, and no task to complete.
        executor.shutdown();
        executor.execute(() -> { });
        assertEquals(0, executor.getCompletedTaskCount());
    }

    @Test
    public void loggerPrintsABatchOnThePoolOnceItNears2800Chars() throws Exception {
        PlayerLogger logger = (PlayerLogger) PlayerLogger.FACTORY.get();
        // Three 1000-character entries are logged: the first two fit under the limit and the third
        // overflows it, so the first batch prints with two detail entries.
        String line = new String(new char[1000]).replace('\0', 'x');
        for (int i = 0; i < 3; i++) {
            logger.log("BatchTest", line);
        }
        long deadline = System.currentTimeMillis() + 10000;
        List<ShadowLog.LogItem> printed = ShadowLog.getLogsForTag("BasePlayer/BatchTest");
        // The print happens on another thread, so the log is polled for up to 10 seconds instead
        // of being read once.
        while (printed.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            printed = ShadowLog.getLogsForTag("BasePlayer/BatchTest");
        }
        assertEquals(1, printed.size());
        // split yields one more piece than there are markers, hence the minus one.
        assertEquals(2, printed.get(0).msg.split("detail:").length - 1);
    }

    @Test
    public void loggerPrintsTheEntryThatStartedANewBatch30SecondsLater() throws Exception {
        PlayerLogger logger = (PlayerLogger) PlayerLogger.FACTORY.get();
        // Two 2000-character entries cannot share one batch.
        String line = new String(new char[2000]).replace('\0', 'x');
        logger.log("LateTest", line);
        // Overflows the first batch: that one prints now, this one starts the next.
        logger.log("LateTest", line);
        // Moving the main looper's clock 31 seconds forward lets the delayed print of the second
        // batch come due.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        long deadline = System.currentTimeMillis() + 10000;
        List<ShadowLog.LogItem> printed = ShadowLog.getLogsForTag("BasePlayer/LateTest");
        while (printed.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            printed = ShadowLog.getLogsForTag("BasePlayer/LateTest");
        }
        assertEquals(2, printed.size());
    }
}
