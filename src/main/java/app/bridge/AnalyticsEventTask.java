/*
 * Sends one pooled event to analytics by converting it to an Android Bundle with
 * LauncherLogSink.toBundle and logging it under the event's name. Type 0 goes through the
 * tracker's own logEvent, and any other type logs directly on the tracker's analytics object.
 * Exceptions raised inside either try block are reported to Crashlytics, so a bad event does not
 * escape run.
 */
package app.bridge;

import android.os.Bundle;

import app.input.AnalyticsTracker;
import app.util.PooledBundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zentafen.three.game.LauncherLogSink;

public final class AnalyticsEventTask implements Runnable {

  // --- Instance Fields ---
  public final LauncherLogSink game;
  public final PooledBundle event;
  public final int type;

  // --- Constructors ---
  public AnalyticsEventTask(LauncherLogSink game, PooledBundle event, int type) {
    this.type = type;
    this.game = game;
    this.event = event;
  }

  // --- Interface Implementation ---
  @Override
  public final void run() {
    switch (type) {
      case 0:
        LauncherLogSink games = game;
        PooledBundle event = this.event;
        // getClass() only forces a NullPointerException when game is null; it sits outside the
        // try, so that case is not caught.
        games.getClass();
        try {
          String event2 = event.name;
          Bundle stream = LauncherLogSink.toBundle(event);
          AnalyticsTracker.getInstance2().logEvent(event2, stream);
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
        }
        break;
      default:
        games = game;
        event = this.event;
        games.getClass();
        try {
          String event3 = event.name;
          Bundle stream2 = LauncherLogSink.toBundle(event);
          // This path bypasses the tracker's logEvent method and calls its analytics field
          // directly.
          AnalyticsTracker.getInstance2().analytics.logEvent(event3, stream2);
        } catch (Exception e2) {
          FirebaseCrashlytics.getInstance().recordException(e2);
        }
    }
  }
}
