/*
 * Hands out request numbers from one shared counter. The counter starts at a random value in
 * [2000, 4000) and rises by one per call; getAndIncrement makes the first call return that start
 * value.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

/**
 * 生成递增的请求序号，起始值为 2000~4000 之间的随机数。
 * 每次想要获取请求号，调用 RequestSequencer.nextSequence()
 */

public final class RequestSequencer {
    public static final SequenceCounter counter =
            new SequenceCounter(2000L + (long) (Math.random() * 2000d));

    public synchronized static long nextSequence() {
        long value;
        synchronized (counter) {
            value = counter.value.getAndIncrement();
        }
        return value;
    }
}
