package com.vivo.base.player.common.playlogic.common;

import java.util.Arrays;

/**
 * Retry counter configured by a policy string "max_retries=N, d1, d2, ...": at most N retries,
 * the k-th waiting dk ms (the last delay repeats when the list is shorter).
 */
public class RetryPolicy {
    public int retryCount;
    private int maxRetries;
    private long[] delays = new long[0];

    /**
     * Parts that are not numbers are ignored.
     */
    public final void parse(String policy) {
        // policy must not be null. A max_retries part that fails to parse leaves the previous
        // limit.
        String[] parts = policy.split(",");
        long[] parsed = new long[parts.length];
        int count = 0;
        for (String part : parts) {
            String value = part.trim();
            try {
                if (value.startsWith("max_retries=")) {
                    maxRetries = Integer.parseInt(value.substring("max_retries=".length()).trim());
                } else {
                    parsed[count++] = Long.parseLong(value);
                }
            } catch (NumberFormatException e) {
                // not part of the policy
            }
        }
        // Example: the pool's policy gives a limit of 3 and delays 500, 500, 1000. retryCount is
        // not reset here.
        delays = Arrays.copyOf(parsed, count);
    }

    public final boolean canRetry() {
        return retryCount < maxRetries;
    }

    public final void nextRetry() {
        retryCount++;
    }

    /**
     * Delay before the retry just counted; 0 without delays.
     */
    public final long getDelay() {
        if (delays.length == 0) {
            return 0L;
        }
        // Before any nextRetry the first delay is used; retries past the list reuse the last one.
        return delays[Math.max(0, Math.min(retryCount - 1, delays.length - 1))];
    }
}
