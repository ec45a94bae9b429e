/*
 * Carries a trail id, its owning bonus and its target gem. a() applies the trail's result and
 * hands the id back.
 */
package com.applovin.exoplayer2.a;

import com.badlogic.gdx.math.MathUtils;

import app.level.GameState;
import gem.Gem;
import physics.Physics;

/**
 * The arrival callback of an end-of-level bonus trail: the gem it reaches becomes a line gem, the
 * move it was paid with scores 1000 (as a skipped bonus does) and the trail's id goes back to the
 * end bonus (a GameState), which waits for all its ids before its next phase.
 */
public final class l_2 {
    public final int value;
    public final Object bonus;
    public final Gem gem;

    public l_2(int value, Object bonus, Gem gem) {
        this.value = value;
        this.bonus = bonus;
        this.gem = gem;
    }

    /** Called by TrailActor when the trail reaches its end, or at once when the bonus is skipped. */
    public final void a() {
        // Picks type 2 or 3 with equal odds.
        gem.setType(MathUtils.randomBoolean() ? 2 : 3);
        // A flat 1000 for every trail; value serves only as the id to release.
        Physics.addScore(1000);
        ((GameState) bonus).buffer.releaseId(value);
    }
}
