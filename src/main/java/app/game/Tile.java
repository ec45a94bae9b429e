/*
 * One board cell drawn as a scene2d Actor. It holds a gem, an under value (low two bits are the
 * layer count, bits 0x7c a piece kind, 0x80 a mark bit) and an upper type with an optional handler
 * entity. Hits come in through pushState, notifyNeighbors, enqueue and pushPendingState, which put
 * pooled (color, type) entries on stateStack and either resolve at once or count a wait or drop.
 * tick later drains waits through resolve and drops through spawnLoot or consumeLayer, popping one
 * entry per step. act runs tick each frame and launches the linked-piece flight, draw renders
 * layers, marks and the blink animation, and init resets the tile for reuse.
 */
package app.game;

import app.actions.CollectAnimator;
import app.actions.HintAnimator;
import com.esotericsoftware.spine.Skeleton;
import app.input.Assets;
import app.assets.SoundPlayer;
import app.board.ListenerRegistry;
import grid.CellGrid;
import app.bridge.GameSpeed;
import app.effect2.GrassStart;
import app.effect3.SpriteParticle;
import app.effects5.RotationSpringAction;
import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;
import app.game.ui.UpperPanel;
import app.level2.LevelManager;
import app.board2.Component;
import app.board2.LevelGrid;
import app.board2.Point;
import rules.UnitRules;
import physics.Physics;
import app.screen.GameScreen;
import app.util.DrawHelper;
import app.util.IdPool;
import actors.GameBoard;
import gem.Gem;
import gem.GemTextures;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;
import java.util.List;

public final class Tile extends Actor {
	/**
	 * Per-upper-type behaviour object built by setUpperType; tick, act and drawOverlay delegate to
	 * it when it is present.
	 */
	public Entity handler;
	/**
	 * Tiles that act checks together before launching a piece flight; init clears the list and
	 * sets it to null.
	 */
	public LinkedList<Tile> neighbors;
	/**
	 * Bit 1 is the lock tested by canAct and canPlay; scheduleFlagged also sets bit 2 or bit 4.
	 */
	public int flags;
	/**
	 * Drops counted by pushPendingState; tick runs spawnLoot or consumeLayer once per drop.
	 */
	public int pendingDrops;
	/**
	 * Waits counted by pushState for delayed hits; tick runs resolve once per wait.
	 */
	public int pendingWaits;
	/**
	 * Type of the current state entry, or 31 when the stack is empty.
	 */
	public int targetY;
	/**
	 * Color of the current state entry, or 7 when the stack is empty.
	 */
	public int targetX;

	/**
	 * Bits 0-1 hold the layer count (0-3), bits 2-6 (mask 0x7c) the piece kind that setupMove
	 * reads, and 0x80 is the mark drawn in draw.
	 */
	public int underFlags;
	/**
	 * Zero means no upper; isSpecial, pushState, spawnLoot and drawOverlay all switch on this
	 * value.
	 */
	public int upperType;
	public Gem gem;
	public final Blink blink = new Blink();
	public Move move = new Move();
	public boolean active = true;
	/**
	 * Countdown until pending waits and drops fire. 100 is the reset value, so the first Math.min
	 * call takes the new, smaller delay.
	 */
	public float waitTime = 100f;
	/**
	 * Seconds since the highlight pulse started. draw pulses only while it is at most 0.3, and
	 * setting it to 100 ends the pulse.
	 */
	public float idleTime = 100f;
	/**
	 * Entries are added at the tail and popped from the head, so they are consumed oldest first.
	 */
	public LinkedList<StateEntry> stateStack = new LinkedList<StateEntry>();
	public final CellGrid board;
	public final int column;
	public final int row;
	/**
	 * Runs 0 to 1 over 0.5 s; drawOverlay fades upper type 2 by its value only while the action is
	 * attached to this tile.
	 */
	public final FloatAction slideAction;
	/**
	 * Holds one id per drop scheduled by scheduleDrop; while any id is held, setLocked(false)
	 * leaves the lock bit set.
	 */
	public IdPool timer;
	/**
	 * When true, the 0x80 mark is neither drawn here nor joined to from neighbouring tiles.
	 */
	public boolean looted;

	public Tile(CellGrid board, int column, int row) {
		this.board = board;
		this.column = column;
		this.row = row;
		this.slideAction = new FloatAction(0.0F, 1.0F);
		this.slideAction.setDuration(0.5F);
		this.timer = new IdPool();
		this.looted = false;
	}

	/**
	 * True when bit 1 is clear and the upper type can be swapped.
	 */
	public final boolean canAct() {
		return !hasFlag(1) && Assets.canSwapUpper(upperType);
	}

	/**
	 * Every bit of the argument must be set, so hasFlag(3) is false when only bit 1 is set.
	 */
	public final boolean hasFlag(int flag) {
		return (flags & flag) == flag;
	}

	public final boolean hasUpper() {
		return upperType != 0;
	}

	public final Tile getLeft() {
		int side = this.column - 1;
		return side >= 0 ? this.board.getCell(side, this.row) : null;
	}

	/**
	 * The false cases cover 1-14, 16, 17, 19, 21, 23-36 and 38-51. Every other value is true, for
	 * example 0, 15, 18, 20, 22, 37 and 52.
	 */
	public final boolean isSpecial() {
		switch (this.upperType) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 16:
		case 17:
		case 19:
		case 21:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 38:
		case 39:
		case 40:
		case 41:
		case 42:
		case 43:
		case 44:
		case 45:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Takes the oldest entry into targetX/targetY and returns it to the pool. An empty stack gives
	 * the same 7/31 pair that StateEntry.reset uses.
	 */
	public final void popState() {
		if (this.stateStack.size() <= 0) {
			this.targetX = 7;
			this.targetY = 31;
			return;
		}
		StateEntry e = this.stateStack.pop();
		this.targetX = e.index;
		this.targetY = e.type;
		Pools.free(e);
	}

	public final void setGem(Gem gem) {
		Gem current = this.gem;
		// This keeps gem.cell and tile.gem paired. The old gem is detached, and the new gem is
		// taken from any tile that held it. Setting the same gem again does nothing.
		if (current != gem) {
			if (current != null) {
				current.cell = null;
			}
			if (gem != null) {
				Tile previous = gem.cell;
				if (previous != null) {
					previous.gem = null;
				}
			}
			this.gem = gem;
			if (gem != null) {
				gem.cell = this;
			}
		}
	}

	public final void clearStates() {
		this.pendingDrops = 0;
		this.pendingWaits = 0;
		this.waitTime = 100.0F;
		while (this.stateStack.size() > 0) {
			Pools.free(this.stateStack.pop());
		}
		this.targetX = 7;
		this.targetY = 31;
	}

	public final Tile getRightTile() {
		int side = this.column + 1;
		return side < LevelManager.instance.boardCols ? this.board.getCell(side, this.row) : null;
	}

	/**
	 * -2 is ~1, so unlocking clears only bit 1 and keeps bits 2 and 4.
	 */
	public final void setLocked(boolean locked) {
		if (locked) {
			this.flags |= 1;
		} else if (!this.timer.hasIds()) {
			this.flags &= -2;
		}

	}

	/**
	 * Locks the tile at once and runs the queued runnable after the delay. The id taken here keeps
	 * setLocked(false) from unlocking until the id is given back.
	 */
	public final void scheduleDrop(float delay) {
		this.flags |= 1;
		int id = this.timer.acquireId();
		this.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new androidx.core.content.res.a_2(this, id, 5))));
	}

	/**
	 * first adds bit 2, otherwise bit 4, and then schedules like scheduleDrop.
	 */
	public final void scheduleFlagged(float delay, boolean first) {
		this.flags = (first ? 2 : 4) | this.flags;
		this.scheduleDrop(delay);
	}

	/**
	 * Prepares the flight image for a linked piece from the piece kind in underFlags. other is a
	 * linked tile and decides the orientation by whether it shares this row. duration ends up as
	 * the image width and distance as its height, which is how act reads them.
	 */
	public final void setupMove(Tile other) {
		Move move = this.move;
		move.moving = true;
		// Example: underFlags 0x21 gives (0x20)>>2 = 8, so move.kind becomes 4. Kinds 4, 8, 12 and
		// 16 map to 1, 4, 2 and 6; any other kind keeps the earlier move.kind and uses zero
		// offsets.
		int kind = (this.underFlags & 0x7c) >> 2;
		float size = LevelManager.getCellScale();
		float scale = 1.0F;
		float offsetX = 0.0F;
		float offsetY;
		if (kind != 4) {
			// Width 2 cells at scale 1 gives a 2x2 image. offsetY = cell - 2 cells, so it starts
			// one cell below this tile.
			if (kind == 8) {
				move.kind = 4;
				size = LevelManager.getCellScale() * 2.0F;
				offsetY = LevelManager.getCellScale() - size * 1.0F;
			} else if (kind == 12) {
				move.kind = 2;
				int otherRow = other.row;
				int ownRow = this.row;
				move.angle = otherRow != ownRow ? 0.0F : 90.0F;
				if (otherRow != ownRow) {
					offsetY = LevelManager.getCellScale() - size * 2.0F;
				} else {
					offsetX = size * 2.0F;
					offsetY = 0.0F;
				}
				scale = 2.0F;
			} else if (kind == 16) {
				move.kind = 6;
				scale = 0.6666667F;
				size = LevelManager.getCellScale() * 3.0F;
				int otherRow = other.row;
				int ownRow = this.row;
				move.angle = otherRow != ownRow ? 0.0F : -90.0F;
				if (otherRow == ownRow) {
					offsetY = LevelManager.getCellScale();
				} else {
					offsetY = 0.0F;
				}
			} else {
				offsetY = 0.0F;
			}
		} else {
			move.kind = 1;
			offsetY = 0.0F;
		}
		move.region = TileTextures.getMoveRegion(move.kind);
		move.startX = this.getX() + offsetX;
		move.startY = this.getY() + offsetY;
		move.duration = size;
		move.distance = size * scale;
	}

	/**
	 * Records the source gem's (color, type) as the newest entry, then decides whether this tile
	 * takes the hit. A null source sets the 7/31 pair without pushing anything. A hit that is not
	 * accepted leaves its entry on the stack until a later pop or clearStates.
	 */
	public final void pushState(float deltaTime, Gem pendingGem) {
		if (pendingGem != null) {
			int color = pendingGem.colorType;
			int type = pendingGem.type;
			LinkedList<StateEntry> states = this.stateStack;
			StateEntry entry = (StateEntry) Pools.get(StateEntry.class, 16).obtain();
			entry.index = color;
			entry.type = type;
			states.add(entry);
			this.targetX = color;
			this.targetY = type;
		} else {
			this.targetX = 7;
			this.targetY = 31;
		}

		boolean forced;
		switch (this.upperType) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 7:
		case 16:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 43:
		case 44:
		case 47:
			forced = true;
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			// Colored uppers 8-14 take only hits of their own color: upper 10 is forced when
			// targetX is 2.
			forced = this.upperType - 8 == this.targetX;
			break;
		case 17:
		case 19:
		case 21:
		case 23:
			forced = ((ParticleTile) this.handler).effect.hasType(this.targetX);
			break;
		case 48:
		case 49:
		case 50:
		case 51: {
			// Counts the waits already queued on this breaker and its children, and forces the hit
			// only while more than 5 hits would remain. For example hitsLeft 9 with 3 waiting
			// gives 6 > 5.
			GemBreakTile breakTile = (GemBreakTile) this.handler;
			int pending = 0;

			for (int i = 0; i < breakTile.children.length; ++i) {
				pending += breakTile.children[i].owner.pendingWaits;
			}

			pending += breakTile.owner.pendingWaits;
			forced = breakTile.breakBar.hitsLeft - pending > 5;
			break;
		}
		default:
			forced = false;
			break;
		}

		// Without a forced upper, only a bare tile whose gem matches the hit color can accept it.
		// Flag mask 141 on the gem rules out any match.
		boolean accepted = false;
		if (!forced) {
			if (this.upperType == 0) {
				Gem gem = this.gem;
				if (gem != null) {
					int color = this.targetX;
					boolean matches;
					if (!gem.anyFlag(141)) {
						switch (gem.type) {
						case 10:
						case 18:
						case 19:
						case 20:
						case 23:
						case 24:
						case 25:
						case 26:
						case 27:
						case 28:
							matches = true;
							break;
						case 17:
							matches = gem.colorType == color || color == 7;
							break;
						default:
							matches = UnitRules.behaviorOf(gem).acceptsMove(gem, color);
							break;
						}
					} else {
						matches = false;
					}
					if (matches) {
						accepted = true;
					}
				}
			}
		} else {
			accepted = true;
		}

		if (accepted) {
			if (this.upperType == 2) {
				((GameBoard) this.board.owner).hintController.skipNext = true;
			}

			// A zero delay resolves at once. resolve pops one state, so the entry just pushed is
			// consumed only if it is the oldest.
			if (deltaTime == 0.0F) {
				this.resolve();
			} else {
				// Several delayed hits share one countdown: waitTime keeps the shortest delay, and
				// tick later runs every counted wait together.
				this.scheduleDrop(deltaTime);
				++this.pendingWaits;
				this.waitTime = Math.min(deltaTime, this.waitTime);
			}
		}

	}

	/**
	 * Sends the same hit to the four orthogonal neighbours that lie inside the board. A neighbour
	 * whose gem is in movingGems (compared by identity) is skipped, and a null movingGems skips
	 * none.
	 */
	public final void notifyNeighbors(float delta, Gem source, Array<Gem> movingGems) {
		int a0 = this.column;

		Gem gem;
		if (a0 > 0) {
			Tile b0 = this.board.getCell(a0 - 1, this.row);

			gem = b0.gem;
			if (!(gem != null && movingGems != null && movingGems.contains(gem, true))) {
				b0.pushState(delta, source);
			}
		}

		a0 = this.column + 1;
		if (a0 < LevelManager.instance.boardCols) {
			Tile d0 = this.board.getCell(a0, this.row);

			gem = d0.gem;
			if (!(gem != null && movingGems != null && movingGems.contains(gem, true))) {
				d0.pushState(delta, source);
			}
		}

		a0 = this.row;
		if (a0 > 0) {
			Tile e0 = this.board.getCell(this.column, a0 - 1);

			gem = e0.gem;
			if (!(gem != null && movingGems != null && movingGems.contains(gem, true))) {
				e0.pushState(delta, source);
			}
		}

		a0 = this.row + 1;
		if (a0 < LevelManager.instance.boardRows) {
			Tile f0 = this.board.getCell(this.column, a0);

			gem = f0.gem;
			if (!(gem != null && movingGems != null && movingGems.contains(gem, true))) {
				f0.pushState(delta, source);
			}
		}
	}

	/**
	 * Each bit group in newFlags replaces only its own group in underFlags. Example: underFlags
	 * 0x22 with newFlags 1 gives 0x21. -4 is ~3 and -125 is ~0x7c.
	 */
	public final void applyFlags(int newFlags) {
		// A new layer count restarts the blink from that count, so draw does not animate a step
		// down that was never earned.
		int i0 = newFlags & 3;
		if (i0 != 0) {
			this.underFlags = i0 | this.underFlags & -4;
			this.blink.step = (this.underFlags & 3) >> (int) 0;
			this.blink.elapsed = 0f;
			this.blink.stepTime = 0f;
		}

		i0 = newFlags & 124;
		if (i0 != 0) {
			this.underFlags = (i0 >> (int) 2 << (int) 2) | this.underFlags & -125;
		} else if (newFlags == 128) {
			this.underFlags = 128;
		}
	}

	/**
	 * Builds the handler for the new upper type. Types without a case, such as 1-15, leave handler
	 * null, so tick and drawOverlay fall back to the built-in upper behaviour.
	 */
	public final void setUpperType(int upperType) {
		this.upperType = upperType;
		Entity entity;
		switch (upperType) {
		case 16:
			entity = new WobbleEffect(this);
			break;
		case 17:
		case 19:
		case 21:
		case 23:
			entity = new ParticleTile(this);
			break;
		case 24:
		case 25:
		case 26:
		case 27:
			entity = new GemTile(this);
			break;
		case 28:
			entity = new BounceActor(this);
			break;
		case 29:
			entity = new RocketLaunchSequence(this);
			break;
		case 30:
			entity = new SparkEntity(this);
			break;
		case 31:
		case 32:
			entity = new RocketTile(this);
			break;
		case 33:
		case 34:
			entity = new ProgressTile(this);
			break;
		// Gathers the type-3 level components whose columns value matches this tile's column and
		// whose rows value is one below this tile's row, then fills up to three icon slots on the
		// skeleton.
		case 35: {
			WheelSpinner slotHandler = new WheelSpinner();
			entity = slotHandler;
			entity.owner = this;
			List<Component> objects = LevelManager.instance.pendingMovesView;
			slotHandler.rules.clear();
			slotHandler.ready = true;
			for (Component object : objects) {
				if (object.getType() == 3) {
					LevelGrid cluster = (LevelGrid) object;
					int clusterColumn = cluster.columns;
					Tile owner = entity.owner;
					if (clusterColumn == owner.column && cluster.rows + 1 == owner.row) {
						slotHandler.rules.add(cluster);
						// A single locked component leaves the spinner not ready; a positive
						// cursor is stored as that component's starting count.
						slotHandler.ready &= !cluster.locked;
						int counter = cluster.cursor;
						if (counter > 0) {
							slotHandler.useCounts.put(cluster, counter);
						}
					}
				}
			}
			// All six slot attachments are emptied first, so any slots left unused show nothing.
			Skeleton skeleton = slotHandler.animator.model;
			skeleton.setAttachment("one_item_slot_a", "empty");
			skeleton.setAttachment("two_item_slot_a", "empty");
			skeleton.setAttachment("two_item_slot_b", "empty");
			skeleton.setAttachment("three_item_slot_a", "empty");
			skeleton.setAttachment("three_item_slot_b", "empty");
			skeleton.setAttachment("three_item_slot_c", "empty");
			// Collects up to three points with distinct nonzero col values, in component order and
			// then point order. Points with cols 2, 2 and 5 fill two slots, so the two-item set is
			// used.
			Point[] slots = new Point[3];
			int count = 0;
			for (int i = 0; i < slotHandler.rules.size() && count < 3; i++) {
				LevelGrid cluster = slotHandler.rules.get(i);
				for (int j = 0; j < cluster.points.size() && count < 3; j++) {
					Point item = cluster.points.get(j);
					if (item.col != 0) {
						// each kind takes at most one slot
						boolean duplicate = false;
						for (int n = 0; n < count; n++) {
							if (item.col == slots[n].col) {
								duplicate = true;
								break;
							}
						}
						if (!duplicate) {
							slots[count] = item;
							slotHandler.visible = true;
							count++;
						}
					}
				}
			}
			if (count == 1) {
				skeleton.setAttachment("one_item_slot_a", WheelSpinner.iconFor(slots[0]));
			} else if (count == 2) {
				skeleton.setAttachment("two_item_slot_a", WheelSpinner.iconFor(slots[0]));
				skeleton.setAttachment("two_item_slot_b", WheelSpinner.iconFor(slots[1]));
			} else if (count == 3) {
				skeleton.setAttachment("three_item_slot_a", WheelSpinner.iconFor(slots[0]));
				skeleton.setAttachment("three_item_slot_b", WheelSpinner.iconFor(slots[1]));
				skeleton.setAttachment("three_item_slot_c", WheelSpinner.iconFor(slots[2]));
			}
			break;
		}
		case 36:
			entity = new LinkTile(this);
			break;
		case 39:
		case 40:
		case 41:
		case 42:
			entity = new LionActor(this);
			break;
		case 43:
			entity = new CauldronActor(this);
			break;
		case 44:
			entity = new ImpactSequence(this);
			break;
		case 45:
			entity = new WaveTile(this);
			break;
		case 46:
			entity = new BurstTile(this);
			break;
		case 47:
			entity = new HeaderLabel(this);
			break;
		case 48:
		case 49:
		case 50:
		case 51:
			entity = new GemBreakTile(this);
			break;
		default:
			entity = null;
			break;
		}
		this.handler = entity;
	}

	/**
	 * Does nothing until something is pending. The countdown only runs while waits or drops exist,
	 * and when it reaches zero every wait is resolved and every drop is applied before the tile is
	 * reset.
	 */
	public final void tick(float delta) {
		int waits = this.pendingWaits;
		if ((waits > 0 || this.pendingDrops > 0) && (this.waitTime -= delta) <= 0.0F) {
			if (waits > 0) {
				while (this.pendingWaits > 0) {
					this.resolve();
					this.pendingWaits--;
				}
			}
			// Each drop hits the upper if there is one, otherwise the under layers, and then pops
			// one entry so the next drop reads its own color and type.
			if (this.pendingDrops > 0) {
				while (this.pendingDrops > 0) {
					if (this.upperType != 0) {
						this.spawnLoot();
					} else if (this.underFlags != 0) {
						// In cascade mode a layer is consumed only when no plain gem sits on the
						// cell: the cell must be empty, or its gem releasing, frozen, collectible
						// or locked.
						Gem boardGem = GameBoard.getInstance().gemSlotGrid.tileAt(this.column, this.row);
						if (!GameBoard.getInstance().cascadeMode || boardGem == null || boardGem.isReleasing()
								|| UnitRules.isFrozen(boardGem) || UnitRules.isCollectible(boardGem)
								|| UnitRules.isLocked(boardGem)) {
							this.consumeLayer();
						}
					}
					this.popState();
					this.pendingDrops--;
				}
			}
			// Clears leftover entries and restores waitTime to 100, so the next hit starts a fresh
			// countdown.
			this.clearStates();
		}
	}

	/**
	 * super.act runs only after tick, so a drop scheduled during this frame's tick is still
	 * stepped by its delay action in the same frame.
	 */
	@Override
	public final void act(float delta) {
		this.idleTime += delta;
		this.tick(delta);
		super.act(delta);
		// A tile carrying a piece launches the flight once it has no layers, no running blink and
		// no upper, and every linked tile is in the same state and still carries piece bits.
		if (Assets.isPiece(this.underFlags) && !GameScreen.instance.isBonusPhase()) {
			boolean settled = (this.underFlags & 3) >> 0 == 0 && this.blink.stepTime == 0.0F;
			boolean bare = this.upperType == 0;
			if (settled && bare) {
				// the move starts only once every linked tile is ready
				boolean allReady = true;
				for (Tile linked : this.neighbors) {
					int linkedFlags = linked.underFlags;
					boolean linkedSettled = (linkedFlags & 3) >> 0 == 0 && linked.blink.stepTime == 0.0F;
					boolean linkedBare = linked.upperType == 0;
					if (!(linkedSettled && linkedBare && (linkedFlags & 0x7c) != 0)) {
						allReady = false;
						break;
					}
				}
				if (allReady) {
					this.move.moving = false;
					// Clearing the piece bits on the linked tiles stops them from counting as
					// ready again.
					for (Tile linked : this.neighbors) {
						int linkedFlags = linked.underFlags;
						if ((linkedFlags & 0x7c) != 0) {
							linked.underFlags = linkedFlags & ~0x7c;
						}
					}
					SoundPlayer.playSound(45);
					ListenerRegistry.getListener().onBlockerChanged(16, 0);
					LinkedList<Tile> group = this.neighbors;
					Move move = this.move;
					int kind = move.kind;
					float startX = move.startX;
					float startY = move.startY;
					float width = move.duration;
					float height = move.distance;
					float angle = move.angle;
					if (!GameScreen.instance.isBonusPhase()) {
						// The flight image uses the geometry setupMove stored, and origin 1 is the
						// center alignment, so the rotation turns it about its middle.
						final Actor actor = new Image(TileTextures.getMoveRegion(kind));
						actor.setPosition(startX, startY);
						actor.setSize(width, height);
						actor.setOrigin(1);
						actor.setRotation(angle);
						if (angle != 0.0F && kind == 2) {
							actor.moveBy(androidx.appcompat.graphics.drawable.d.b(2.0F, -height), -LevelManager.getCellScale() / 2.0F);
						} else if (angle != 0.0F && kind == 6) {
							actor.moveBy(-LevelManager.getCellScale() / 2.0F, -height - LevelManager.getCellScale() / 2.0F);
						}
						// For each linked tile, scans its column from row 0 up to its own row and
						// hits every gem whose center lies within the tile's vertical span. Gems
						// with any of the flag mask 191 set are skipped.
						for (Tile linked : group) {
							int linkedColumn = linked.column;
							GameBoard linkedBoard = linked.getBoard();
							for (int r = 0; r <= linked.row; r++) {
								Gem hitGem = linkedBoard.getCell(linkedColumn, r).gem;
								if (hitGem != null && !hitGem.anyFlag(191) && hitGem.getCenterY() >= linked.getY()
										&& hitGem.getCenterY() <= linked.getTop()) {
									linked.scheduleDrop(0.1F);
									if (CollectAnimator.isCollectable(hitGem)) {
										CollectAnimator.playMatchEffect(null, hitGem);
									} else if (!UnitRules.isProtectedType(hitGem.type)) {
										if (UnitRules.isMultiHit(hitGem)) {
											hitGem.gemLink = null;
											if (!UnitRules.isPinned(hitGem) && !hitGem.isReleasing() && hitGem.type != 4) {
												hitGem.addFlag(16);
											}
										} else {
											Physics.detach(hitGem);
											hitGem.retain();
											hitGem.addAction(Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.2F,
													Interpolation.sineOut), Actions.run(new StepRunnable(hitGem, 20))));
										}
									}
									// Each hit gem scores its own value plus 20, whichever branch
									// handled it.
									Physics.addScore(Physics.gemScore(hitGem) + 20);
								}
							}
						}
						// Works out the stage position of the target icon by adding the offsets of
						// the panel, the TARGETS group and the badge entry. Half the image size is
						// subtracted so the image ends centered on the icon.
						UpperPanel panel = (UpperPanel) GameScreen.instance.panelLayout.getUpperPanel();
						RewardPanel targets = (RewardPanel) panel.getChild("TARGETS");
						CountBadge entry = (CountBadge) targets.chainViews.get(16);
						Actor icon = entry.icon;
						float panelX = panel.getX();
						float targetsX = targets.getX() + panelX;
						float entryX = entry.getX() + targetsX;
						float endX = icon.getX(1) + entryX - actor.getWidth() / 2.0F;
						float panelY = panel.getY();
						float targetsY = targets.getY() + panelY;
						float entryY = entry.getY() + targetsY;
						float endY = icon.getY(1) + entryY - actor.getHeight() / 2.0F;
						// The first leg moves halfway from the image center toward the board
						// center.
						float shiftX = (GameBoard.getInstance().getWidth() / 2.0F - actor.getX(1)) / 2.0F;
						float shiftY = (GameBoard.getInstance().getHeight() / 2.0F - actor.getY(1)) / 2.0F;
						GameScreen.instance.addToLayer(2, actor);
						SoundPlayer.playSound(85);
						// The flight holds a board id until the piece is counted, so the level does
						// not end before that.
						final int flightId = GameBoard.getInstance().getPendingCount();
						Action[] actions = new Action[5];
						// The timed steps are divided by game speed, except the two inner scale
						// steps of the last leg. At speed 2 the move to the icon takes 0.3 s while
						// the grow-and-shrink still takes 0.6 s.
						float rotateTime = 0.3F / GameSpeed.getInstance().speed;
						Interpolation sineOut = Interpolation.sineOut;
						actions[0] = Actions.parallel(Actions.rotateTo(0.0F, rotateTime, sineOut),
								Actions.scaleTo(1.2F, 1.2F, 0.3F / GameSpeed.getInstance().speed, sineOut),
								Actions.moveBy(shiftX, shiftY, 0.4F / GameSpeed.getInstance().speed, sineOut));
						actions[1] = Actions.run(new Runnable() {
							@Override
							public void run() {
								actor.toFront();
							}
						});
						RotationSpringAction spring = Actions.action(RotationSpringAction.class);
						spring.duration = 1.0F;
						spring.velocity = -10.0F;
						spring.startRotation = 0.0F;
						spring.started = true;
						actions[2] = spring;
						actions[3] = Actions.parallel(Actions.moveTo(endX, endY, 0.6F / GameSpeed.getInstance().speed, sineOut),
								Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.2F, sineOut),
								Actions.scaleTo(0.0F, 0.0F, 0.4F, Interpolation.sineIn)));
						// Runs after the image has reached the icon: it reports the hit, removes
						// the image and hands the held id back through addBonusTurns.
						actions[4] = Actions.run(new Runnable() {
							@Override
							public void run() {
								ListenerRegistry.getListener().onBlockerHit(16, 0, false);
								actor.remove();
								GameBoard.getInstance().addBonusTurns(flightId);
							}
						});
						actor.addAction(Actions.sequence(actions));
					}
				}
			}
		}
		Entity handler = this.handler;
		if (handler != null) {
			handler.update(delta);
		}
		// A collectible gem on a cell the gem layer has switched on, and which can be selected,
		// plays its hint every frame while this holds.
		Gem gem = this.gem;
		if (gem != null && UnitRules.isCollectible(gem) && GameBoard.getInstance().gemLayer.isCellOn(this.column, this.row)
				&& GameBoard.isSelectableCell(this)) {
			// A balloon (39) is collected as the others, without the fallen object's sound.
			if (gem.type == 39) {
				HintAnimator.playHint(gem);
			} else {
				HintAnimator.playHint(gem);
				SoundPlayer.playSound(45);
			}
		}
	}

	/**
	 * Draws, in order of priority: the layer blink, then static layers or the mark, then the
	 * highlight pulse when nothing else was drawn, then the gem-layer marker.
	 */
	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		Blink blink = this.blink;
		int step = blink.step;
		int under = this.underFlags & 3;
		boolean drawn = false;
		// Starts stepping the blink down toward the current layer count. Each step lasts 0.2 s
		// except the one that reaches 0, which lasts 0.1 s.
		if (step > under >> 0 && blink.stepTime == 0.0F) {
			int nextStep = blink.step = step - 1;
			TextureAtlas.AtlasRegion highlight = TileTextures.highlight;
			blink.stepTime = nextStep > 0 ? 0.2F : 0.1F;
		}
		if (blink.stepTime != 0.0F) {
			float elapsedBefore = blink.elapsed;
			blink.elapsed = Gdx.graphics.getDeltaTime() + elapsedBefore;
			// Carries over leftover time so a long frame can skip several steps. Example: from
			// step 2 to 0 layers, step 1 runs 0.2 s, step 0 runs 0.1 s, and then elapsed and
			// stepTime return to 0.
			while (true) {
				float elapsed = blink.elapsed;
				float stepTime = blink.stepTime;
				if (!(elapsed > stepTime)) {
					break;
				}
				int current = blink.step;
				if (current > (this.underFlags & 3) >> 0) {
					current--;
					blink.step = current;
					blink.elapsed = elapsed - stepTime;
					TextureAtlas.AtlasRegion highlight = TileTextures.highlight;
					blink.stepTime = current > 0 ? 0.2F : 0.1F;
					continue;
				}
				blink.elapsed = 0.0F;
				blink.stepTime = 0.0F;
			}
		}
		// While the blink runs, the pulse is held off by pushing idleTime far past 0.3.
		if (blink.stepTime != 0.0F) {
			if (!GrassStart.ready) {
				Blink current = this.blink;
				int currentStep = current.step;
				this.drawRegion(batch, (TextureRegion) TileTextures.blinkAnimations[currentStep].getKeyFrame(current.elapsed));
				this.idleTime = 100.0F;
			}
			drawn = true;
		} else {
			int flags = this.underFlags;
			int layers = flags & 3;
			if (layers > 0) {
				if (!GrassStart.ready) {
					TextureRegion[] regions = TileTextures.underRegions;
					layers--;
					this.drawRegion(batch, regions[layers]);
				} else {
					// In this mode the layer edges join up with neighbours that also have layers:
					// a join to the right, a rotated join above, and a corner when the diagonal
					// tile also has layers.
					boolean above = this.getAbove() != null && (this.getAbove().underFlags & 3) > 0;
					boolean right = this.getRightTile() != null && (this.getRightTile().underFlags & 3) > 0;
					if (right) {
						TextureRegion region = TileTextures.underJoin;
						batch.draw(region, this.getRight() - region.getRegionWidth() / 2.0F, this.getY() - 1.0F);
					}
					if (above) {
						TextureRegion region = TileTextures.underJoin;
						float x = this.getX() - 1.0F;
						float top = this.getTop();
						batch.draw(region, x, region.getRegionWidth() / 2.0F + top, 0.0F, 0.0F,
								region.getRegionWidth(), region.getRegionHeight(), 1.0F, 1.0F, 270.0F);
					}
					if (above && right) {
						Tile diagonal = this.getRightTile().getAbove();
						if (diagonal != null && (diagonal.underFlags & 3) > 0) {
							TextureRegion region = TileTextures.underCorner;
							batch.draw(region, this.getRight() - region.getRegionWidth() / 2.0F,
									this.getTop() - region.getRegionHeight() / 2.0F);
						}
					}
					this.drawRegion(batch, TileTextures.underBase);
				}
				drawn = true;
			} else if (this.active && (flags & 0x80) != 0 && !this.looted) {
				this.drawRegion(batch, TileTextures.markBase);
				boolean above = this.getAbove() != null && this.getAbove().active && (this.getAbove().underFlags & 0x80) != 0
						&& !this.getAbove().looted;
				boolean right = this.getRightTile() != null && this.getRightTile().active
						&& (this.getRightTile().underFlags & 0x80) != 0 && !this.getRightTile().looted;
				if (right) {
					TextureRegion region = TileTextures.markJoin;
					batch.draw(region, this.getRight() - region.getRegionWidth() / 2.0F, this.getY() - 1.0F);
				}
				if (above) {
					TextureRegion region = TileTextures.markJoin;
					float x = this.getX() - 1.0F;
					float top = this.getTop();
					batch.draw(region, x, region.getRegionWidth() / 2.0F + top, 0.0F, 0.0F, region.getRegionWidth(),
							region.getRegionHeight(), 1.0F, 1.0F, 270.0F);
				}
				if (above && right) {
					Tile diagonal = this.getRightTile().getAbove();
					if (diagonal != null && diagonal.active && (diagonal.underFlags & 0x80) != 0 && !diagonal.looted) {
						TextureRegion region = TileTextures.markCorner;
						batch.draw(region, this.getRight() - region.getRegionWidth() / 2.0F,
								this.getTop() - region.getRegionHeight() / 2.0F);
					}
				}
				this.drawRegion(batch, TileTextures.markBase);
				drawn = true;
			}
		}
		// Alpha is sin(idleTime x pi / 0.3) x 0.7, rising from 0 to 0.7 at 0.15 s and back to 0 at
		// 0.3 s. The batch color is restored afterwards.
		if (!drawn && this.idleTime <= 0.3F) {
			float packedColor = batch.getPackedColor();
			double time = this.idleTime;
			batch.setColor(1.0F, 1.0F, 1.0F,
					(float) (Math.sin(time * 3.141592653589793 / 0.30000001192092896) * 0.699999988079071));
			this.drawRegion(batch, TileTextures.highlight);
			batch.setPackedColor(packedColor);
		}
		// The marker sits 13 px below the cell and bobs by twice the layer's wave value.
		if (this.getBoard().gemLayer.active && this.getBoard().gemLayer.isCellOn(this.column, this.row)) {
			TextureAtlas.AtlasRegion marker = GemTextures.marker;
			float x = CellGrid.columnToX(this.column);
			float y = CellGrid.rowToY(this.row) - 13.0F;
			DrawHelper.drawRegion(batch, marker, x, this.getBoard().gemLayer.wave * 2.0F + y, 0.0F);
		}
	}

	/**
	 * Setting waitTime to 0 makes this tick fire at once, so every pending wait and drop is
	 * applied within this call.
	 */
	public final void flushPending() {
		if (this.pendingWaits > 0 || this.pendingDrops > 0) {
			this.waitTime = 0.0F;
			this.tick(0.0F);
		}

	}

	/**
	 * Upper 36 can be played even on an inactive tile or with an upper that cannot be swapped; the
	 * lock bit still blocks it.
	 */
	public final boolean canPlay() {
		return (this.active || this.upperType == 36) && !this.hasFlag(1) && (Assets.canSwapUpper(this.upperType) || this.upperType == 36);
	}

	public final Tile getBelow() {
		int side = this.row - 1;
		return side >= 0 ? this.board.getCell(this.column, side) : null;
	}

	public final GameBoard getBoard() {
		return (GameBoard) this.board.owner;
	}

	/**
	 * Always pushes an entry, but runs tick only for a counted drop. tick(0) fires at once only
	 * when waitTime is already at or below zero, for example when delay is 0.
	 */
	public final void pushPendingState(float delay, int color, int type) {
		LinkedList<StateEntry> states = this.stateStack;
		StateEntry entry = (StateEntry) Pools.get(StateEntry.class, 16).obtain();
		entry.index = color;
		entry.type = type;
		states.add(entry);
		this.targetX = color;
		this.targetY = type;
		int upper = this.upperType;
		// The entry counts as a drop only for a tile with layers or an upper, and upper 6 counts
		// only for a special's blast. Otherwise the entry just waits on the stack.
		if ((upper != 0 && (upper != 6 || UnitRules.isSpecialType(type))) || this.underFlags != 0) {
			this.pendingDrops++;
			this.waitTime = Math.min(this.waitTime, delay);
			if (this.upperType == 2) {
				((GameBoard) this.board.owner).hintController.skipNext = true;
			}
			this.tick(0.0F);
		}
	}

	/**
	 * Example output: (u:3 ,v:5 ,under:2 ,upper:0 ,gem: none).
	 */
	@Override
	public final String toString() {
		StringBuilder builder = (new StringBuilder()).append("(u:").append(this.column).append(" ,v:").append(this.row).append(" ,under:").append(this.underFlags).append(" ,upper:").append(this.upperType).append(" ,gem: ");
		Object gem = this.gem;

		if (this.gem == null) {
			gem = "none";
		}

		return builder.append(gem).append(")").toString();
	}

	/**
	 * With a source gem, two equal entries end up on the stack: this one and the one
	 * pushPendingState adds. A null source pushes only the 7/31 entry added there.
	 */
	public final void enqueue(float delay, Gem sourceGem) {
		Gem gem = sourceGem;
		if (sourceGem != null) {
			int color = gem.colorType;
			int type = gem.type;

			LinkedList<StateEntry> states = this.stateStack;
			StateEntry entry = (StateEntry) Pools.get(StateEntry.class, 16).obtain();
			entry.index = color;
			entry.type = type;
			states.add(entry);
			this.targetX = color;
			this.targetY = type;
		} else {
			this.targetX = 7;
			this.targetY = 31;
		}

		this.pushPendingState(delay, this.targetX, this.targetY);
	}

	/**
	 * A clickable handler takes the hit as (type, color) and the layers are left alone.
	 */
	public final void consumeLayer() {
		Entity entity = this.handler;

		if (entity != null) {
			if (entity instanceof Clickable) {
				((Clickable) this.handler).onClick(this.targetY, this.targetX);
				return;
			}
		}

		if ((this.underFlags & 3) != 0) {
			Gem gem = this.gem;

			// A layer is removed only when the gem is full or already releasing. Example:
			// underFlags 0x23 becomes 0x22 with the piece and mark bits kept.
			if (UnitRules.behaviorOf(gem).isFull(gem) || this.gem.isReleasing()) {
				int flags = this.underFlags;

				int hits = (flags & 3) - 1;
				int keep = flags & ~3;

				this.underFlags = (int)(keep | hits);
				if (GrassStart.ready) {
					Array particles = TileTextures.underParticles;
					for (int i = 0; i < particles.size; ++i) {
						TextureRegion particle = (TextureRegion) particles.get(i);
						float x = this.getX() + MathUtils.random(12.0F, 48.0F);
						SpriteParticle.create(particle, x, this.getY() + MathUtils.random(12.0F, 48.0F));
					}
					// The bounds are inclusive, so one of three sounds is picked.
					SoundPlayer.playSound(MathUtils.random(166, 168));
				} else {
					SoundPlayer.playSound(42);
				}

				// Only removing the last layer reports the target hit.
				if (hits == 0) {
					ListenerRegistry.getListener().onTargetHit(1, 0, true);
				}
			}
		}
	}

	/**
	 * Breaks one stage of a built-in upper: types 4 and 5 step down to 3 and 4 with four
	 * particles, and the other handled types clear to 0 with ten. Unhandled types return without
	 * score or particles.
	 */
	public final void spawnLoot() {
		Entity entity = this.handler;

		if (entity != null) {
			if (entity instanceof Clickable) {
				((Clickable) this.handler).onClick(this.targetY, this.targetX);
				return;
			}
		}

		int pieces = this.upperType;

		if (pieces != 0) {
			int count = 10;
			Array items;
			switch (pieces) {
			case 1:
				this.upperType = 0;
				items = TileTextures.particles1;
				SoundPlayer.playSound(72);
				break;
			case 2:
				this.upperType = 0;
				items = TileTextures.particles2;
				SoundPlayer.playSound(73);
				break;
			case 3:
				this.upperType = 0;
				items = TileTextures.particles3;
				SoundPlayer.playSound(75);
				break;
			case 4:
				this.upperType = 3;
				items = TileTextures.particles3;
				SoundPlayer.playSound(75);
				count = 4;
				break;
			case 5:
				this.upperType = 4;
				items = TileTextures.particles3;
				SoundPlayer.playSound(75);
				count = 4;
				break;
			case 6:
				this.upperType = 0;
				items = TileTextures.particles6;
				SoundPlayer.playSound(76);
				break;
			case 7:
				this.upperType = 0;
				items = TileTextures.particles7;
				SoundPlayer.playSound(72);
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14: {
				// Colored uppers 8-14 take their particle set from index upper - 8, the same index
				// drawOverlay uses.
				int color = pieces - 8;
				items = TileTextures.colorParticles[color];
				this.upperType = 0;
				SoundPlayer.playSound(75);
				break;
			}
			default:
				return;
			}

			if (this.upperType != pieces) {
				ListenerRegistry.getListener().onBlockerHit(pieces, this.upperType, true);
			}

			// Pre-decrement runs the body exactly count times: 10, or 4 for the step-down cases.
			while (--count >= 0) {
				TextureRegion region = (TextureRegion) items.random();
				float x = this.getX() + MathUtils.random(12.0F, 48.0F);
				SpriteParticle.create(region, x, this.getY() + MathUtils.random(12.0F, 48.0F));
			}

			Physics.addScore(50);
		}
	}

	/**
	 * Applies one hit using the entry currently in targetX/targetY and then pops the oldest entry.
	 * An upper absorbs the hit; otherwise a breakable gem takes it.
	 */
	public final void resolve() {
		int upper = this.upperType;
		if (upper != 0) {
			this.spawnLoot();
		} else if (upper == 0) {
			Gem gem = this.gem;

			if (gem != null && UnitRules.isBreakable(gem)) {
				Gem target = this.gem;
				int type = this.targetY;
				int color = this.targetX;
				if (UnitRules.isBreakable(target) && !target.isReleasing()) {
					if (!UnitRules.isPinned(target)) {
						target.addFlag(16);
					}
					// Single-hit gems get effect 20, while multi-hit gems burst with the hit's
					// color and type.
					if (!UnitRules.isMultiHit(target)) {
						target.addEffectWithType(20);
					} else {
						target.startBurst(0.0F, color, type);
					}
				}
				// In cascade mode the layer is left for tick's drop handling, which checks the gem
				// on the board first.
				if (!GameBoard.getInstance().cascadeMode) {
					this.consumeLayer();
				}
			}
		}

		this.popState();
	}

	/**
	 * Draws the upper over the tile tinted by alpha. Types 1-14 use built-in textures and other
	 * types use a layered-drawable handler.
	 */
	public final void drawOverlay(Batch batch, float alpha) {
		if (this.upperType == 0) {
			return;
		}

		float packedColor = batch.getPackedColor();
		batch.setColor(1.0F, 1.0F, 1.0F, alpha);

		int upper = this.upperType;
		switch (upper) {
		case 1:
			this.drawRegion(batch, TileTextures.upperRegion1);
			return;
		case 2:
			// The current color is saved on the shared float stack and restored after drawing, so
			// the slide fade does not leak into later draws.
			if (this.slideAction.getActor() == this) {
				DrawHelper.floatPool.push(batch.getPackedColor());
				batch.setColor(1.0F, 1.0F, 1.0F, this.slideAction.getValue() * alpha);
			}

			this.drawRegion(batch, TileTextures.upperRegion2);
			if (this.slideAction.getActor() == this) {
				batch.setPackedColor(DrawHelper.floatPool.pop().floatValue());
				return;
			}
			break;
		case 3:
			this.drawRegion(batch, TileTextures.upperRegion3);
			return;
		case 4:
			this.drawRegion(batch, TileTextures.upperRegion4);
			return;
		case 5:
			this.drawRegion(batch, TileTextures.upperRegion5);
			return;
		case 6:
			this.drawRegion(batch, TileTextures.upperRegion6);
			return;
		case 7:
			this.drawRegion(batch, TileTextures.upperRegion7);
			return;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			this.drawRegion(batch, TileTextures.colorUpperRegions[upper - 8]);
			return;
		default:
			if (this.handler != null && this.handler instanceof LayeredDrawable) {
				((LayeredDrawable) this.handler).drawBody(batch, alpha);
				return;
			}
			break;
		}
		batch.setPackedColor(packedColor);
	}

	/**
	 * Stretches the region to one square cell at the tile's position, whatever the region's own
	 * size.
	 */
	public final void drawRegion(Batch batch, TextureRegion region) {
		batch.draw(region, this.getX(), this.getY(), LevelManager.getCellScale(), LevelManager.getCellScale());
	}

	/**
	 * Returns the tile to an empty state for reuse. The handler is released before being dropped,
	 * and timer ids are cleared so setLocked can unlock again.
	 */
	public final void init() {
		this.flags = 0;
		if (this.handler != null) {
			this.handler.release();
		}

		this.handler = null;
		this.timer.clear();
		if (this.neighbors != null) {
			this.neighbors.clear();
			this.neighbors = null;
		}

		this.clearActions();
		this.clearStates();
		this.setGem(null);
		this.active = true;
		this.underFlags = 0;
		this.upperType = 0;
		this.move.moving = false;
		this.move.startX = 0.0F;
		this.move.startY = 0.0F;
		this.move.distance = 0.0F;
		this.move.duration = 0.0F;
		this.move.angle = 0.0F;
		this.move.region = null;
		// underFlags is already 0 here, so the blink restarts from step 0.
		this.blink.step = (this.underFlags & 3) >> (int) 0;
		this.blink.elapsed = 0.0F;
		this.blink.stepTime = 0.0F;
	}

	/**
	 * Above means row + 1; the top row returns null.
	 */
	public final Tile getAbove() {
		int i0 = this.row + 1;
		return i0 < LevelManager.instance.boardRows ? this.board.getCell(this.column, i0) : null;
	}

	/**
	 * Pooled with at most 16 free entries kept. index holds a color and type holds a gem type.
	 */
	public static final class StateEntry implements Pool.Poolable {
		public int type;
		public int index;

		/**
		 * Restores the same 7/31 pair that popState and clearStates use for an empty stack.
		 */
		@Override
		public final void reset() {
			this.index = 7;
			this.type = 31;
		}
	}

	/**
	 * Step-down animation state used by draw: the current step, the length of that step and the
	 * time spent in it.
	 */
	public final class Blink {
		public int step;
		public float stepTime;
		public float elapsed;
	}

	/**
	 * Flight geometry from setupMove: duration is the image width, distance its height, and kind
	 * picks the texture.
	 */
	public final class Move {
		public float distance;
		public float duration;
		public float angle;
		public TextureRegion region;
		public float startX;
		public float startY;
		public int kind;
		public boolean moving = false;
	}
}
