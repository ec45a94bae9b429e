/*
 * Builds a move action only when called. badgeCenter maps the badge's centre from its own space
 * through stage space into the space of the gem's parent. call then subtracts half the gem's size,
 * so the gem's centre, not its corner, lands on the badge.
 */
package com.google.firebase.installations;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.actions.CollectAnimator;
import gem.Gem;

import java.util.concurrent.Callable;

/**
 * Builds the flight of one collected gem to its badge in the reward bar (kind 3).
 */
public final class b implements Callable<Action> {
    public final Gem gem;
    public final int kind;

    public b(Gem gem, int kind) {
        this.gem = gem;
        this.kind = kind;
    }

    /** The badge's centre in the coordinates of the gem's parent. */
    public static Vector2 badgeCenter(Gem gem) {
        Actor badge = CollectAnimator.getTargetOf(gem);
        // A new Vector2 is made here, converted in place and returned, so each call gives the
        // caller a fresh vector it may keep.
        Vector2 center = badge.localToStageCoordinates(new Vector2(badge.getWidth() / 2, badge.getHeight() / 2));
        return gem.getParent().stageToLocalCoordinates(center);
    }

    @Override
    public final Action call() {
        Vector2 target = badgeCenter(gem);
        return Actions.moveTo(target.x - gem.getWidth() / 2, target.y - gem.getHeight() / 2, 0.6f, Interpolation.sineIn);
    }
}
