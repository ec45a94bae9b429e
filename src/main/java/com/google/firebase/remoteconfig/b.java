/*
 * Produces a two-stage move when called. The gem first glides for 0.2 seconds to the mean
 * bottom-left position of the combo's actors. It then flies for 0.6 seconds until its centre meets
 * the badge centre from the installations b helper.
 */
package com.google.firebase.remoteconfig;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import gem.Gem;

import java.util.concurrent.Callable;

/**
 * Builds the flight of a gem of a combo (kind 2): it gathers at the centre of the combo's gems,
 * then flies to its badge in the reward bar.
 */
public final class b implements Callable<Action> {
    public final int kind;
    public final Array<? extends Actor> comboGems;
    public final Gem gem;

    public b(int kind, Array<? extends Actor> comboGems, Gem gem) {
        this.kind = kind;
        this.comboGems = comboGems;
        this.gem = gem;
    }

    @Override
    public final Action call() {
        float x = 0, y = 0;
        // By index: the caller (BoardScanner.removeMatch) is iterating the same Array.
        for (int i = 0; i < comboGems.size; i++) {
            Actor actor = comboGems.get(i);
            x += actor.getX();
            y += actor.getY();
        }
        // A mean of positions: actors at x 0, 100 and 200 give 100. An empty array gives 0 / 0,
        // which is NaN in float.
        x /= comboGems.size;
        y /= comboGems.size;
        // The badge position is read when call runs, not when the object is built, so it follows
        // the layout at flight time.
        Vector2 target = com.google.firebase.installations.b.badgeCenter(gem);
        return Actions.sequence(
                Actions.moveTo(x, y, 0.2f, Interpolation.fade),
                Actions.moveTo(target.x - gem.getWidth() / 2, target.y - gem.getHeight() / 2, 0.6f, Interpolation.sineIn));
    }
}
