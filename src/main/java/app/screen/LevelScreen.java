/*
 * Runs one level of a tile-matching game on top of GameScreen: each frame, updateGame moves the
 * level through the integer state field, and the other methods set that state from outside.
 * updateGame first feeds queued cauldrons with triples of gems or empty tiles. Then, unless the
 * level is abandoned or finished, it counts down time, plays the rising-gem phase (state 12) and
 * detects the end of the level (LevelStats.flagD); on a win it turns leftover moves or time into
 * bonus hits through states 7, 8 and 9 before onLevelWon. bindInput builds the board from
 * LevelManager.instance.cellValues, draws its background and borders into BlurOverlay's frame
 * buffer and sets up the gem spawner's columns. restartLevel calls resetLevelStats, which refills
 * the static LevelStats counters and goal maps that updateGame reads, then bindInput, then the
 * subclass's startLevel, in that order. Most state is static and shared: LevelStats,
 * LevelManager.instance, GameBoard.getInstance() and GameScreen.instance.
 */
package app.screen;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.assets.Task2;
import physics.Physics;
import app.assets.SoundPlayer;
import actors.BoardListener;
import actors.GameBoard;
import actors.GridOverlay;
import boosters.BoosterFlags;
import boosters.Boosters;
import cache.SharedCache;
import app.pool.NodeList;
import app.experiment.ExperimentHandler;
import app.level.PathSegment;
import app.level.GameState;
import flow.FlowController;
import app.match3.HintFinder;
import gem.Gem;
import stage.ShakeState;
import app.game.ui.UpperPanel;
import game.victory.VictoryEffects;
import evrarix.EvraRix;
import evrarix.RemoveActorTask;
import grid.CellGrid;
import app.level2.LevelManager;
import app.board2.Component;
import app.board2.Corners;
import app.input.Assets;
import logic.WinGate;
import skeleton.OpcodeMap;
import trail.TrailActor;
import app.effects.EffectActions;
import rules.UnitRules;
import session.SessionState;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.shop.BoosterPackCatalog;
import fall.GemBoard;
import app.progress.LevelStats;
import tasks.WinTask;
import textures.BorderTextures;
import app.game.BlurOverlay;
import app.game.CauldronActor;
import app.game.StepRunnable;
import app.game.LinkTile;
import app.game.Tile;
import app.game.Entity;
import app.game.Switchable;
import app.game.Manager;
import app.game.TileTextures;
import app.game.Tickable;
import tracking.LevelTimer;
import tracking.WinStreak;
import app.util.Pair2;
import game.wall.WallOverlay;

/**
 * State values set in this class are 0 while playing, 3 once startIntro runs, 8 and 9 for the end
 * bonus (entered from 7), 10 after onLevelWon, 11 after refreshState and 12 while gems rise.
 * Several steps take an id from takeScore and either keep it in a field (pendingMoveId, the
 * riser's endIndex, savedTimer) or pass it to applyMoves or to a task; an id of 0 means none is
 * held.
 */
public abstract class LevelScreen extends GameScreen {
  public LinkedList<BoardListener> listeners;
  /**
   * Move id from takeScore held for the tutorial; 0 means none is held.
   */
  public int pendingMoveId;
  /**
   * Seconds since the intro ended.
   */
  public float elapsedTime;
  /**
   * On timed levels, true while 5 s or less are left.
   */
  public boolean timeWarning;
  /**
   * Set when a level is won during an active win streak; cleared at each level start.
   */
  public boolean streakActive;
  /**
   * Set to 1 by onLevelWon when the win streak is active; no method of this class sets it back.
   */
  public int streakBonus;
  /**
   * Set by showTutorial when the level defines a tutorial move for the stage. While it is true,
   * checkWin returns true, which holds the end bonus in state 8.
   */
  public boolean tutorialActive;
  /**
   * Filled from the stage number only when tutorialActive is set, and null otherwise.
   */
  public String tutorialText;

  public LevelScreen() {
    // Each new level screen writes mode 3 into the shared session stats before any level method
    // runs.
    MatchGame.sessionStats.mode = 3;
  }

  @Override
  public void updateGame(float delta) {
    // Frame order matters: cauldron loading runs first and on every frame. The state 12 and
    // pending-event branches return early, which also skips the timeWarning update at the end.
    CauldronActor.EvraRix cookTimer = CauldronActor.pool;
    boolean result = false;

    if (cookTimer != null) {
      NodeList entries = cookTimer.items;

      // Cauldrons are fed only while items are queued and the level is not over; once flagD is
      // set, queued items stay untouched until resetLevelStats frees them.
      if (entries.size > 0 && !LevelStats.flagD) {
        if (!CauldronActor.finishing) {
          GameBoard board = GameBoard.getInstance();
          TreeMap<Integer, Array<Actor>> candidates = cookTimer.actorsByDepth;
          // The candidate map is rebuilt from scratch each frame, so a tile used by a cauldron on
          // an earlier frame is judged again from its current flags.
          candidates.clear();

          // collect gems and empty tiles the cauldrons may take
          for (int x = 0; x < LevelManager.instance.boardCols; x++) {
            for (int y = 0; y < LevelManager.instance.boardRows; y++) {
              Tile tile = board.getCell(x, y);

              if (tile.active && tile.canAct()) {
                Gem gem = tile.gem;

                if (gem != null) {
                  if (!gem.isReleasing()) {
                    Gem current = tile.gem;
                    int cat = current.type;
                    boolean plain = cat == 0;
                    boolean basic = cat == 1 || cat == 2 || cat == 3 || cat == 4;
                    // Gems of type 0 through 4 are the only ones offered; a gem with flag 4 is
                    // offered as the gem itself, any other as its tile.
                    boolean free = !current.hasFlags(4);
                    boolean stable;

                    // A gem in state 4 is only offered once it has stopped moving.
                    if (!free) {
                      stable = !tile.gem.isMoving();
                    } else {
                      stable = true;
                    }

                    if ((plain || basic) && stable) {
                      // Worked priorities: a type-0 gem without flag 4 gets 2 + 10 = 12; a type-0
                      // gem with flag 4 gets 1 + 10 = 11; a type 1 to 4 gem without flag 4 gets 2,
                      // and with flag 4 gets 1. Empty tiles below get 0.
                      int priority = (free ? 2 : 1) + (plain ? 10 : 0);
                      if (free) {
                        GameBoard.insertActorByPriority(priority, tile, candidates);
                      } else {
                        GameBoard.insertActorByPriority(priority, tile.gem, candidates);
                      }
                    }
                  }
                } else if (!tile.hasFlag(1)) {
                  Tile top = tile.getAbove();
                  boolean topActive = false;

                  while (top != null) {
                    Actor topGem = top.gem;
                    if (topGem != null && topGem.getY() > tile.getY()) {
                      topActive = true;
                      break;
                    }
                    top = top.getAbove();
                  }

                  if (!topActive) {
                    GameBoard.insertActorByPriority(0, tile, candidates);
                  }
                }
              }
            }
          }

          // Each pass gives three candidates to one cauldron. The loop stops when fewer than three
          // candidates remain across all priorities, or when the level is over.
          while (cookTimer.items.size > 0 && !LevelStats.flagD) {
            int cookingCount = 0;

            for (Integer key : cookTimer.actorsByDepth.keySet()) {
              int index = key;
              cookingCount += cookTimer.actorsByDepth.get(index).size;
            }
            // For example, two plain gems and nothing else make a count of 2, so no cauldron loads
            // this frame and the queue keeps its items.
            if (cookingCount < 3) {
              break;
            }

            CauldronActor.EvraRix.PoolItem group = cookTimer.items.pop();
            CauldronActor cookingPot = group.owner;

            // A busy cauldron's item is put back with add, then the list is walked from head. If
            // every queued owner is busy, loading stops for this frame; if any is free, the loop
            // pops again and tries the next item.
            if (cookingPot.busy) {
              cookTimer.items.add(group);
              CauldronActor.EvraRix.PoolItem last = cookTimer.items.head;
              boolean allBusy;

              while (true) {
                if (last == null) {
                  allBusy = true;
                  break;
                }
                if (!last.owner.busy) {
                  allBusy = false;
                  break;
                }
                last = (CauldronActor.EvraRix.PoolItem) last.next;
              }
              if (allBusy) {
                break;
              }
              continue;
            }

            // Three pops are always possible here because the count check above found at least
            // three candidates.
            Actor actor1 = cookTimer.popActor();
            Actor actor2 = cookTimer.popActor();
            Actor actor3 = cookTimer.popActor();
            // The cauldron and its clear effect each get entry 3 and the pot moves to stage 3
            // before its three slots are filled.
            cookingPot.cauldron.createEntry(3, "03_cauldron_out", false);
            cookingPot.clearEffect.createEntry(3, "03_acorn_out", false);
            SoundPlayer.playSound(174);
            cookingPot.stage = 3;
            EffectActions.EffectState[] slots = cookingPot.slots;
            slots[0].actor = actor1;
            slots[1].actor = actor2;
            slots[2].actor = actor3;

            // Each slot is reset (done false, index 0) before it is filled, so values from a
            // previous load never carry over.
            for (int cookPos = 0; cookPos < 3; cookPos++) {
              EffectActions.EffectState cookingPotGem = cookingPot.slots[cookPos];
              Actor gemObject = cookingPotGem.actor;
              cookingPotGem.done = false;
              cookingPotGem.index = 0;

              if (gemObject != null) {
                Tile tile;
                // A candidate is either a Tile (offered for an empty cell or a gem without flag 4)
                // or a Gem (offered with flag 4); both the tile and the gem are taken from
                // whichever was stored.
                if (gemObject.getClass() == Tile.class) {
                  tile = (Tile) gemObject;
                } else {
                  tile = ((Gem) gemObject).cell;
                }

                Gem gem;
                if (gemObject.getClass() == Tile.class) {
                  gem = ((Tile) gemObject).gem;
                } else {
                  gem = (Gem) gemObject;
                }

                if (gem != null) {
                  // Flag 8 is added and the gem is detached from physics so it no longer moves
                  // with the board while the cauldron takes it.
                  gem.addFlag(8);
                  Physics.detach(gem);
                }

                Gem remaining = tile.gem;
                // A slot counts as done at once when its tile ends up with no gem or a gem without
                // flag 4. The tile then gets bit 1 in its flags, and the slot keeps the tile's
                // stateStack size at this moment in index.
                if (remaining == null || !remaining.hasFlags(4)) {
                  EffectActions.EffectState slot = cookingPot.slots[cookPos];
                  slot.done = true;
                  tile.flags |= 1;
                  slot.index = tile.stateStack.size();
                }
              }
            }

            cookingPot.busy = true;
            // The consumed item is reset and returned to the libGDX pool; the pot stays busy until
            // code outside this method clears it.
            group.reset();
            Pools.free(group);
            cookTimer.size += 3;

            // Remaining cauldron demand is the starting count of goal 32, stored under key 1000032
            // by resetLevelStats, minus the gems already handed to cauldrons. For example, a goal
            // of 12 with 9 used leaves 3; with two type-32 gems still on the board the difference
            // is 1, so loading continues. At 0 or below, CauldronActor.finishing is set, and later
            // frames only clear the queue.
            int remainingIncome = (LevelStats.timeCache.containsKey(Integer.valueOf(32))
                ? ((Integer) LevelStats.timeCache.get(Integer.valueOf(1000032))).intValue() : 0) - cookTimer.size;
            int eggCount = 0;
            // The count covers the full 9 by 11 cell array, including cells outside the level's
            // own boardCols by boardRows.
            for (int y = 0; y < 11; y++) {
              for (int x = 0; x < 9; x++) {
                Gem gem = GameBoard.getInstance().getCell(x, y).gem;
                if (gem != null && gem.type == 32) {
                  eggCount++;
                }
              }
            }
            if (remainingIncome - eggCount <= 0) {
              CauldronActor.finishing = true;
              break;
            }
          }
        } else {
          // Once finishing is set, queued items are dropped each frame instead of loaded.
          entries.clear();
        }
      }
    }

    // Everything from here to the final timeWarning check runs only while the level is neither
    // abandoned (flagE) nor finished.
    if (!LevelStats.flagE && !LevelStats.finished) {
      if (hasMovesLeft() && com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 2) {
        float time = LevelStats.scale;
        // Time counts down only while it is above 0 at frame start, and is clamped: 0.01 s left
        // with a 0.016 s frame gives -0.006, which is stored as 0.
        if (time > 0.0F && (LevelStats.scale = time - delta) < 0.0F) {
          LevelStats.scale = 0.0F;
        }
      }

      // rising gems
      if (this.state == 12) {
        // boardController drives the rising phase: startIndex 1 marks it running, targetX is the
        // time since the last spawn, targetY is the interval before the next, length counts spawns
        // and endIndex holds the id taken when the phase began.
        PathSegment riser = this.boardController;
        boolean endState;

        if (riser.startIndex == 1) {
          if (!riser.actors.notEmpty()) {
            int lock = riser.endIndex;
            // The phase's own id goes to applyMoves only when one was taken; both markers are
            // zeroed so the next start begins clean.
            if (lock != 0) {
              GameScreen.instance.applyMoves(lock);
            }
            riser.startIndex = 0;
            riser.endIndex = 0;
            endState = true;
          } else {
            // The spawn interval starts at 0.3 s and shrinks by 0.02 s after each spawn: 0.3,
            // 0.28, 0.26 and so on. A frame spawns at most one gem.
            if ((riser.targetX += delta) >= riser.targetY) {
              Gem sourceGem = riser.actors.pop();
              // Each spawn consumes one pending event as the new gem's type; if the events are
              // already gone it uses type 0.
              int type = !LevelStats.pendingEvents.isEmpty() ? LevelStats.pendingEvents.pop().intValue() : 0;
              Gem newGem = Pools.obtain(Gem.class);
              newGem.setSize(LevelManager.getCellScale(), LevelManager.getCellScale());
              newGem.setOrigin(1);
              newGem.flags = 0;
              newGem.setColorType(sourceGem.colorType);
              newGem.setType(type);
              EvraRix actors = riser.owner.hintLayer;
              // index is the running spawn number, given to the runnable delayed by 0.5 s.
              int index = ++riser.length;
              // Each spawned gem takes its own id, which RemoveActorTask receives when the gem's
              // animation ends.
              int lock = GameScreen.instance.takeScore();
              Tile target = GameBoard.getInstance().getCell(sourceGem.getCellX(), sourceGem.getCellY());
              actors.actorQueue.add(newGem);
              actors.addActor(newGem);
              // The new gem appears fully transparent at five times its size over the source gem's
              // cell, then shrinks to 1 while fading in over 0.6 s. The source gem's StepRunnable
              // fires at 0.4 s and the second runnable at 0.5 s, and RemoveActorTask runs after
              // the 0.6 s parallel block finishes.
              newGem.setColor(1.0F, 1.0F, 1.0F, 0.0F);
              newGem.setScale(5.0F);
              newGem.setPosition(target.getX(), target.getY());
              Interpolation sineIn = Interpolation.sineIn;
              newGem.addAction(Actions.sequence(
                  Actions.parallel(
                      Actions.scaleTo(1.0F, 1.0F, 0.6F, sineIn),
                      Actions.alpha(1.0F, 0.6F, sineIn),
                      Actions.delay(0.4F, Actions.run(new StepRunnable(sourceGem, 4))),
                      Actions.delay(0.5F, Actions.run(new androidx.profileinstaller.a_2(actors, index, target, 6)))),
                  Actions.run(new RemoveActorTask(actors, newGem, target, sourceGem, lock))));
              riser.targetY -= 0.02F;
              riser.targetX = 0.0F;
            }
            // This check runs on every frame of the phase, not only on spawn frames, so the phase
            // ends as soon as the pending events run out, even if source gems remain in actors.
            if (!LevelStats.pendingEvents.isEmpty()) {
              endState = false;
            } else {
              int lock = riser.endIndex;
              if (lock != 0) {
                GameScreen.instance.applyMoves(lock);
              }
              riser.startIndex = 0;
              riser.endIndex = 0;
              endState = true;
            }
          }
        } else {
          endState = true;
        }

        if (endState) {
          this.state = 0;
        }
        // While state 12 lasts, the frame ends here, so end-of-level detection and the bonus sweep
        // wait for it.
        return;
      }

      if (!LevelStats.pendingEvents.isEmpty()) {
        // Pending events block end-of-level detection: the frame returns until the tutorial layer
        // is hidden, moves remain and the board is idle. If collectGemsOfType finds no gems, the
        // state stays and the next frame tries again.
        if (!tutorialLayer.isLayerVisible() && hasMovesLeft() && board.isBoardIdle()) {
          PathSegment riser = this.boardController;
          if (!LevelStats.pendingEvents.isEmpty() && (riser.actors = riser.owner.collectGemsOfType()).size != 0) {
            riser.startIndex = 1;
            riser.targetY = 0.3F;
            riser.endIndex = GameScreen.instance.takeScore();
            riser.targetX = 0.0F;
            riser.length = 0;
            // Both the source gems and the queued types are shuffled, so the pairing of spawn cell
            // and new type is random.
            riser.actors.shuffle();
            LevelStats.pendingEvents.shuffle();
            result = riser.actors.notEmpty();
          }
          if (result) {
            this.state = 12;
          }
        }
        return;
      }

      if (!LevelStats.flagD) {
        if (LevelStats.goalsDone || LevelStats.flagC) {
          LevelStats.flagB = false;
          LevelStats.flagA = false;
          LevelStats.flagD = true;
        }
        // Strategy 0 ends the level when baseMoves reaches 0 and strategy 1 when time (scale)
        // reaches 0; any other value never ends it here, and only goals (goalsDone or flagC) can.
        int strategy = OpcodeMap.indexOf(com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes));
        if (strategy != 0) {
          if (strategy == 1 && LevelStats.scale <= 0.0F) {
            LevelStats.flagB = false;
            LevelStats.flagA = false;
            LevelStats.flagD = true;
          }
        } else if (LevelStats.baseMoves <= 0) {
          LevelStats.flagB = false;
          LevelStats.flagA = false;
          LevelStats.flagD = true;
        }
        // The end lock is taken once, on the frame the level-over flag (flagD) is first set.
        if (LevelStats.flagD) {
          savedTimer = takeScore();
        }
      }
      // Once the level is over no firecracker is queued: the end bonus would wait for it forever.
      board.eventsSuppressed = LevelStats.flagD;

      if (LevelStats.flagD) {
        // In state 0 after the level is over, a won level waits for the banner task and a lost one
        // waits for the board to go idle before its result is shown.
        if (this.state == 0) {
          // The win banner (state 3, in which the board resolves no match) starts once the board
          // is idle, as the out-of-moves popup below does.
          if (LevelStats.goalsDone || LevelStats.flagC) {
            Physics.schedule(LevelStats.goalsDone && board.isBoardIdle(), new Task2(this, delta, 2));
            return;
          }

          // Once out of moves and idle, the out-of-moves popup is shown. On timed levels, out of
          // time, the level is lost (refreshState).
          if (board.isBoardIdle()) {
            int strategy2 = OpcodeMap.indexOf(com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes));
            // Out of moves: showResult(null) opens the result; out of time: refreshState marks the
            // level lost.
            if (strategy2 == 0) {
              showResult(null);
              return;
            }
            if (strategy2 == 1) {
              refreshState();
              return;
            }
          }
        } else if (popups.PopupManager.getInstance().isEmpty()) {
          if (this.state == 7 && board.isBoardIdle()) {
            // The bonus starts only once the board is idle after state 7: gameState is reset and
            // set to phase 1.
            GameState bonus = this.gameState;
            bonus.reset();
            bonus.index = 1;
            this.state = 8;
            return;
          }

          int currentState = this.state;
          // turn the remaining moves or time into bonus effects
          if (currentState == 8) {
            GameState bonus = this.gameState;
            // Bonus timing uses the global GameSpeed multiplier, not speedScale, so ramping
            // speedScale in phase 3 does not alter these timers.
            float step = delta * GameSpeed.getInstance().speed;
            boolean remainingResourcesEnded;

            // Only phase 4 reaches state 9 through break finish with true; every other path,
            // including break sweep, falls through to the false assignment and keeps state 8.
            finish:
            {
              sweep:
              {
                // While GameScreen.instance.checkWin() is true, no phase advances and the state stays
                // at 8.
                if (!GameScreen.instance.checkWin()) {
                  int phase = bonus.index;
                  if (phase != 1) {
                    if (phase != 2) {
                      if (phase != 3) {
                        if (phase == 4) {
                          remainingResourcesEnded = true;
                          break finish;
                        }
                      } else {
                        // In phase 3, ratio times the 0.1 s scan interval, alpha is the total time
                        // in the phase, and offset is the time since a gem was last triggered.
                        bonus.ratio += step;
                        float elapsed = bonus.alpha + step;
                        bonus.alpha = elapsed;
                        bonus.offset += step;

                        if (elapsed > 5.0F) {
                          // speedScale ramps with the phase's age: after 2 s it grows by 0.5 % per
                          // frame within 1 to 1.25, after 3 s within 1.25 to 1.5, and after 5 s by
                          // 0.2 % per frame within 1.5 to 2. At 3.1 s a value of 1.1 is therefore
                          // raised at once to 1.25 by the clamp.
                          float clamp = MathUtils.clamp(GameScreen.instance.speedScale * 1.002F, 1.5F, 2.0F);
                          GameScreen.instance.speedScale = clamp;
                        } else if (elapsed > 3.0F) {
                          float clamp = MathUtils.clamp(GameScreen.instance.speedScale * 1.005F, 1.25F, 1.5F);
                          GameScreen.instance.speedScale = clamp;
                        } else if (elapsed > 2.0F) {
                          float clamp = MathUtils.clamp(GameScreen.instance.speedScale * 1.005F, 1.0F, 1.25F);
                          GameScreen.instance.speedScale = clamp;
                        }

                        boolean swept;
                        // Each scan triggers at most one gem, the first eligible one by column
                        // then row, and then leaves through break sweep; swept becomes true only
                        // when a scan finds nothing left to trigger.
                        if (bonus.ratio >= 0.1F && !bonus.owner.isAnimating()) {
                          bonus.ratio = 0.0F;
                          for (int x = 0; x < LevelManager.instance.boardCols; x++) {
                            for (int y = 0; y < LevelManager.instance.boardRows; y++) {
                              Gem gem = bonus.owner.getCell(x, y).gem;
                              if (gem != null && UnitRules.isTransformable(gem) && !gem.hasFlags(1) && !gem.hasFlags(4)) {
                                // Type-4 gems start their chain from a random board gem and are
                                // skipped when none exists; other gems chain from null, and
                                // non-special ones also take a hit.
                                if (gem.type != 4) {
                                  gem.startChainFrom(null);
                                  if (!UnitRules.isSpecial(gem)) {
                                    Physics.applyHit(gem);
                                  }
                                } else {
                                  Gem randomGem = bonus.owner.getRandomGem();
                                  if (randomGem != null) {
                                    gem.startChainFrom(randomGem);
                                  }
                                }
                                bonus.offset = 0.0F;
                                break sweep;
                              }
                            }
                          }
                          swept = true;
                        } else {
                          swept = false;
                        }

                        // The phase ends only after a scan found nothing, and then only if the
                        // board is idle or more than 7 s have passed since the last trigger;
                        // speedScale returns to 1 when it does.
                        if ((bonus.owner.isBoardIdle() || bonus.offset > 7.0F) && swept) {
                          bonus.index = 4;
                          GameScreen.instance.speedScale = 1.0F;
                        }
                      }
                    } else {
                      // Phase 2 sweeps in rings: ring d covers column d from the top row down to
                      // row boardRows-1-d, then row boardRows-1-d from column 0 to d-1. With 9
                      // rows, ring 0 is cell (0,8), and ring 1 is (1,8), (1,7) and (0,7), so the
                      // cleared area grows as a square from the top-left corner.
                      float columnTimer = bonus.fadeTime += step;

                      // The diagonal (bonus.count) ends at rows-1 after the last pass. The next tick flashes
                      // every cell and enters phase 3.
                      if (bonus.count >= LevelManager.instance.boardRows - 1) {
                        for (int x = 0; x < LevelManager.instance.boardCols; x++) {
                          for (int y = 0; y < LevelManager.instance.boardRows; y++) {
                            if (bonus.owner.isInside(x, y)) {
                              bonus.owner.getCell(x, y).scheduleFlagged(0.5F, false);
                            }
                          }
                        }
                        bonus.index = 3;
                      } else if (columnTimer > bonus.cooldown && !bonus.owner.isAnimating()) {
                        bonus.fadeTime = 0.0F;
                        int diagonal = bonus.count;
                        boolean changed = false;

                        while (true) {
                          LevelManager level = LevelManager.instance;
                          int row = level.boardRows;
                          if (diagonal >= row) {
                            break;
                          }
                          // count is set before the ring is processed, so a ring that stops the
                          // loop is started from again on the next step.
                          bonus.count = diagonal;
                          bonus.cooldown -= 0.12F;

                          // The column part exists only while the ring index is inside the board's
                          // columns; beyond that only the row part runs.
                          if (diagonal < level.boardCols) {
                            while (true) {
                              row--;
                              if (row < LevelManager.instance.boardRows - 1 - diagonal) {
                                break;
                              }
                              Tile cell = bonus.owner.getCell(diagonal, row);
                              Gem gem = cell.gem;
                              if (gem != null && UnitRules.isTransformable(gem) && !gem.hasFlags(1) && !gem.hasFlags(4)
                                  && (!GameBoard.getInstance().protectEggsInColumns || gem.type != 9)) {
                                // A cell whose underFlags has either of its two low bits set gets
                                // enqueue(0, null) before its gem is triggered.
                                if ((cell.underFlags & 3) > 0) {
                                  cell.enqueue(0.0F, null);
                                }
                                if (gem.type != 4) {
                                  gem.startChainFrom(null);
                                  if (!UnitRules.isSpecial(gem)) {
                                    Physics.applyHit(gem);
                                  }
                                } else {
                                  Gem randomGem = bonus.owner.getRandomGem();
                                  if (randomGem != null) {
                                    gem.startChainFrom(randomGem);
                                  }
                                }
                                changed = true;
                              }
                            }
                          }

                          // The row part stops at the last board column even when the ring index
                          // is larger.
                          for (int x = 0; x < Math.min(diagonal, LevelManager.instance.boardCols); x++) {
                            Tile cell = bonus.owner.getCell(x, LevelManager.instance.boardRows - 1 - diagonal);
                            Gem gem = cell.gem;
                            if (gem != null && UnitRules.isTransformable(gem) && !gem.hasFlags(1) && !gem.hasFlags(4)
                                && (!GameBoard.getInstance().protectEggsInRows || gem.type != 9)) {
                              if ((cell.underFlags & 3) > 0) {
                                cell.enqueue(0.0F, null);
                              }
                              if (gem.type != 4) {
                                gem.startChainFrom(null);
                                if (!UnitRules.isSpecial(gem)) {
                                  Physics.applyHit(gem);
                                }
                              } else {
                                Gem randomGem = bonus.owner.getRandomGem();
                                if (randomGem != null) {
                                  gem.startChainFrom(randomGem);
                                }
                              }
                              changed = true;
                            }
                          }

                          // For rings 0 to 4, the step stops after the first ring that triggered a
                          // gem; rings with nothing left are passed over in the same step. From
                          // ring 5 on, every remaining ring is swept in this one step.
                          if (diagonal < 5.0F && changed) {
                            break;
                          }
                          diagonal++;
                        }
                      }
                    }
                  } else {
                    // The gems of the collected type are gathered and shuffled only once per
                    // bonus; each spent move or time unit takes one of them from the end.
                    if (bonus.actors == null) {
                      (bonus.actors = bonus.owner.collectGemsOfType()).shuffle();
                    }

                    float stepTimer = bonus.threshold += step;
                    float units = bonus.limit;
                    float minBound;
                    // The spend interval depends on bonus.limit: above 10 it is 0.075 s, above 5
                    // it is 0.125 s, otherwise 0.15 s.
                    if (units > 10.0F) {
                      minBound = 0.075F;
                    } else if (units > 5.0F) {
                      minBound = 0.125F;
                    } else {
                      minBound = 0.15F;
                    }

                    if (stepTimer > minBound) {
                      bonus.threshold = 0.0F;
                      int goalStrategy = OpcodeMap.indexOf(com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes));
                      boolean changed;

                      if (goalStrategy != 0) {
                        if (goalStrategy != 1) {
                          changed = false;
                        } else {
                          float time = LevelStats.scale;
                          if (!(time >= 2.5F)) {
                            LevelStats.scale = 0.0F;
                            changed = false;
                          } else {
                            if ((LevelStats.scale = time - 5.0F) < 0.0F) {
                              LevelStats.scale = 0.0F;
                            }
                            changed = true;
                          }
                        }
                      } else {
                        int moves = LevelStats.baseMoves;
                        if (moves <= 0) {
                          changed = false;
                        } else {
                          LevelStats.baseMoves = moves - 1;
                          changed = true;
                        }
                      }

                      // Phase 2 starts only when nothing was spent this tick and no trail id from
                      // bonus.buffer is still out; at that moment every board cell is locked.
                      if (!changed && !bonus.buffer.hasIds()) {
                        bonus.index = 2;
                        for (int x = 0; x < LevelManager.instance.boardCols; x++) {
                          for (int y = 0; y < LevelManager.instance.boardRows; y++) {
                            if (bonus.owner.isInside(x, y)) {
                              bonus.owner.getCell(x, y).setLocked(true);
                            }
                          }
                        }
                      } else if (changed) {
                        Gem gem = null;
                        Array gemCountQueue = bonus.actors;
                        if (gemCountQueue.size != 0) {
                          gem = (Gem) gemCountQueue.pop();
                        }

                        // When the shuffled gems run out before the moves or time do, the unit is
                        // still spent, with a vibration, a sound and the shared effect instead of
                        // a trail.
                        if (gem != null) {
                          UpperPanel shapeGroup = (UpperPanel) GameScreen.instance.panelLayout.getUpperPanel();
                          Actor counterActor = shapeGroup.getChild("REMAINING_RESOURCE");
                          float panelY = shapeGroup.getY();
                          // The trail is a curve from 60 px left of the remaining-resource counter
                          // (15 px above it) to the gem centre. The control point sits over the
                          // gem, raised by half the height difference: counter at y 900, gem
                          // centre 300, board at y 100 gives end y 400 and control y 700.
                          float startY = counterActor.getY() + panelY + 15.0F;
                          float boardY = bonus.owner.getY();
                          float boardX = bonus.owner.getX();
                          TrailActor.TrailPath desc =
                              (TrailActor.TrailPath) Pools.get(TrailActor.TrailPath.class).obtain();
                          // Each trail lasts 0.3 s longer than the spend interval, so consecutive
                          // trails overlap.
                          desc.duration = minBound + 0.3F;
                          desc.curve.start.set(counterActor.getX() - 60.0F, startY);
                          Vector2 control = desc.curve.control;
                          float endX = gem.getCenterX() + boardX;
                          float endY = gem.getCenterY() + boardY;
                          control.set(endX, (startY - gem.getCenterY()) / 2.0F + endY);
                          desc.curve.end.set(gem.getCenterX() + boardX, gem.getCenterY() + boardY);
                          LinkedList<TrailActor> activeParticles = TrailActor.activeTrails;
                          TrailActor effect = (TrailActor) Pools.get(TrailActor.class).obtain();
                          TrailActor.activeTrails.add(effect);
                          effect.path = desc;
                          // The trail's id is taken from bonus.buffer here and handed to the
                          // completion listener with the bonus and target gem.
                          int value = bonus.buffer.acquireId();
                          // The shared counter cycles the sound through ids 22, 23, 24 and 25.
                          SoundPlayer.playSound(++GameState.instanceCount % 4 + 22);
                          effect.completionListener = new com.applovin.exoplayer2.a.l_2(value, bonus, gem);
                          GameScreen.instance.overlayLayer.addActor(effect);
                        } else {
                          Physics.vibrate(1000);
                          SoundPlayer.playSound(++GameState.instanceCount % 4 + 22);
                          GameState.showEffect();
                        }
                      }
                    }
                  }
                }
              }
              remainingResourcesEnded = false;
            }

            if (remainingResourcesEnded) {
              this.state = 9;
            }
            return;
          }

          if (currentState == 9) {
            if (!LevelStats.finished) {
              // onLevelWon sets LevelStats.finished, so later frames skip the whole level block
              // and this call happens once.
              onLevelWon();
            }
            return;
          }
        }
      } else if (board.isBoardIdle()) {
        // flagA (settled) is set once after each move, as soon as the board goes idle.
        if (!LevelStats.flagA) {
          LevelStats.flagA = true;
          LevelStats.flagB = false;
        }

        // While the level is not over and the board is idle, showBonusPanel runs whenever
        // findMatches(true) returns false, and the frame ends there.
        if (!board.boardModel.findMatches(true)) {
          showBonusPanel();
          return;
        }
      }
    }

    if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 2) {
      // timeWarning can be true only in state 0; in any other state, result is still false here
      // because the branch that sets it at the pending-event step returns before reaching this
      // point.
      boolean addTime = LevelStats.scale <= 5.0F;
      if (this.state == 0) {
        result = addTime;
      }
      if (timeWarning != result) {
        timeWarning = result;
      }
    }
  }

  /**
   * Showing a tutorial for one stage clears any tutorial already up, so calling this per stage
   * never stacks tutorials.
   */
  public final void showTutorial(int stage) {
    tutorialActive = false;
    tutorialText = null;
    tutorialLayer.clear();
    // Any previous tutorial is cleared first, and the tutorial layer fades out over 0.4 s.
    tutorialLayer.fadeOut(0.4F);
    hintTimer.setActive(true);

    // A tutorial is shown only while not dismissed and only if the level's tutorialMoves map has
    // an entry keyed by the stage number as text, such as "2" for stage 2.
    if (!tutorialDismissed && !LevelManager.instance.tutorialMoves.isEmpty()
        && (TutorialMoveDef) LevelManager.instance.tutorialMoves.get("" + stage) != null) {
      tutorialText = androidx.appcompat.view.a_2.d(stage, "");
      tutorialActive = true;

      // The id is taken only when none is held, so later stages keep the first one.
      if (pendingMoveId == 0) {
        pendingMoveId = takeScore();
      }
    }
  }

  /**
   * Only a screen in state 0 starts the intro; moving to state 3 keeps the next call from starting
   * it twice.
   */
  public void startIntro(float delta) {
    if (state == 0) {
      state = 3;
      board.effectLayer.hide();
      board.deselect();
      VictoryEffects stageIntro = hudPanels;
      // The id taken here goes to the victory effect along with a StageIntroCallback, which
      // receives this screen.
      int lock = takeScore();
      StageIntroCallback callback = new StageIntroCallback(this, 2);
      stageIntro.parent.addActor(stageIntro.victoryEffect);
      stageIntro.victoryEffect.start(lock, callback);
    }
  }

  /**
   * The level timer stops and state 10 with LevelStats.finished is set before any win handling, so
   * updateGame stops driving this level.
   */
  public void onLevelWon() {
    LevelTimer.getInstance().stop();
    state = 10;
    LevelStats.finished = true;

    if (WinStreak.getInstance().active) {
      streakBonus = 1;
      streakActive = true;
    }
    WinStreak.getInstance().save();

    // With the "on_win" override at its default false, onWin runs at once. Otherwise
    // WinGate.current falls back to WinGate.fallback when unset; if it is not done, a WinTask
    // built on the Runnable itself is queued on FlowController instead of calling onWin.
    if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "on_win")) {
      new Runnable() {
        @Override
        public final void run() {
          if (WinGate.current == null) {
            WinGate.current = WinGate.fallback;
          }

          if (!WinGate.current.isDone()) {
            FlowController.getInstance().enqueue(new WinTask(this));
          } else {
            LevelScreen.this.onWin();
          }
        }
      }.run();
    } else {
      onWin();
    }
  }

  @Override
  public void onSwapResult(Gem a, Gem b, boolean permanent) {
    // Every swap result resets the hint shake delay to 5 s.
    hintTimer.shakeTimer = 5.0F;

    if (!permanent) {
      // Deferred runnables run on each non-permanent swap; the queue itself is not emptied here.
      Iterator<Runnable> iterator = deferredQueue.iterator();
      while (iterator.hasNext()) {
        iterator.next().run();
      }
    }

    // Only in mode 1 does a swap cost a move, and never below 0. The HUD counter shows baseMoves.
    if (!permanent) {
      boolean hudUpdated = LevelStats.goalsDone;
      if (com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 1) {
        int moves = LevelStats.baseMoves;
        if (moves > 0) {
          moves--;
          LevelStats.baseMoves = moves;
          LevelStats.flagA = false;
          LevelStats.flagB = true;
        }
      }

      GameBoard board = this.board;
      // Hints react only on boards with a portal cell. skipNext cancels the pending hint for this
      // swap; otherwise a pending hint is shown before a new one is marked pending, so a hint
      // appears from the second swap on.
      if (board.cellGrid.hasPortals) {
        HintFinder blinker = board.hintController;
        if (blinker.skipNext) {
          blinker.pending = false;
        } else {
          if (blinker.pending) {
            blinker.showHint();
          }
          blinker.pending = true;
        }
      }
    }
  }

  /**
   * The end bonus in updateGame reads this through GameScreen.instance, so it pauses while a
   * tutorial is visible or pending.
   */
  @Override
  public final boolean checkWin() {
    return tutorialLayer.isLayerVisible() || tutorialActive;
  }

  /**
   * Rebuilds the board for the loaded level in order: cells and multi-cell groups, group links,
   * switchable modifiers, linked corner pairs, walls, covered cells, the background frame buffer,
   * then spawn columns and board size. Switchables are set inactive first so that only those
   * switched on again during setup are applied below.
   */
  @Override
  public final void bindInput() {
    GameBoard board = this.board;
    CellGrid boardView = board.cellGrid;

    Manager registry = Manager.getInstance();
    if (!((HashSet) registry.data).isEmpty()) {
      for (Switchable modifier : (HashSet<Switchable>) registry.data) {
        modifier.setActive(false);
      }
    }

    LinkedList removedTiles = new LinkedList<>();
    boardView.hasPortals = false;

    // The loops cover the full 9 by 11 cell array; cells outside the level's boardCols by
    // boardRows are reset with init and made inactive.
    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 11; y++) {
        Tile tile = ((Tile[][]) boardView.cells)[x][y];
        LevelManager level = LevelManager.instance;

        if (x < level.boardCols && y < level.boardRows) {
          tile.setBounds(CellGrid.columnToX(x), CellGrid.rowToY(y), LevelManager.getCellScale(), LevelManager.getCellScale());

          if (LevelManager.isCellActive(x, y)) {
            // cellValues packs each cell: bits 0 to 7 hold the under flags, bits 8 to 15 the upper
            // type, bits 16 and 17 the walls and bit 30 the covered mark.
            tile.applyFlags((LevelManager.instance.cellValues[x][y] & 0xff) >> 0);
            tile.setUpperType((LevelManager.instance.cellValues[x][y] & 0xff00) >> 8);

            if (tile.upperType == 2) {
              boardView.hasPortals = true;
            }
          } else {
            // An inactive cell inside the board keeps its upper type only for overlay types 35, 36
            // and 38, which the spawn scan below reads.
            tile.active = false;
            int cell = LevelManager.instance.cellValues[x][y];
            int overlayType = (cell & 0xff00) >> 8;

            if (overlayType == 35 || overlayType == 36 || overlayType == 38) {
              tile.setUpperType((cell & 0xff00) >> 8);
            }
          }

          // Cells of one multi-cell object all point to the same owner cell in cellObjects; they
          // share one neighbors list stored on the owner, created on first use. The owner is the
          // cell whose stored coordinates equal its own, and it is collected for the link step.
          Pair2 src = LevelManager.instance.cellObjects[x][y];
          if (src != null) {
            if (((Integer) src.first).intValue() == x && LevelManager.instance.cellObjects[x][y].second.intValue() == y) {
              removedTiles.add(tile);
            }

            Pair2 owner = LevelManager.instance.cellObjects[x][y];
            LinkedList<Tile> group = ((Tile[][]) boardView.cells)
                [((Integer) owner.first).intValue()][((Integer) owner.second).intValue()].neighbors;
            if (group == null) {
              ((Tile[][]) boardView.cells)
                  [((Integer) owner.first).intValue()][((Integer) owner.second).intValue()].neighbors = new LinkedList<>();
              group = ((Tile[][]) boardView.cells)
                  [((Integer) owner.first).intValue()][((Integer) owner.second).intValue()].neighbors;
            }

            group.add(tile);
            tile.neighbors = group;
          }

          Entity behavior = tile.handler;
          if (behavior != null && behavior instanceof Tickable) {
            ((Array) boardView.entities).add((Tickable) behavior);
          }
        } else {
          tile.init();
          tile.active = false;
        }
      }
    }

    for (Tile t : (LinkedList<Tile>) removedTiles) {
      // The owner's level is the 5-bit field in bits 2 to 6 of underFlags. Level 4 links to
      // nothing; any other level links to the first group member whose underFlags shifted right by
      // 2 is exactly one higher, so level 2 picks the first member at 3.
      int level = (t.underFlags & 0x7c) >> 2;

      if (level == 4) {
        t.setupMove(null);
        continue;
      }

      for (Tile connection : t.neighbors) {
        if ((connection.underFlags >> 2) - level == 1) {
          t.setupMove(connection);
          break;
        }
      }
    }

    boolean anyActive = false;
    Manager activeRegistry = Manager.getInstance();
    if (!((HashSet) activeRegistry.data).isEmpty()) {
      Iterator iterator = ((HashSet) activeRegistry.data).iterator();
      while (iterator.hasNext()) {
        if (((Switchable) iterator.next()).isActive()) {
          anyActive = true;
          break;
        }
      }
    }

    if (anyActive) {
      for (int x = 0; x < LevelManager.instance.boardCols; x++) {
        for (int y = 0; y < LevelManager.instance.boardRows; y++) {
          Tile tile = ((Tile[][]) boardView.cells)[x][y];
          Manager tileRegistry = Manager.getInstance();
          if (!((HashSet) tileRegistry.data).isEmpty()) {
            for (Switchable listener : (HashSet<Switchable>) tileRegistry.data) {
              if (listener.isActive()) {
                listener.apply(tile);
              }
            }
          }
        }
      }
    }

    List<Component> connections = LevelManager.instance.pendingMoves;
    for (int i = 0; i < connections.size(); i++) {
      Component con = connections.get(i);

      // Each Corners entry names two cells, (north, east) and (south, west); both are forced to
      // upper type 36 and their handlers are linked to each other, only once when both name the
      // same cell.
      if (con instanceof Corners) {
        Corners cat = (Corners) con;
        byte x1 = cat.north;
        byte y1 = cat.east;
        byte x2 = cat.south;
        byte y2 = cat.west;
        Tile[][] cells = (Tile[][]) boardView.cells;
        Tile t1 = cells[x1][y1];
        Tile t2 = cells[x2][y2];

        if (t1.upperType != 36) {
          t1.setUpperType(36);
        }

        if (t2.upperType != 36) {
          t2.setUpperType(36);
        }

        ((LinkTile) t1.handler).link(t1, t2);

        if (t1 != t2) {
          ((LinkTile) t2.handler).link(t1, t2);
        }
      }
    }

    // wall bits of the level cells
    WallOverlay walls = board.lockLayer;
    // Vertical walls are read for columns 0 to boardCols-2 and horizontal walls for rows 0 to
    // boardRows-2, so the last column and last row never get one.
    for (int x = 0; x < LevelManager.instance.boardCols - 1; x++) {
      for (int y = 0; y < LevelManager.instance.boardRows; y++) {
        walls.verticalWalls[x][y] = ((LevelManager.instance.cellValues[x][y] & 0x30000) >> 16 & 1) != 0;
      }
    }

    for (int y = 0; y < LevelManager.instance.boardRows - 1; y++) {
      for (int x = 0; x < LevelManager.instance.boardCols; x++) {
        walls.horizontalWalls[x][y] = ((LevelManager.instance.cellValues[x][y] & 0x30000) >> 16 & 2) != 0;
      }
    }

    GridOverlay overlay = board.gemLayer;
    overlay.ready = false;

    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 11; y++) {
        boolean[] column = overlay.grid[x];
        column[y] = false;

        // Every covered flag is reset before bit 30 is read. ready is set if any cell has it.
        if ((LevelManager.instance.cellValues[x][y] & 0x40000000) >> 30 != 0) {
          column[y] = true;
          overlay.ready = true;
        }
      }
    }

    // render the board background into its frame buffer
    BlurOverlay blur = board.cursorActor;
    GameBoard grid = blur.world;

    BlurOverlay.frameBuffer.begin();

    Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
    Gdx.gl.glClear(16384);

    ShapeRenderer renderer = MatchGame.instance.shapeRenderer;
    renderer.setProjectionMatrix(BlurOverlay.projection);
    renderer.begin(ShapeRenderer.ShapeType.Filled);

    Color tempRed = blur.getColor();
    renderer.setColor(tempRed.r, tempRed.g, tempRed.b, tempRed.a);

    // Every inside cell is filled dark, and cells where x and y have the same parity are filled
    // light on top, giving a checkerboard: (0,0) light, (1,0) dark.
    for (int x = 0; x < LevelManager.instance.boardCols; x++) {
      for (int y = 0; y < LevelManager.instance.boardRows; y++) {
        if (grid.isInside(x, y)) {
          Color cellColor = BlurOverlay.darkColor;
          renderer.setColor(cellColor.r, cellColor.g, cellColor.b, cellColor.a);
          renderer.rect(grid.getCell(x, y).getX(), grid.getCell(x, y).getY(), grid.getCell(x, y).getWidth(),
              grid.getCell(x, y).getHeight());

          TextureAtlas.AtlasRegion cellRegion = TileTextures.cell;
          if (((x ^ y) & 1) == 0) {
            Color altColor = BlurOverlay.lightColor;
            renderer.setColor(altColor.r, altColor.g, altColor.b, altColor.a);
            renderer.rect(grid.getCell(x, y).getX(), grid.getCell(x, y).getY(), grid.getCell(x, y).getWidth(),
                grid.getCell(x, y).getHeight());
          }

          // paint borders
          Color borderColor = BlurOverlay.darkColor;
          renderer.setColor(borderColor.r, borderColor.g, borderColor.b, borderColor.a);

          // Border strips of padding width are drawn on each side of an inside cell that has no
          // inside neighbour. Whatever the names, transformedLeft records an open bottom side,
          // transformedBottom an open left side, transformedRight an open top side and
          // transformedTop an open right side.
          int below = y - 1;
          boolean transformedLeft;
          if (!grid.isInside(x, below)) {
            // The bottom strip starts padding further right when the lower-left diagonal cell is
            // inside; the left strip is shortened at whichever end meets an inside diagonal.
            if (grid.isInside(x - 1, below)) {
              renderer.rect(grid.getCell(x, y).getX() + BlurOverlay.padding,
                  grid.getCell(x, y).getY() - BlurOverlay.padding,
                  grid.getCell(x, y).getWidth() - BlurOverlay.padding, BlurOverlay.padding);
            } else {
              renderer.rect(grid.getCell(x, y).getX(), grid.getCell(x, y).getY() - BlurOverlay.padding,
                  grid.getCell(x, y).getWidth(), BlurOverlay.padding);
            }
            transformedLeft = true;
          } else {
            transformedLeft = false;
          }

          int left = x - 1;
          boolean transformedBottom;
          if (!grid.isInside(left, y)) {
            if (grid.isInside(left, y + 1)) {
              if (grid.isInside(left, below)) {
                renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding,
                    grid.getCell(x, y).getY() + BlurOverlay.padding, BlurOverlay.padding,
                    grid.getCell(x, y).getHeight() - BlurOverlay.padding * 2.0F);
              } else {
                renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding, grid.getCell(x, y).getY(),
                    BlurOverlay.padding, grid.getCell(x, y).getHeight() - BlurOverlay.padding);
              }
            } else if (grid.isInside(left, below)) {
              renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding,
                  grid.getCell(x, y).getY() + BlurOverlay.padding, BlurOverlay.padding,
                  grid.getCell(x, y).getHeight() - BlurOverlay.padding);
            } else {
              renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding, grid.getCell(x, y).getY(),
                  BlurOverlay.padding, grid.getCell(x, y).getHeight());
            }
            transformedBottom = true;
          } else {
            transformedBottom = false;
          }

          int above = y + 1;
          boolean transformedRight;
          if (!grid.isInside(x, above)) {
            if (grid.isInside(left, above)) {
              renderer.rect(grid.getCell(x, y).getX() + BlurOverlay.padding, grid.getCell(x, y).getTop(),
                  grid.getCell(x, y).getWidth() - BlurOverlay.padding, BlurOverlay.padding);
            } else {
              renderer.rect(grid.getCell(x, y).getX(), grid.getCell(x, y).getTop(), grid.getCell(x, y).getWidth(),
                  BlurOverlay.padding);
            }
            transformedRight = true;
          } else {
            transformedRight = false;
          }

          int right = x + 1;
          boolean transformedTop;
          if (!grid.isInside(right, y)) {
            renderer.rect(grid.getCell(x, y).getRight(), grid.getCell(x, y).getY(), BlurOverlay.padding,
                grid.getCell(x, y).getHeight());
            transformedTop = true;
          } else {
            transformedTop = false;
          }

          // A padding-sized square fills each outer corner where two open sides meet and the
          // diagonal cell is also outside.
          boolean bottomLeft = grid.isInside(left, below);
          if (transformedBottom && transformedLeft && !bottomLeft) {
            renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding,
                grid.getCell(x, y).getY() - BlurOverlay.padding, BlurOverlay.padding, BlurOverlay.padding);
          }

          boolean topLeft = grid.isInside(left, above);
          if (transformedBottom && transformedRight && !topLeft) {
            renderer.rect(grid.getCell(x, y).getX() - BlurOverlay.padding, grid.getCell(x, y).getTop(),
                BlurOverlay.padding, BlurOverlay.padding);
          }

          boolean topRight = grid.isInside(right, above);
          if (transformedTop && transformedRight && !topRight) {
            renderer.rect(grid.getCell(x, y).getRight(), grid.getCell(x, y).getTop(), BlurOverlay.padding,
                BlurOverlay.padding);
          }

          boolean bottomRight = grid.isInside(right, below);
          if (transformedTop && transformedLeft && !bottomRight) {
            renderer.rect(grid.getCell(x, y).getRight(), grid.getCell(x, y).getY() - BlurOverlay.padding,
                BlurOverlay.padding, BlurOverlay.padding);
          }
        }
      }
    }

    renderer.end();

    MatchGame.instance.spriteBatch.setProjectionMatrix(BlurOverlay.projection);
    MatchGame.instance.spriteBatch.begin();
    MatchGame.instance.spriteBatch.enableBlending();
    // 770 and 771 are the OpenGL source-alpha and one-minus-source-alpha factors, so the border
    // textures blend over the filled cells.
    MatchGame.instance.spriteBatch.setBlendFunction(770, 771);

    for (int x = 0; x < LevelManager.instance.boardCols; x++) {
      for (int y = 0; y < LevelManager.instance.boardRows; y++) {
        boolean center = grid.isInside(x, y);
        boolean bottomLeft = grid.isInside(x - 1, y - 1);
        boolean left = grid.isInside(x - 1, y);
        boolean topLeft = grid.isInside(x - 1, y + 1);
        boolean top = grid.isInside(x, y + 1);
        boolean topRight = grid.isInside(x + 1, y + 1);
        boolean right = grid.isInside(x + 1, y);
        boolean bottomRight = grid.isInside(x + 1, y - 1);
        boolean bottom = grid.isInside(x, y - 1);

        // Inside cells get outer border pieces: straight edges where the cell continues a straight
        // side, and corner textures at open corners. Outside cells get inner corner textures
        // wherever two inside neighbours meet.
        if (center) {
          if (!topLeft && !bottomLeft && !left && bottom && top) {
            MatchGame.instance.spriteBatch.draw(BorderTextures.verticalEdge,
                grid.getCell(x, y).getX() - BlurOverlay.margin - BlurOverlay.padding,
                grid.getCell(x, y).getY(), BlurOverlay.margin, BorderTextures.verticalEdge.getRegionHeight());
          }
          if (!topLeft && !left && !top) {
            TextureRegion cornerTopLeft = new TextureRegion(BorderTextures.outerTopLeft);
            float f1 = grid.getCell(x, y).getTop() + BlurOverlay.padding + BlurOverlay.margin
                - cornerTopLeft.getRegionHeight();
            float f2 = grid.getCell(x, y).getX() - BlurOverlay.margin - BlurOverlay.padding;

            // A corner texture is cropped when the border continues past it. Setting V2 to v + (v2
            // - v) × 2/3 keeps two thirds of it, so v 0 and v2 0.3 become 0 and 0.2; the region
            // height shrinks with it, so the y is recomputed to keep the piece's top edge in
            // place.
            if (bottomLeft || !bottom) {
              float v = cornerTopLeft.getV();
              cornerTopLeft.setV2((cornerTopLeft.getV2() - cornerTopLeft.getV()) * 2.0F / 3.0F + v);
              f1 = grid.getCell(x, y).getTop() + BlurOverlay.padding + BlurOverlay.margin
                  - cornerTopLeft.getRegionHeight();
            }

            if (topRight || !right) {
              float u = cornerTopLeft.getU();
              cornerTopLeft.setU2((cornerTopLeft.getU2() - cornerTopLeft.getU()) * 2.0F / 3.0F + u);
            }

            MatchGame.instance.spriteBatch.draw(cornerTopLeft, f2, f1);
          }
          if (!topLeft && !top && !topRight && left && right) {
            MatchGame.instance.spriteBatch.draw(BorderTextures.horizontalEdge, grid.getCell(x, y).getX(),
                grid.getCell(x, y).getTop() + BlurOverlay.padding);
          }
          if (!topRight && !right && !top) {
            TextureRegion cornerTopRight = new TextureRegion(BorderTextures.outerTopRight);
            float f1 = grid.getCell(x, y).getTop() + BlurOverlay.margin + BlurOverlay.padding
                - cornerTopRight.getRegionHeight();
            float f2 = grid.getCell(x, y).getRight() + BlurOverlay.margin + BlurOverlay.padding
                - cornerTopRight.getRegionWidth();

            // Moving U to u2 - (u2 - u) × 2/3 keeps the right two thirds; x is recomputed from the
            // narrower width so the piece stays aligned to the cell's right edge.
            if (topLeft || !left) {
              cornerTopRight.setU(cornerTopRight.getU2()
                  - (cornerTopRight.getU2() - cornerTopRight.getU()) * 2.0F / 3.0F);
              f2 = grid.getCell(x, y).getRight() + BlurOverlay.padding + BlurOverlay.margin
                  - cornerTopRight.getRegionWidth();
            }

            if (bottomRight || !bottom) {
              cornerTopRight.setV2(cornerTopRight.getV2()
                  - (cornerTopRight.getV2() - cornerTopRight.getV()) / 3.0F);
              f1 = grid.getCell(x, y).getTop() + BlurOverlay.padding + BlurOverlay.margin
                  - cornerTopRight.getRegionHeight();
            }

            MatchGame.instance.spriteBatch.draw(cornerTopRight, f2, f1);
          }
          if (!topRight && !right && !bottomRight && top && bottom) {
            MatchGame.instance.spriteBatch.draw(BorderTextures.verticalEdge,
                grid.getCell(x, y).getRight() + BlurOverlay.padding, grid.getCell(x, y).getY());
          }
          if (!bottomRight && !right && !bottom) {
            TextureRegion cornerBottomRight = new TextureRegion(BorderTextures.outerBottomRight);
            float f1 = grid.getCell(x, y).getY() - BlurOverlay.margin - BlurOverlay.padding;
            float f2 = grid.getCell(x, y).getRight() + BlurOverlay.margin + BlurOverlay.padding
                - cornerBottomRight.getRegionWidth();

            if (topRight || !top) {
              float v = cornerBottomRight.getV();
              cornerBottomRight.setV((cornerBottomRight.getV2() - cornerBottomRight.getV()) * 1.0F / 3.0F + v);
            }

            if (bottomLeft || !left) {
              float u = cornerBottomRight.getU();
              cornerBottomRight.setU((cornerBottomRight.getU2() - cornerBottomRight.getU()) * 1.0F / 3.0F + u);
              f2 = grid.getCell(x, y).getRight() + BlurOverlay.padding + BlurOverlay.margin
                  - cornerBottomRight.getRegionWidth();
            }

            MatchGame.instance.spriteBatch.draw(cornerBottomRight, f2, f1);
          }
          if (!bottomLeft && !bottom && !bottomRight && left && right) {
            MatchGame.instance.spriteBatch.draw(BorderTextures.horizontalEdge, grid.getCell(x, y).getX(),
                grid.getCell(x, y).getY() - BlurOverlay.margin - BlurOverlay.padding);
          }
          if (!bottomLeft && !left && !bottom) {
            TextureRegion cornerBottomLeft = new TextureRegion(BorderTextures.outerBottomLeft);
            float f1 = grid.getCell(x, y).getY() - BlurOverlay.padding - BlurOverlay.margin;
            float f2 = grid.getCell(x, y).getX() - BlurOverlay.padding - BlurOverlay.margin;

            if (topLeft || !top) {
              float v = cornerBottomLeft.getV();
              cornerBottomLeft.setV((cornerBottomLeft.getV2() - cornerBottomLeft.getV()) / 3.0F + v);
            }

            if (bottomRight || !right) {
              float u = cornerBottomLeft.getU();
              cornerBottomLeft.setU2((cornerBottomLeft.getU2() - cornerBottomLeft.getU()) * 2.0F / 3.0F + u);
            }

            MatchGame.instance.spriteBatch.draw(cornerBottomLeft, f2, f1);
          }
        } else {
          if (left && top) {
            TextureRegion edgeMidLeft = new TextureRegion(BorderTextures.innerTopLeft);
            float f1 = grid.getCell(x, y).getTop() - BlurOverlay.padding - edgeMidLeft.getRegionHeight();
            float f2 = grid.getCell(x, y).getX() + BlurOverlay.padding;

            // Inner corner pieces are cropped by the same two-thirds rule when the outside cell
            // continues along that side.
            if (bottom || !bottomLeft) {
              float v = edgeMidLeft.getV();
              edgeMidLeft.setV2((edgeMidLeft.getV2() - edgeMidLeft.getV()) * 2.0F / 3.0F + v);
              f1 = grid.getCell(x, y).getTop() - BlurOverlay.padding - edgeMidLeft.getRegionHeight();
            }

            if (right || !topRight) {
              float u = edgeMidLeft.getU();
              edgeMidLeft.setU2((edgeMidLeft.getU2() - edgeMidLeft.getU()) * 2.0F / 3.0F + u);
            }

            MatchGame.instance.spriteBatch.draw(edgeMidLeft, f2, f1);
          }
          if (top && right) {
            TextureRegion edgeMidRight = new TextureRegion(BorderTextures.innerTopRight);
            float f1 = grid.getCell(x, y).getTop() - BlurOverlay.padding - edgeMidRight.getRegionHeight();
            float f2 = grid.getCell(x, y).getRight() - BlurOverlay.padding - edgeMidRight.getRegionWidth();

            if (bottom || !bottomRight) {
              edgeMidRight.setV2(edgeMidRight.getV2() - (edgeMidRight.getV2() - edgeMidRight.getV()) / 3.0F);
              f1 = grid.getCell(x, y).getTop() - BlurOverlay.padding - edgeMidRight.getRegionHeight();
            }

            if (left || !topLeft) {
              float u = edgeMidRight.getU();
              edgeMidRight.setU((edgeMidRight.getU2() - edgeMidRight.getU()) * 1.0F / 3.0F + u);
              f2 = grid.getCell(x, y).getRight() - BlurOverlay.padding - edgeMidRight.getRegionWidth();
            }

            MatchGame.instance.spriteBatch.draw(edgeMidRight, f2, f1);
          }
          if (bottom && right) {
            TextureRegion edgeMidTop = new TextureRegion(BorderTextures.innerBottomRight);
            float f1 = grid.getCell(x, y).getY() + BlurOverlay.padding;
            float f2 = grid.getCell(x, y).getRight() - BlurOverlay.padding - edgeMidTop.getRegionWidth();

            if (left || !bottomLeft) {
              float u = edgeMidTop.getU();
              edgeMidTop.setU((edgeMidTop.getU2() - edgeMidTop.getU()) * 1.0F / 3.0F + u);
              f2 = grid.getCell(x, y).getRight() - BlurOverlay.padding - edgeMidTop.getRegionWidth();
            }

            if (top || !topRight) {
              float v = edgeMidTop.getV();
              edgeMidTop.setV((edgeMidTop.getV2() - edgeMidTop.getV()) * 1.0F / 3.0F + v);
            }

            MatchGame.instance.spriteBatch.draw(edgeMidTop, f2, f1);
          }
          if (bottom && left) {
            TextureRegion edgeMidBottom = new TextureRegion(BorderTextures.innerBottomLeft);
            float f1 = grid.getCell(x, y).getY() + BlurOverlay.padding;
            float f2 = grid.getCell(x, y).getX() + BlurOverlay.padding;

            if (right || !bottomRight) {
              edgeMidBottom.setU2(edgeMidBottom.getU2()
                  - (edgeMidBottom.getU2() - edgeMidBottom.getU()) * 1.0F / 3.0F);
            }

            if (top || !topLeft) {
              float v = edgeMidBottom.getV();
              edgeMidBottom.setV((edgeMidBottom.getV2() - edgeMidBottom.getV()) * 1.0F / 3.0F + v);
            }

            MatchGame.instance.spriteBatch.draw(edgeMidBottom, f2, f1);
          }
        }
      }
    }

    MatchGame.instance.spriteBatch.end();
    BlurOverlay.frameBuffer.end();

    BlurOverlay.bufferRegion.setRegion(BlurOverlay.frameBuffer.getColorBufferTexture());
    // The frame buffer's colour texture is flipped vertically so the region draws with the same
    // orientation it was rendered in.
    BlurOverlay.bufferRegion.flip(false, true);

    // A fresh spawner replaces the board's previous one for every bind.
    GemBoard shake = new GemBoard();
    board.gemSpawner = shake;
    shake.clearAll();

    for (int i = 0; i < LevelManager.instance.boardCols; i++) {
      shake.columnOffsets[i] = 0.0F;
      shake.columnHeights[i] = -1;
      boolean eggFound = false;
      int j2 = 10;

      // Each column is scanned down from row 10 to its first active tile. The column's spawn
      // offset is cellSize × (row+1): with row 9 active, that is 10 cells, and that row is its top
      // spawn row (columnHeights). A closed overlay 35, 36 or 38 above it leaves the spawn row at
      // -1, and a column with no active tile keeps offset 0 and spawn row -1.
      while (j2 >= 0) {
        Tile obstacle = GameBoard.getInstance().getCell(i, j2);
        // Each cell's count in the static GemBoard cell table is decremented as the scan passes
        // over it.
        GemBoard.cells[i][j2].count--;

        if (!obstacle.active) {
          int overlayType = obstacle.upperType;
          if ((overlayType == 35 || overlayType == 36 || overlayType == 38) && !Assets.letsGemsThrough(overlayType)) {
            eggFound = true;
          }
          j2--;
          continue;
        }

        shake.columnOffsets[i] = LevelManager.getCellScale() * (j2 + 1);
        if (!eggFound) {
          shake.columnHeights[i] = j2;
        }
        break;
      }
    }

    // Every board column starts in the pending list, from 0 to boardCols-1.
    shake.pendingColumns = new Array<>();
    for (int i = 0; i < LevelManager.instance.boardCols; i++) {
      shake.pendingColumns.add(Integer.valueOf(i));
    }

    float viewWidth = GameConstants.referenceWidth;
    // The board is a square of the reference width, centred at x 240 (align 1 is centre).
    board.setSize(viewWidth, viewWidth);
    board.setX(480 / 2.0F, 1);
  }

  @Override
  public void refreshState() {
    // Losing on the furthest unlocked level writes current.crowns as 0 to the preferences and
    // flushes it at once.
    LevelTimer.getInstance().stop();
    PlayerProgress playerProgress = MatchGame.getGameData();

    if (playerProgress.getMaxLevel() == playerProgress.currentLevel) {
      MatchGame.getGameData().prefs.putInteger("current.crowns", 0).flush();
    }

    // State 11 and the abandoned flag (flagE) are set before onBoardIdle runs.
    state = 11;
    LevelStats.flagE = true;
    onBoardIdle();
  }

  /**
   * Level stats (goals, moves, time) are set from the loaded level before the screen builds its
   * board and HUD.
   */
  @Override
  public final void prepareAssets() {
    resetLevelStats();
  }

  /**
   * Plays the level again on this screen: everything is reset, the board is rebuilt from the level
   * and the level starts.
   */
  @Override
  public final void restartLevel() {
    // Clearing tutorialDismissed lets showTutorial offer tutorials again on the replay.
    tutorialActive = false;
    tutorialDismissed = false;
    deferredQueue.clear();
    mainThreadQueue.clear();

    WinStreak.getInstance().save();
    LevelTimer.getInstance().stop();

    // The move counter is cleared and hints reactivated only when hasMovesLeft is false.
    if (!hasMovesLeft()) {
      moveCounter.clear();
      this.hintTimer.setActive(true);
    }

    hudPanels.reset();
    resetLayers();
    SharedCache.entries.clear();
    // Level stats are reset before the board and bindInput run, so the board is built against
    // fresh goal maps and counters.
    resetLevelStats();
    SessionState.clear();

    board.reset();
    gameState.reset();
    ShakeState timer = this.hintTimer;
    timer.elapsed = 0.0F;
    // The hint timer restarts with the same 5 s shake delay a swap sets.
    timer.shakeTimer = 5.0F;
    timer.setActive(true);

    tutorialLayer.clear();
    // The tutorial layer is made fully transparent so a replay starts with no tutorial shown.
    tutorialLayer.getColor().a = 0.0F;

    // State 0 is set before startLevel so that startIntro, which acts only from state 0, can run.
    state = 0;

    panelLayout.reset();

    hudPanels.reset();

    // Effects look up this screen through GameScreen.instance, so it is set before the board is bound.
    GameScreen.instance = this;

    bindInput();

    startLevel();

    // streakActive is cleared after startLevel, so a value set while the previous level was won
    // does not carry into the replay.
    streakActive = false;
    GameBoard.getInstance().setVisible(true);
    ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "timer")).booleanValue();
  }

  @Override
  public final void resetLevelStats() {
    // Clearing flagE, finished and flagD reopens the main block of updateGame; flagA starts true,
    // as after a settled board.
    LevelStats.flagE = false;
    LevelStats.finished = false;
    LevelStats.flagD = false;
    LevelStats.goalsDone = false;
    LevelStats.flagC = false;
    LevelStats.flagA = true;
    LevelStats.score = 0;
    // One limit fills both counters. Move levels read baseMoves (moves left) and timed levels read scale (seconds left).
    LevelStats.scale = LevelStats.baseMoves = LevelManager.instance.movesLeft;
    // The per-level counters of continues, ads and offers start again at 0.
    LevelStats.combo = 0;
    LevelStats.movesBonus = 0;
    LevelStats.extraMoves = 0;
    LevelStats.starIndex = 0;
    LevelStats.rewardedContinues = 0;
    LevelStats.paidContinues = 0;
    LevelStats.rewardedVideos = 0;

    int n = MatchGame.getGameData().currentLevel;
    // Levels 200 to 500 set the RV_ENDLESS flag. The check below reads the flag cache or the
    // preferences without the level range, so once the flag exists later levels also get this
    // table: 2 for its first and third entries and 1 for all others.
    if (n >= 200 && n <= 500) {
      MatchGame.getGameData().setFlag("RV_ENDLESS", true);
    }

    PlayerProgress progress = MatchGame.getGameData();
    if (progress.flagCache.containsKey("RV_ENDLESS") ? true : progress.prefs.contains("RV_ENDLESS")) {
      LevelStats.continueMoves = new int[]{2, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    }

    // BoosterFlags.enabled is cleared on every reset and turned on again below only when the
    // level's blocker goals include key 33.
    BoosterFlags.enabled = false;
    BoosterPackCatalog.load();

    // The two pack amounts come from the coins.package.prefs preferences, 200 and 350 when nothing
    // is stored.
    Preferences prefs = Gdx.app.getPreferences("coins.package.prefs");
    ((BoosterPackCatalog.BoosterPack) BoosterPackCatalog.packs.get("package.exit.3")).amount =
        prefs.getInteger("package.exit.3", 200);
    ((BoosterPackCatalog.BoosterPack) BoosterPackCatalog.packs.get("package.moves.4")).amount =
        prefs.getInteger("package.moves.4", 350);

    // Queued cauldron items return to the pool and the pool is dropped, so updateGame skips
    // cauldron loading until a new pool is set.
    if (CauldronActor.pool != null) {
      while (true) {
        NodeList entries = CauldronActor.pool.items;
        if (entries.size <= 0) {
          break;
        }
        Pools.free(entries.pop());
      }
      CauldronActor.pool = null;
    }

    // Four live goal maps are filled from the level, then each is copied into a second map that
    // keeps the counts the game reduces.
    LevelStats.boardCache.clear();
    LevelStats.layerCache.clear();
    LevelStats.spriteCache.clear();
    LevelStats.effectCache.clear();
    LevelStats.moveNames.clear();
    LevelStats.timeCache.clear();
    LevelStats.itemCache.clear();
    LevelStats.iconCache.clear();
    LevelStats.boardCache.putAll(LevelManager.instance.colorCounts);
    LevelStats.layerCache.putAll(LevelManager.instance.blockerCounts);
    LevelStats.spriteCache.putAll(LevelManager.instance.specialCounts);
    LevelStats.effectCache.putAll(LevelManager.instance.collectCounts);
    LevelStats.moveNames.putAll(LevelStats.boardCache);
    LevelStats.timeCache.putAll(LevelStats.layerCache);
    LevelStats.itemCache.putAll(LevelStats.spriteCache);
    LevelStats.iconCache.putAll(LevelStats.effectCache);

    if (LevelStats.layerCache.containsKey(33)) {
      BoosterFlags.enabled = true;
    }

    Boosters.Session oldQueue = Boosters.session;
    Boosters.session = new Boosters.Session();

    // keys offset by 1000000 hold a copy of the original goal counts
    for (Integer key : (Set<Integer>) LevelStats.boardCache.keySet()) {
      int value = key;
      if (value < 1000000) {
        Map goals = LevelStats.moveNames;
        int copyKey = 1000000 + value;
        if (!goals.containsKey(copyKey)) {
          LevelStats.moveNames.put(copyKey, (Integer) LevelStats.moveNames.get(value));
        }
      }
    }
    for (Integer key : (Set<Integer>) LevelStats.layerCache.keySet()) {
      int value = key;
      if (value < 1000000) {
        Map goals = LevelStats.timeCache;
        int copyKey = value + 1000000;
        if (!goals.containsKey(copyKey)) {
          LevelStats.timeCache.put(copyKey, (Integer) LevelStats.timeCache.get(value));
        }
      }
    }
    for (Integer key : (Set<Integer>) LevelStats.spriteCache.keySet()) {
      int value = key;
      if (value < 1000000) {
        Map goals = LevelStats.spriteCache;
        int copyKey = value + 1000000;
        if (!goals.containsKey(copyKey)) {
          LevelStats.itemCache.put(copyKey, (Integer) LevelStats.itemCache.get(value));
        }
      }
    }
    for (Integer key : (Set<Integer>) LevelStats.effectCache.keySet()) {
      int value = key;
      if (value < 1000000) {
        Map goals = LevelStats.effectCache;
        int copyKey = value + 1000000;
        if (!goals.containsKey(copyKey)) {
          LevelStats.iconCache.put(copyKey, (Integer) LevelStats.iconCache.get(value));
        }
      }
    }

    IntMap<String> soundNames = SoundPlayer.soundNames;
    new Thread(new m0_2(6)).start();
  }

  /**
   * restartLevel calls this after bindInput has built the board and before streakActive is
   * cleared.
   */
  public abstract void startLevel();

  /**
   * Shows the win: the victory panel, or the attached listeners take it. Called once by
   * onLevelWon.
   */
  public abstract void onWin();

}
