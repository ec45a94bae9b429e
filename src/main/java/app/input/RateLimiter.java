/*
 * Hands out ids from a static IdPool while enabled; while disabled, nextToken empties the pool and
 * returns 0. nextToken and addTokens call getBackend when the pool has no ids, and getBackend
 * creates the DefaultLimiterBackend on first use.
 */
package app.input;

import app.util.IdPool;

public final class RateLimiter {
    public static RateLimiter.DefaultLimiterBackend limiterBackend;
    public static IdPool limiter = new IdPool();
    public static boolean enabled = false;

    public static int nextToken() {
        if (!enabled) {
            // Clears the pool on every call while disabled, so ids acquired earlier are dropped.
            limiter.clear();
            return 0;
        } else {
            if (!limiter.hasIds()) {
                // only makes sure the backend exists
                getBackend();
            }

            return limiter.acquireId();
        }
    }

    public static void addTokens(int id) {
        // Releases the id whether or not the limiter is enabled.
        limiter.releaseId(id);
        if (enabled && !limiter.hasIds()) {
            getBackend();
        }

    }

    public static RateLimiter.LimiterBackend getBackend() {
        // Created on the first call and reused after that.
        if (limiterBackend == null) {
            limiterBackend = new DefaultLimiterBackend();
        }

        return limiterBackend;
    }

    public interface LimiterBackend {
    }

    public static final class DefaultLimiterBackend implements RateLimiter.LimiterBackend {
    }
}
