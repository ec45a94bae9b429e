package com.applovin.exoplayer2.a;

import com.badlogic.gdx.math.MathUtils;

import app.screen.GameScreen;
import gem.Gem;

/**
 * The arrival callback of an end-of-level bonus trail: the gem it reaches becomes a bonus gem and
 * the move it was paid with is scored.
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
        gem.setType(MathUtils.randomBoolean() ? 2 : 3);
        GameScreen.instance.addScore(value);
    }
}
