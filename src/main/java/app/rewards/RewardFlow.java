/*
 * A static hook run when a rewarded reward completes; it only resets SessionTimer.
 */
package app.rewards;

import app.bridge.SessionTimer;

/**
 * The end of a rewarded-video reward on the victory screen.
 */
public final class RewardFlow {

    /** The reward is granted: the ad session clock starts over, so no interstitial follows it at once. */
    public static void complete() {
        SessionTimer.reset();
    }
}
