/*
 * Runs a gem's one-time effect, chosen by the gem's integer type, when the action runs, then frees
 * or hands on the pooled visited set. init stores the target cell, actor and visited set. For type
 * 2 inside the board it schedules a flagged cell, and it always retains the actor. perform later
 * releases that reference and the optional pivot's. A non-null pivot selects a branch that passes
 * the pivot to the effect code; otherwise the stored targetX and targetY are used. Each type
 * either returns visited to SetPool itself or passes it to the spawner or handler it calls.
 */
package app.action2;

import app.input.Assets;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

import app.bridge.GameSpeed;

import app.effect2.GemHitComponent;

import app.game.Tile;

import gem.Gem;

import app.effects2.BonusEffects;

import app.assets.SoundPlayer;

import app.util.Curve;

import effects3.AnimationStateHandler;
import effects3.EffectHandler;
import effects3.EffectTriggers;

import effects.EffectSpawner;

import fire.ParticleEffects;
import fire.SpreadAction;

import board.PieceSpawner;

import game.board.SetPool;

import grid.CellGrid;

import rules.UnitRules;

public final class ActorDispatchAction extends OneShotAction {
  /**
   * When non-null, selects the pivot branch of perform and is released once there.
   */
  public Gem pivot;
  public int targetX, targetY;
  public HashSet<Gem> visited;
  /**
   * Declares its own actor field, hiding the inherited Action.actor, so init, perform and reset
   * work on this gem rather than the actor the action is attached to.
   */
  public Gem actor;

  @Override
  public void perform() {
    // Releases the pivot's and actor's references before dispatch; the actor's matches the retain
    // taken in init.
    if (pivot != null) {
      pivot.releaseRef();
    }
    actor.releaseRef();
    // Clears flag 32 only for actors that UnitRules.appliesTo accepts.
    if (UnitRules.appliesTo(actor)) {
      actor.clearFlag(32);
    }

    // With a pivot the effects work relative to that gem; without one they use targetX and
    // targetY.
    if (pivot != null) {
      final HashSet<Gem> visited = this.visited;
      final Gem actor = this.actor;

      final int type = actor.type;
      switch (type) {
        case 1: {
          PieceSpawner.spawnMatched(actor, visited);
          break;
        }
        case 2:
        case 3: {
          EffectSpawner.spawnForObject(actor, visited);
          break;
        }

        case 4: {
          if (visited != null) {
            SetPool.release(visited);
          }
          ParticleEffects.playEffect(actor, pivot, false);
          break;
        }

        case 5: {
          if (visited != null) {
            SetPool.release(visited);
          }
          Tile cell = actor.cell;
          // Type 5 spawns the bonus using the pivot's type, where the no-pivot branch passes
          // targetY in that position.
          BonusEffects.spawn(pivot.type, 0, cell);
          break;
        }

        case 8: {
          if (visited != null) {
            SetPool.release(visited);
          }
          Assets.handleTypeEight(actor);
          break;
        }

        case 9: {
          if (visited != null) {
            SetPool.release(visited);
          }
          Assets.handleTypeNine(actor);
          break;
        }

        case 37: {
          if (visited != null) {
            SetPool.release(visited);
          }
          GemHitComponent.hitGem(actor);
          break;
        }

        // Types not matched above go through nested default switches: 18, then 19, then 20, and
        // last a handler looked up by type.
        default: {
          switch (type) {
            case 18: {
              if (visited != null) {
                SetPool.release(visited);
              }
              EffectTriggers.triggerMoveEffect(actor);
              break;
            }

            case 19: {
              if (visited != null) {
                SetPool.release(visited);
              }
              EffectTriggers.triggerSpawnEffect(actor);
              break;
            }

            default: {
              switch (type) {
                case 20: {
                  if (visited != null) {
                    SetPool.release(visited);
                  }
                  AnimationStateHandler.handleTypeTwenty(actor);
                  break;
                }

                default: {
                  // When no handler is registered for the type, visited is released in the else
                  // branch, so the pooled set is still returned.
                  EffectHandler effect = Assets.effectHandlerFor(type);
                  if (effect != null) {
                    //noinspection unchecked
                    effect.applyEffectFromSource(actor, pivot, visited);
                  } else {
                    if (visited != null) {
                      SetPool.release(visited);
                    }
                  }
                }
              }
            }
          }
        }
      }
    } else {
      final int targetX = this.targetX;
      final int targetY = this.targetY;
      final HashSet<Gem> visited = this.visited;
      final Gem actor = this.actor;

      final int type = actor.type;
      switch (type) {
        case 1: {
          PieceSpawner.spawnMatched(actor, visited);
          break;
        }
        case 2:
        case 3: {
          EffectSpawner.spawnForObject(actor, visited);
          break;
        }

        case 4: {
          if (visited != null) {
            SetPool.release(visited);
          }
          // Type 4 without a pivot obtains a pooled SpreadAction, starts it toward targetX,
          // targetY, adds it to the actor's board and plays a sound.
          final Curve[] curves = ParticleEffects.pathCurves;
          final SpreadAction spreadAction =
              Actions.action(SpreadAction.class);
          spreadAction.start(actor, targetX, targetY, false);
          //noinspection ConstantConditions
          actor.getBoard().addAction(spreadAction);
          SoundPlayer.playSound(55);
          break;
        }

        case 5: {
          if (visited != null) {
            SetPool.release(visited);
          }
          BonusEffects.spawn(targetY, 0, actor.cell);
          break;
        }

        case 8: {
          if (visited != null) {
            SetPool.release(visited);
          }
          Assets.handleTypeEight(actor);
          break;
        }

        case 9: {
          if (visited != null) {
            SetPool.release(visited);
          }
          Assets.handleTypeNine(actor);
          break;
        }

        case 37: {
          if (visited != null) {
            SetPool.release(visited);
          }
          GemHitComponent.hitGem(actor);
          break;
        }

        default: {
          switch (type) {
            case 18: {
              if (visited != null) {
                SetPool.release(visited);
              }
              EffectTriggers.triggerMoveEffect(actor);
              break;
            }

            case 19: {
              if (visited != null) {
                SetPool.release(visited);
              }
              EffectTriggers.triggerSpawnEffect(actor);
              break;
            }

            default: {
              switch (type) {
                case 20: {
                  if (visited != null) {
                    SetPool.release(visited);
                  }
                  AnimationStateHandler.handleTypeTwenty(actor);
                  break;
                }

                default: {
                  // Here the handler receives the coordinates instead of the pivot.
                  EffectHandler effect = Assets.effectHandlerFor(type);
                  if (effect != null) {
                    //noinspection unchecked
                    effect.applyEffect(targetX, targetY, actor, visited);
                  } else {
                    if (visited != null) {
                      SetPool.release(visited);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public void init(int targetX, int targetY, Gem actor, HashSet visited) {
    this.targetX = targetX;
    this.targetY = targetY;
    this.visited = visited;
    this.actor = actor;
    // Maps the actor's centre to a grid column and row; positions outside the board skip the
    // scheduling below.
    final int col = CellGrid.toColumn(actor.getCenterX());
    final int row = CellGrid.toRow(actor.getCenterY());

    if (actor.getBoard().isInsideBoard(col, row)) {
      final int type = actor.type;
      // Only type 2 schedules its cell, with a delay of 0.4f divided by the game speed, for
      // example 0.2 at speed 2.
      if (type == 2) {
        actor.getBoard().getCell(col, row).scheduleFlagged(
            0.4f / GameSpeed.getInstance().speed, false);
      }
    }
    actor.retain();
  }

  /**
   * super.reset clears the inherited actor, target and pool and calls restart, so done returns to
   * false before reuse.
   */
  @Override
  public void reset() {
    super.reset();
    pivot = null;
    actor = null;
    targetX = targetY = 0;
  }
}
