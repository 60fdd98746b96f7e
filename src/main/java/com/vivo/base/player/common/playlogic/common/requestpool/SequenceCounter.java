/*
 * Holds the single atomic long that RequestSequencer advances to issue request numbers.
 */
package com.vivo.base.player.common.playlogic.common.requestpool;

import java.util.concurrent.atomic.AtomicLong;

public final class SequenceCounter {
    public final AtomicLong value;

    public SequenceCounter(long initValue) {
        value = new AtomicLong(initValue);
    }
}
