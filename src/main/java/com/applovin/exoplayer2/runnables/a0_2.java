/*
 * Carries a target object and a long value into a Runnable that performs one of two deferred
 * steps; run switches on kind and casts target to the type that step needs. The two constructors
 * take the same parameter types in a different order, which is the only thing that tells the
 * overloads apart.
 */
package com.applovin.exoplayer2.runnables;

import com.google.android.gms.ads.AdValue;
import com.zentafen.three.game.MatchGame;

import app.telnevo.TelneVoPopup2;

/**
 * One Runnable for two steps that take a long value; kind picks the step.
 */
public final class a0_2 implements Runnable {
    public final Object target;
    public final long value;
    public final int kind;

    /** Kind 3: value is an ad's paid amount in micros, target its AdValue. */
    public a0_2(long value, Object target, int kind) {
        this.value = value;
        this.target = target;
        this.kind = kind;
    }

    /** Kind 2: target is the popup whose countdown of value ms has run out. */
    public a0_2(Object target, long value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only 2 is tested. Every other kind, not just 3, takes the default branch, which casts
        // target to AdValue and throws ClassCastException for any other target.
        switch (kind) {
            // 2, the race countdown of TelneVoPopup2 is over: the popup swaps to its finish popup.
            case 2:
                ((TelneVoPopup2) target).closePending = true;
                break;
            // 3, a paid ad event, on the game thread: the revenue is added to the player's total.
            default:
                // The value is passed on in micros, unchanged. The currency code is read from the
                // same AdValue, so the amount and its currency always come from one event.
                MatchGame.getGameData().trackAdRevenue(value, ((AdValue) target).getCurrencyCode());
                break;
        }
    }
}
