/*
 * Physics rule whose answers are chosen by a fixed kind code in switch statements. Some cases read
 * the gem's behavior component, which is cast to a kind-specific type, or the board singleton's
 * doubleBomb flag.
 */
package rules;

import physics.Physics;

import actors.GameBoard;
import app.effect2.EffectHolder;
import app.effect2.GemTile;
import app.effect2.PulseEffect;
import gem.Gem;

public final class TypeRule extends Physics {

    public final int kind;

    public TypeRule(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean matches(Gem gem) {
        switch (kind) {
            case 0:
            case 2:
                return true;
            case 3:
                return gem.type == 5;
            default:
                return false;
        }
    }

    @Override
    public final boolean acceptsMove(Gem gem, int velocity) {
        switch (kind) {
            case 1:
            case 5:
                return true;
            case 0:
            case 2:
            case 3:
            case 4:
                return false;
            default:
                // Any kind outside 0 to 5 requires a GemTile behavior and accepts only at stage 1.
                return ((GemTile) gem.behavior).stage == 1;
        }
    }

    @Override
    public final boolean alwaysTrue() {
        return true;
    }

    @Override
    public final boolean canMove(Gem gem) {
        switch (kind) {
            case 0:
                // Kind 0 can move unless doubleBomb is set and the gem's PulseEffect has started.
                return !(GameBoard.getInstance().doubleBomb && ((PulseEffect) gem.behavior).started);
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean isActive() {
        switch (kind) {
            case 0:
                return GameBoard.getInstance().doubleBomb;
            case 3:
            case 2:
                return false;
        }
        // Kinds 1, 4, 5 and any other uncovered code are active.
        return true;
    }

    @Override
    public final boolean allowsEntry(Gem gem) {
        switch (kind) {
            case 5:
                return false;
            case 4:
                // Kind 4 allows entry while the EffectHolder layer is below 3, so layer 2 is
                // allowed and layer 3 is refused.
                return isFull(gem);
        }
        return true;
    }

    @Override
    public final boolean isFull(Gem gem) {
        switch (kind) {
            case 5:
                return false;
            case 4:
                return ((EffectHolder) gem.behavior).layer < 3;
        }
        return true;
    }


}
