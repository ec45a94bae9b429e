/*
 * Physics rule that accepts a move when the gem's CountdownComponent has elapsed zero or a target
 * equal to velocity, or when velocity is 7.
 */
package rules;

import physics.Physics;

import app.effect2.CountdownComponent;
import gem.Gem;

public final class ShapeRule extends Physics {

    @Override
    public final boolean acceptsMove(Gem gem, int velocity) {
        CountdownComponent cc = (CountdownComponent) gem.behavior;
        return cc.elapsed == 0 || cc.target == velocity || velocity == 7;
    }

}
