/*
 * Sends analytics and crash reports through one replaceable static tracker; the default
 * implementation only writes each call to the application log, prints stack traces for exceptions,
 * and drops batches and user properties.
 */
package com.zentafen.three.game;

import com.badlogic.gdx.Gdx;

import app.effect.StringConcat;

import app.util.PooledBundle;

public final class Analytics
{
    /**
     * Every static caller goes through this field, so assigning a different AnalyticsTracker
     * redirects all event, exception and revenue calls at once.
     */
    public static AnalyticsTracker instance = new LoggingAnalytics();

    public static void logException(Throwable e) {
        instance.recordException(e);
    }

    public static final class LoggingAnalytics implements AnalyticsTracker {
        @Override
        public final void setUserId(String userId) {
            Gdx.app.log("Firebase", "mockup setting user id: " + userId);
        }

        @Override
        public final void trackEvent(PooledBundle bundle) {
            // bundle.name must already hold the event name; MatchGame.trackEventWithParams sets it
            // before calling in.
            Gdx.app.log("Firebase", StringConcat.newBuilder("mockup sending event: ").append(bundle.name).append(" with params: ").append(bundle.toString()).toString());
        }

        @Override
        public final void recordException(Throwable th) {
            Gdx.app.log("Firebase", StringConcat.newBuilder("mockup recording crashLytics exception: ").append(th.getMessage()).toString());
            // The stack trace is printed after the log line because getMessage may be null and
            // carries no trace.
            th.printStackTrace();
        }

        @Override
        public final void logMessage(String message) {
            Gdx.app.log("Firebase", "mockup logging crashLytics message: " + message);
        }

        @Override
        public final void trackAdRevenueEvent(PooledBundle bundle) {
            Gdx.app.log("Firebase", StringConcat.newBuilder("mockup sending ads LTV event: ").append(bundle.toString()).toString());
        }

        @Override
        public final void trackBatch(PooledBundle... bundles) {
        }

        @Override
        public final void setUserProperties(String[]... userProperties) {
        }
    }

    public interface AnalyticsTracker {
        void setUserId(String userId);

        void trackBatch(PooledBundle... bundles);

        void trackEvent(PooledBundle bundle);

        void setUserProperties(String[]... strArr);

        void recordException(Throwable th);

        void logMessage(String message);

        void trackAdRevenueEvent(PooledBundle bundle);
    }
}
