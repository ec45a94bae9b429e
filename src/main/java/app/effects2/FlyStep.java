/*
 * Runnable queued inside a FlyAction's sequences, where mode selects the step it performs. Mode 0
 * ends the first leg: it takes a target from the flight's slots map, claims its tile in
 * BonusEffects.activeTargets, then builds and starts the second spline and stores it as
 * pendingAction. Mode 1 sets returning so FlyAction.act can end, and any other mode calls finish.
 */
package app.effects2;

import androidx.appcompat.graphics.drawable.d;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import actors.GameBoard;

import app.bridge.GameConstants;
import app.level2.LevelManager;

import app.effects5.SplineMoveAction;

import app.game.Tile;

import rules.UnitRules;

import gem.Gem;

public final class FlyStep implements Runnable {

    public final int mode;
    public final BonusEffects.FlyAction flight;

    public FlyStep(BonusEffects.FlyAction flight, int mode) {
        this.mode = mode;
        this.flight = flight;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                flight.searching = true;
                TreeMap<Integer, Array<Actor>> slots = flight.slots;
                HashSet set = BonusEffects.activeTargets;
                Actor tmp = null;

                // Walks the slots from the highest key down and stops at the first free target.
                search:
                while (true) {
                    // When every slot is used up, tmp is null and a random cell is used instead.
                    if (slots.size() <= 0) {
                        tmp = null;
                        break;
                    }
                    Map.Entry<Integer, Array<Actor>> e = slots.lastEntry();
                    int k = e.getKey();
                    Array<Actor> actors = e.getValue();

                    while (true) {
                        if (actors.size <= 0) {
                            slots.pollLastEntry();
                            continue search;
                        }

                        // pop removes the candidate from the shared map, so neither a chosen nor a
                        // rejected actor is offered again to this spawn's other flights.
                        Actor a = actors.pop();
                        if (a instanceof Gem) {
                            Gem gem = (Gem) a;
                            tmp = gem;
                            if (!BonusEffects.activeTargets.contains(gem.cell)) {
                                // A gem whose cell has an upper layer makes the cell the target,
                                // but only while the gem is neither releasing nor moving.
                                // Otherwise a gem of a non-blocked type is taken itself.
                                if (gem.cell != null && (gem.cell.upperType != 0 && !gem.isReleasing() && !gem.isMoving())) {
                                    tmp = gem.cell;
                                    break search;
                                } else if (gem.cell != null && !UnitRules.isBlockedType(gem.type)) {
                                    break search;
                                }
                            }
                        } else if (a instanceof Tile) {
                            tmp = a;
                            Tile tmp2 = (Tile) a;
                            // A tile qualifies only if it has an upper layer or nonzero
                            // underFlags.
                            if (!BonusEffects.activeTargets.contains(tmp2) && (tmp2.hasUpper() || tmp2.underFlags != 0)) {
                                break search;
                            }
                        }
                    }
                }

                flight.target = tmp;


                if (flight.target == null) {
                    flight.target = GameBoard.getInstance().findRandomCell();
                }

                // A gem target resolves to its cell, so hitTarget is the tile that is tested and
                // hit.
                if (flight.target instanceof Gem) {
                    flight.hitTarget = ((Gem) flight.target).cell;
                } else {
                    flight.hitTarget = (Tile) flight.target;
                }

                // Claimed before the second leg starts, so searches made in the meantime skip it
                // until finish removes it.
                BonusEffects.activeTargets.add(flight.hitTarget);


                Actor tip = flight.getActor();

                float targetX = GameBoard.getInstance().getX() + flight.hitTarget.getX();
                float targetY = GameBoard.getInstance().getY() + flight.hitTarget.getY();

                // Offsets from the actor: a is the start and b is the target tile. c, at the
                // target's x and one cell up, shapes the start, and d shapes the end.
                Vector2 a = new Vector2(0, 0);
                // In this line d still names the imported class, because the local d is declared
                // below.
                Vector2 b = new Vector2(targetX - tip.getX(), d.b(2.0F, targetY) - tip.getY());
                Vector2 c = new Vector2(targetX - tip.getX(), LevelManager.getCellScale());
                // In the corner's column, d equals b. Otherwise d lies one cell farther from the
                // corner's column, at half b's height.
                Vector2 d = (flight.hitTarget.column == flight.destination.column) ? b :
                        ((flight.hitTarget.column < flight.destination.column) ?
                                new Vector2(b.x - LevelManager.getCellScale(), b.y / 2) :
                                new Vector2(b.x + LevelManager.getCellScale(), b.y / 2)
                        );
                flight.path = new Vector2[]{c, a, b, d};

                // Shift the first control point until the path starts along the actor's current heading.
                CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
                spline.set(flight.path, false);

                Vector2 tmp2 = new Vector2();
                spline.derivativeAt(tmp2, 0.001f);
                float cfRot = tmp2.angle();


                // Undoes the 270 rotation offset to get a tangent angle in 0-360, as angle()
                // gives: for example, a rotation of 300 gives 30.
                float targetRot = ((flight.getActor().getRotation() - 270) % 360 + 360) % 360;
                float tmj = 5f;

                // If the start tangent is below the target angle, c moves left by 5 each pass,
                // otherwise right.
                if (targetRot >= cfRot)
                    tmj = -5f;

                // Each step turns the start tangent toward the target, by up to a few degrees, so
                // the loop also ends once the tangent has passed it.
                boolean below = cfRot < targetRot;
                while (Math.abs(cfRot - targetRot) > 1 && (cfRot < targetRot) == below) {
                    flight.path[0].x += tmj;
                    spline.set(flight.path, false);
                    spline.derivativeAt(tmp2, 0.0001f);
                    cfRot = tmp2.angle();
                }


                // This is a 0.7-second sineOut move with the same 270 offset. If the tip reaches
                // the tile first, FlyAction.act cancels this sequence.
                SplineMoveAction nextMove2 = SplineMoveAction.along(flight.path, true);
                nextMove2.setDuration(.7f);
                nextMove2.rotationOffset = 270;
                nextMove2.setInterpolation(Interpolation.sineOut);


                flight.pendingAction = Actions.sequence(
                        nextMove2,
                        Actions.run(new FlyStep(flight, 2))
                );


                flight.getActor().addAction(flight.pendingAction);

                break;
            // Queued by finish after the hit effects.
            case 1:
                flight.returning = true;

                break;
            // Reached through mode 2 when the second leg ends without an earlier hit.
            default:
                flight.finish();

                break;
        }
    }

}
