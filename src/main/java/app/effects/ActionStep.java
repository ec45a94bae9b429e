/*
 * Runs one of several deferred steps for a path-moving effect, picked by the mode fixed at
 * construction. Mode 0 scatters sprite particles around the moving actor. Mode 1 and every other
 * unmatched mode mark the move finished. Mode 2 takes a destination from the layered actor map in
 * PathEffects, builds a Catmull-Rom curve to it, and starts a spline move. That move ends by
 * running a new ActionStep with mode 3, which reaches the default branch and sets finished. Steps
 * are handed to Actions.run so each fires at its place in an action sequence.
 */
package app.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import actors.GameBoard;
import app.bridge.GameConstants;
import app.effect3.SpriteParticle;
import app.effects5.SplineMoveAction;
import app.game.TextureBank;
import app.game.Tile;
import rules.UnitRules;
import gem.Gem;

public final class ActionStep implements Runnable {

    public final PathEffects.PathMoveAction target;
    /**
     * Selects the branch in run(): 0 is the burst, 1 finishes, 2 retargets and launches; any other
     * value behaves like 1.
     */
    public final int mode;

    public ActionStep(PathEffects.PathMoveAction target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
        case 0:
            PathEffects.PathMoveAction source = this.target;
            Array<TextureRegion> regions = TextureBank.burstRegions;
            Actor emitter = source.getActor();
            // The burst centre is in board coordinates: the actor's horizontal centre (alignment
            // 1) and bottom edge, plus the effect offset, minus the board origin.
            float burstX = emitter.getX(1) + source.offset.x - GameBoard.getInstance().getX();
            float burstY = emitter.getY() + source.offset.y - GameBoard.getInstance().getY();
            // two rounds of every region, scattered around the emitter
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < regions.size; j++) {
                    // Each particle lands up to 15 units either way on each axis from the centre,
                    // so three regions give six particles over the two rounds.
                    SpriteParticle.create(regions.get(j), MathUtils.random(-15.0F, 15.0F) + burstX,
                            MathUtils.random(-15.0F, 15.0F) + burstY);
                }
            }
            break;
        case 1:
            this.target.finished = true;
            break;
        case 2:
            PathEffects.PathMoveAction pma = this.target;
            pma.checkCollision = true;
            Actor actor = null;
            // search the topmost layer for a target, dropping layers that run empty
            while (PathEffects.actorsByLayer.size() > 0) {
                // lastEntry is the highest layer key, so layers are searched from the top down.
                // Popping consumes candidates, so every actor checked here is gone from the shared
                // map for later searches.
                Array<Actor> actors = PathEffects.actorsByLayer.lastEntry().getValue();
                while (actors.size > 0) {
                    Actor ai = actors.pop();
                    if (ai instanceof Gem) {
                        Gem g = (Gem) ai;
                        // Gem rules in priority order: if the gem's cell has a nonzero upper type,
                        // the cell is chosen. Otherwise the gem is chosen if its type is
                        // targetable. Otherwise, when allowed, the search drops to a tile below.
                        if (g.cell != null && g.cell.upperType != 0) {
                            actor = g.cell;
                            break;
                        }
                        if (g.cell != null && !UnitRules.isNonTargetType(g.type)) {
                            actor = g;
                            break;
                        }
                        if (g.cell != null && !g.isReleasing() && UnitRules.canTargetBelow(g)) {
                            Tile t = g.cell.getBelow();
                            // Skips down past the run of active tiles under the gem and stops at
                            // the first inactive tile, at row 0, or at null. For example, with
                            // rows 3 and 2 active and row 1 inactive, starting from row 3, it
                            // stops at row 1.
                            while (t != null && t.row > 0 && t.active) {
                                t = t.getBelow();
                            }

                            // From the stopping tile, takes the first active tile further down. If
                            // none exists, actor stays null and popping goes on with the next
                            // candidate.
                            while (t != null) {
                                if (t.active) {
                                    actor = t;
                                    break;
                                }

                                t = t.getBelow();
                            }

                            if (actor != null) {
                                break;
                            }
                        }
                    } else if (ai instanceof Tile) {
                        actor = ai;
                        break;
                    }
                }

                if (actor != null) {
                    break;
                }

                // Nothing in the top layer qualified and it is now empty, so it is removed and the
                // next layer down is tried.
                PathEffects.actorsByLayer.pollLastEntry();
            }

            pma.sourceActor = actor;
            if (actor == null) {
                // With every layer exhausted, a random board cell becomes the source.
                pma.sourceActor = GameBoard.getInstance().findRandomCell();
            }

            // The check is on the exact Gem class. A gem's cell becomes the destination; anything
            // else is cast straight to Tile.
            if (pma.sourceActor.getClass() == Gem.class) {
                pma.toTile = ((Gem) pma.sourceActor).cell;
            } else {
                pma.toTile = (Tile) pma.sourceActor;
            }

            Actor target = pma.getActor();
            float targetValue = GameBoard.getInstance().getX() + pma.toTile.getX();
            float boardX = GameBoard.getInstance().getY() + pma.toTile.getY();
            // The control points are relative to the actor's current position, so v0 at the origin
            // is where the curve starts and v1 is the target tile offset.
            Vector2 v0 = new Vector2(0.0F, 0.0F);
            Vector2 v1 = new Vector2(targetValue - target.getX(),
                    androidx.appcompat.graphics.drawable.d.b(2.0F, boardX) - target.getY());
            Vector2 middle;
            Vector2 v2 = new Vector2(targetValue - target.getX(), GameConstants.referenceWidth);
            // Sets the end tangent control. The same column reuses v1. Otherwise the point lies
            // referenceWidth further out on the side of the target column, at half of v1's height.
            if (pma.toTile.column == pma.tile.column) {
                middle = v1;
            } else if (pma.toTile.column < pma.tile.column) {
                middle = new Vector2(v1.x - GameConstants.referenceWidth, v1.y / 2.0F);
            } else {
                middle = new Vector2(v1.x + GameConstants.referenceWidth, v1.y / 2.0F);
            }

            // In a non-continuous four-point Catmull-Rom spline, the curve runs from points[1]
            // (v0) to points[2] (v1). points[0] and points[3] only bend its start and end.
            pma.points = new Vector2[]{v2, v0, v1, middle};
            CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
            spline.set(pma.points, false);
            Vector2 outs = new Vector2();
            spline.derivativeAt(outs, 0.001F);
            float fangle = outs.angle();
            // Rotation minus 270 is wrapped into [0, 360) to compare with Vector2.angle(). For
            // example, rotation 200 gives -70, then 290.
            float angle = (pma.getActor().getRotation() - 270.0F) % 360.0F;
            if (angle < 0.0F) {
                angle += 360.0F;
            }
            // The step direction is fixed once: points[0].x moves by -5 per pass if the heading is
            // at or above the start angle, otherwise by +5.
            float n = angle >= fangle ? -5.0F : 5.0F;

            // shift the first control point until the path starts along the actor's heading
            while (Math.abs(fangle - angle) > 1.0F && (angle >= fangle) == (n < 0.0F)) {
                pma.points[0].x += n;
                spline.set(pma.points, false);
                spline.derivativeAt(outs, 1.0E-4F);
                fangle = outs.angle();
            }

            SplineMoveAction spa = SplineMoveAction.along(pma.points, true);
            spa.setDuration(0.7F);
            // The 270-degree rotation offset matches the 270 subtracted from the rotation above.
            spa.rotationOffset = 270.0F;
            spa.setInterpolation(Interpolation.sineOut);
            // The sequence is stored on the move. Its last step is an ActionStep with mode 3,
            // which reaches the default branch and sets finished.
            pma.pendingSequence = Actions.sequence(spa, Actions.run(new ActionStep(pma, 3)));
            pma.getActor().addAction(pma.pendingSequence);
            break;
        default:
            this.target.finished = true;
        }
    }
}
