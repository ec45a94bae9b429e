/*
 * Launches sweeping waves across the game board from a start position. Perform consumes the anchor
 * gem for its colour and type, then queues SweepActions: one vertical sweep, one horizontal sweep,
 * or both for every cell of a countX by countY block. It then schedules drops and flagged updates
 * on the surrounding cells. Each SweepAction is built by filling a shared static builder and
 * copying it into a pooled action. A sweep grows its travelled distance every frame, moves two
 * tile fronts past its origin, pushes nearby gems, marks tiles and destroys gems within reach,
 * then lingers until its duration has passed.
 */
package app.effect3;

import app.action2.OneShotAction;
import app.input.Assets;
import actors.GameBoard;
import app.bridge.GameConstants;
import app.effect3.WaveAction2.SweepAction.SweepActionBuilder;
import gem.Gem;
import app.effect2.GrassSpread;
import grid.CellGrid;
import app.level2.LevelManager;
import physics.Physics;
import game.board.SetPool;
import rules.UnitRules;
import app.game.Tile;
import app.game.TileWalker;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.HashSet;

public final class WaveAction2 extends OneShotAction {
	/**
	 * Gem the wave starts from; perform reads its colour and type and releases it, and when it is
	 * null the fixed values 7 and 3 are used.
	 */
	public Gem anchor;

	public int unitType;
	public int level;
	/**
	 * Size of the block of cells that fires sweeps: a zero countY gives one vertical sweep,
	 * otherwise a zero countX gives one horizontal sweep.
	 */
	public int countX;
	public int countY;

	public float startX;
	public float startY;

	/**
	 * Passed on as each sweep's duration and as the delay for the cell scheduling at the end of
	 * perform.
	 */
	public float spacing;
	/**
	 * Passed on as each sweep's starting speed; offset becomes the sweep's acceleration.
	 */
	public float maxReach;

	/**
	 * Gems every sweep skips; when null, each sweep acquires its own set from SetPool.
	 */
	public HashSet<Gem> excluded;
	public float offset;
	/**
	 * Copied to each sweep's destroys flag, which lets the sweep grow grass on active tiles that
	 * have no under flags.
	 */
	public boolean ignoreBlocked;

	public WaveAction2() {
		spacing = GameConstants.frameRatio;
		maxReach = 1050;
		offset = 0;
	}

	/**
	 * Only the anchor, type, level and tuning values return to defaults; countX, countY, the start
	 * position, excluded and ignoreBlocked keep their last values, so each use sets them.
	 */
	@Override
	public final void reset() {
		super.reset();
		anchor = null;
		unitType = 0;
		level = 0;
		offset = 0;
		spacing = GameConstants.frameRatio;
		maxReach = 1050;
	}

	@Override
	public final void perform() {
		GameBoard board = GameBoard.getInstance();
		if (anchor != null) {
			level = anchor.colorType;
			unitType = anchor.type;
			// The reference is released first; the delayed destroy, onDestroy and physics detach
			// run only if the gem is not already releasing.
			anchor.releaseRef();
			if (!anchor.isReleasing()) {
				anchor.addDelayedDestroy(GameConstants.frameDuration);
				anchor.onDestroy();
				Physics.detach(anchor);
			}
		} else {
			level = 7;
			unitType = 3;
		}

		// A zero countY selects the vertical sweep even when countX is also zero. Order matters
		// with the shared builder: the origin is set before backward or forward, which derive the
		// fronts from it, and obtain copies everything, so the builder can be reused at once.
		if (countY == 0) {
			SweepActionBuilder.shared.resetAll();
			SweepActionBuilder.shared.action.level = level;
			SweepActionBuilder.shared.action.kind = unitType;
			SweepActionBuilder.shared.action.originX = androidx.appcompat.graphics.drawable.d.b(2.0F, startX);
			SweepActionBuilder.shared.action.originY = androidx.appcompat.graphics.drawable.d.b(2.0F, startY);
			SweepActionBuilder.shared.action.speed = maxReach;
			SweepActionBuilder.shared.action.duration = spacing;
			SweepActionBuilder.shared.action.acceleration = offset;
			SweepActionBuilder.shared.backward();
			// Passing a non-null excluded here makes every sweep from this action share that one
			// set.
			SweepActionBuilder.shared.action.excluded = excluded == null ? SetPool.acquire() : excluded;
			SweepActionBuilder.shared.action.destroys = ignoreBlocked;
			board.addAction(SweepAction.obtain(SweepActionBuilder.shared));
		} else if (countX == 0) {
			SweepActionBuilder.shared.resetAll();
			SweepActionBuilder.shared.action.level = level;
			SweepActionBuilder.shared.action.kind = unitType;
			SweepActionBuilder.shared.action.originX = androidx.appcompat.graphics.drawable.d.b(2.0F, startX);
			SweepActionBuilder.shared.action.originY = androidx.appcompat.graphics.drawable.d.b(2.0F, startY);
			SweepActionBuilder.shared.action.speed = maxReach;
			SweepActionBuilder.shared.action.duration = spacing;
			SweepActionBuilder.shared.action.acceleration = offset;
			SweepActionBuilder.shared.forward();
			SweepActionBuilder.shared.action.excluded = excluded == null ? SetPool.acquire() : excluded;
			SweepActionBuilder.shared.action.destroys = ignoreBlocked;
			board.addAction(SweepAction.obtain(SweepActionBuilder.shared));
		} else {
			// Each cell of the block emits a vertical and a horizontal sweep, with the origin
			// shifted by whole cells: countX 2 and countY 1 queue four sweeps, two at the start
			// and two one cell to the right.
			for (int y = 0; y < countY; y++) {
				for (int x = 0; x < countX; x++) {
					SweepActionBuilder.shared.resetAll();
					SweepActionBuilder.shared.action.level = level;
					SweepActionBuilder.shared.action.kind = unitType;
					SweepActionBuilder.shared.action.originX = androidx.appcompat.graphics.drawable.d.b(2.0F, startX) + x * LevelManager.getCellScale();
					SweepActionBuilder.shared.action.originY = androidx.appcompat.graphics.drawable.d.b(2.0F, startY) + y * LevelManager.getCellScale();
					SweepActionBuilder.shared.action.speed = maxReach;
					SweepActionBuilder.shared.action.duration = spacing;
					SweepActionBuilder.shared.action.acceleration = offset;
					SweepActionBuilder.shared.backward();
					SweepActionBuilder.shared.action.excluded = excluded == null ? SetPool.acquire() : excluded;
					SweepActionBuilder.shared.action.destroys = ignoreBlocked;
					board.addAction(SweepAction.obtain(SweepActionBuilder.shared));

					SweepActionBuilder.shared.resetAll();
					SweepActionBuilder.shared.action.level = level;
					SweepActionBuilder.shared.action.kind = unitType;
					SweepActionBuilder.shared.action.originX = androidx.appcompat.graphics.drawable.d.b(2.0F, startX) + x * LevelManager.getCellScale();
					SweepActionBuilder.shared.action.originY = androidx.appcompat.graphics.drawable.d.b(2.0F, startY) + y * LevelManager.getCellScale();
					SweepActionBuilder.shared.action.speed = maxReach;
					SweepActionBuilder.shared.action.duration = spacing;
					SweepActionBuilder.shared.action.acceleration = offset;
					SweepActionBuilder.shared.forward();
					SweepActionBuilder.shared.action.excluded = excluded == null ? SetPool.acquire() : excluded;
					SweepActionBuilder.shared.action.destroys = ignoreBlocked;
					board.addAction(SweepAction.obtain(SweepActionBuilder.shared));
				}
			}
		}

		// Half a cell is added before the conversion, so the cell taken is the one under the point
		// half a cell right of and above the start.
		int cx = CellGrid.toColumn(Math.round(startX) + LevelManager.getCellScale() / 2);
		int cy = CellGrid.toRow(Math.round(startY) + LevelManager.getCellScale() / 2);
		if (board.isInside(cx, cy)) {
			board.getCell(cx, cy).scheduleDrop(spacing);
		}
		// Works outward by dist. Cells dist columns left and right, across the countY rows from
		// cy, are flagged with false; cells dist rows above and below, across the countX columns
		// from cx, are flagged with true. When countX or countY is zero, the matching loop runs no
		// times.
		for (int dist = 1; dist < Math.max(LevelManager.instance.boardRows,
				LevelManager.instance.boardCols); dist++) {
			for (int r = 0; r < countY; r++) {
				if (board.isInside(cx + dist, cy + r))
					board.getCell(cx + dist, cy + r).scheduleFlagged(spacing, false);
				if (board.isInside(cx - dist, cy + r))
					board.getCell(cx - dist, cy + r).scheduleFlagged(spacing, false);
			}
			for (int c = 0; c < countX; c++) {
				if (board.isInside(cx + c, cy + dist))
					board.getCell(cx + c, cy + dist).scheduleFlagged(spacing, true);
				if (board.isInside(cx + c, cy - dist))
					board.getCell(cx + c, cy - dist).scheduleFlagged(spacing, true);
			}
		}
	}

	public static final class SweepAction extends Action {
		/**
		 * Walkers that, in a horizontal sweep, step tile by tile towards each front and give every
		 * tile they pass a pending state.
		 */
		public TileWalker leftPath;
		public TileWalker rightPath;
		public float originX;
		public float originY;
		/**
		 * Speed in units per second; distance adds it on each act call, and acceleration changes
		 * it afterwards.
		 */
		public float speed;
		public float duration;

		/**
		 * Two fronts start one cell either side of the origin and cross it: leftColumn and topRow
		 * grow while rightColumn and bottomRow shrink.
		 */
		public int rightColumn;
		public int bottomRow;
		public int leftColumn;
		public int topRow;
		/**
		 * In a horizontal sweep, indexed by column and set to whether the tile a front reached has
		 * a nonzero upper type. hitCell skips gems in marked entries, checking by column for a
		 * horizontal sweep and by row for a vertical one.
		 */
		public boolean[] visited;

		public HashSet<Gem> excluded;
		public boolean vertical;
		public float distance;
		public boolean finished;
		/**
		 * Seconds since the first act call, compared with duration to end the linger phase.
		 */
		public float elapsed;
		public int level;
		public int kind;
		public boolean destroys;
		public float acceleration;

		/**
		 * libGDX Action.reset calls restart, which clears the progress fields and visited; here
		 * the tuning values also return to their defaults.
		 */
		@Override
		public final void reset() {
			super.reset();
			this.level = 0;
			this.kind = 0;
			this.acceleration = 0;
			this.vertical = false;
			speed = 1050;
			duration = GameConstants.frameRatio;
		}

		/**
		 * A mutable template kept in one shared static instance; its action is never run, only
		 * copied by obtain.
		 */
		public static final class SweepActionBuilder {
			public static SweepActionBuilder shared = new SweepActionBuilder();
			public SweepAction action = new SweepAction();

			public SweepActionBuilder() {
				resetAll();
			}

			/**
			 * Creates a fresh visited array on each call, and obtain hands that same array to the
			 * new action, so each sweep built after a resetAll gets its own array.
			 */
			public final void resetAll() {
				action.level = 0;
				action.kind = 0;
				action.originX = 0;
				action.originY = 0;
				action.vertical = false;
				action.rightColumn = CellGrid.toColumn(0) + 1;
				action.bottomRow = CellGrid.toRow(action.originY);
				action.leftColumn = CellGrid.toColumn(action.originX) - 1;
				action.topRow = CellGrid.toRow(action.originY);
				action.visited = new boolean[Math.max(11, 9)];
				action.acceleration = 0;
				action.speed = 1050;
				action.duration = GameConstants.frameRatio;
				action.excluded = null;
				action.leftPath = action.leftPath == null ? new TileWalker() : action.leftPath;
				action.rightPath = action.rightPath == null ? new TileWalker() : action.rightPath;
			}

			// horizontal sweep
			public final void forward() {
				action.vertical = false;
				action.rightColumn = CellGrid.toColumn(action.originX) + 1;
				action.bottomRow = CellGrid.toRow(action.originY);
				action.leftColumn = CellGrid.toColumn(action.originX) - 1;
				action.topRow = CellGrid.toRow(action.originY);
			}

			// vertical sweep
			public final void backward() {
				// Vertical: both fronts sit in the origin column, one row either side of the
				// origin, so the first row step moves both onto the origin row.
				action.vertical = true;
				action.rightColumn = CellGrid.toColumn(action.originX);
				action.bottomRow = CellGrid.toRow(action.originY) + 1;
				action.leftColumn = CellGrid.toColumn(action.originX);
				action.topRow = CellGrid.toRow(action.originY) - 1;
			}
		}

		/**
		 * Takes an action from the libGDX action pool and copies every builder field into it. The
		 * left walker starts at the left front and the right walker at the origin cell, each with
		 * its own direction code. lastTile is cleared so no earlier walk carries over.
		 */
		public static SweepAction obtain(SweepActionBuilder builder) {
			SweepAction action = Actions.action(SweepAction.class);
			action.level = builder.action.level;
			action.kind = builder.action.kind;
			action.vertical = builder.action.vertical;
			action.rightColumn = builder.action.rightColumn;
			action.bottomRow = builder.action.bottomRow;
			action.leftColumn = builder.action.leftColumn;
			action.topRow = builder.action.topRow;
			action.originX = builder.action.originX;
			action.originY = builder.action.originY;
			action.visited = builder.action.visited;
			action.excluded = builder.action.excluded == null ? SetPool.acquire() : builder.action.excluded;
			action.speed = builder.action.speed;
			action.duration = builder.action.duration;
			action.acceleration = builder.action.acceleration;
			action.leftPath = action.leftPath == null ? new TileWalker() : action.leftPath;
			action.rightPath = action.rightPath == null ? new TileWalker() : action.rightPath;
			int startLeftY = action.topRow;
			int startLeftX = action.leftColumn;
			int leftDir = action.vertical ? 1 : 3;
			TileWalker leftPath = action.leftPath;
			leftPath.tileX = startLeftX;
			leftPath.tileY = startLeftY;
			leftPath.direction = leftDir;
			leftPath.lastTile = null;
			int rightStartY = CellGrid.toRow(action.originY);
			int rightStartX = CellGrid.toColumn(action.originX);
			int rightDir = action.vertical ? 2 : 4;
			TileWalker rightPath = action.rightPath;
			rightPath.tileX = rightStartX;
			rightPath.tileY = rightStartY;
			rightPath.direction = rightDir;
			rightPath.lastTile = null;
			action.destroys = builder.action.destroys;
			return action;
		}

		@Override
		public final boolean act(float delta) {
			GameBoard board = (GameBoard) getActor();
			if (finished) {
				return true;
			}
			// Distance grows by the current speed before acceleration changes it, so the first
			// frame uses the starting speed alone.
			distance += speed * delta;
			speed += acceleration * delta;
			if ((vertical && (originY + distance - LevelManager.getCellScale() / 2 < GameConstants.referenceWidth
					|| androidx.appcompat.graphics.drawable.d.b(2.0F, originY - distance) > 0.0F))) {
				int distToRow = CellGrid.toRow(originY + distance - LevelManager.getCellScale() / 2);
				int distFromRow = topRow;
				// The fronts move at most one row per call, even if distance jumped further, so
				// they catch up over later frames.
				if (distToRow > distFromRow) {

					topRow++;
					bottomRow--;
					if (board.isInsideBoard(leftColumn, topRow)) {
						Tile leftTile = board.getCell(leftColumn, topRow);
						pushTowards(leftTile, leftTile.getLeft(), 90);
						pushTowards(leftTile, leftTile.getLeft() == null ? null : leftTile.getLeft().getLeft(), 50);
						pushTowards(leftTile, leftTile.getRightTile(), 90);
						pushTowards(leftTile, leftTile.getRightTile() == null ? null : leftTile.getRightTile().getRightTile(), 50);
					}
					// After the first step both fronts are on the origin row, and this check keeps
					// that row's tile from being handled twice.
					if (topRow != bottomRow && board.isInsideBoard(rightColumn, bottomRow)) {
						Tile rightTile = board.getCell(rightColumn, bottomRow);
						pushTowards(rightTile, rightTile.getLeft(), 90);
						pushTowards(rightTile, rightTile.getLeft() == null ? null : rightTile.getLeft().getLeft(), 50);
						pushTowards(rightTile, rightTile.getRightTile(), 90);
						pushTowards(rightTile, rightTile.getRightTile() == null ? null : rightTile.getRightTile().getRightTile(), 50);
					}
				}

				// Every row between the fronts is marked again on each call, not only the row just
				// reached.
				for (int i = bottomRow; i <= topRow; i++) {
					if (board.isInsideBoard(rightColumn, i)) {
						Tile tile = board.getCell(rightColumn, i);
						if (tile.upperType != 0 || tile.underFlags != 0)
							tile.pushPendingState(0, level, kind);
						if (tile.active && tile.underFlags == 0 && destroys) {
							GrassSpread.growGrass(tile);
						}
					}
				}

				for (int i = 0; i < LevelManager.instance.boardRows; ++i) {
					hitCell(distance, leftColumn, i);
				}
			} else if (!vertical && (leftColumn < LevelManager.instance.boardCols || rightColumn >= 0)) {
				int distToCol = CellGrid.toColumn(originX + distance);
				int distFromCol = leftColumn;
				if (distToCol > distFromCol) {

					// Example: origin column 4 gives fronts at 3 and 5; the first step puts both
					// on 4, the next on 5 and 3, so the left front moves right.
					leftColumn++;
					rightColumn--;
					if (board.isInsideBoard(leftColumn, topRow)) {
						Tile leftTile = board.getCell(leftColumn, topRow);
						visited[leftColumn] = leftTile.upperType != 0;
						pushTowards(leftTile, leftTile.getAbove(), 90);
						pushTowards(leftTile, leftTile.getBelow(), 90);
						pushTowards(leftTile, leftTile.getBelow() == null ? null : leftTile.getBelow().getBelow(), 50);
						// The walker steps tile by tile until it reaches the front, giving each
						// tile it passes a pending state.
						while (leftPath.canStep(leftColumn, topRow)) {
							Tile c = leftPath.step(leftColumn, topRow);
							c.pushPendingState(0, level, kind);

							if (c.active && c.underFlags == 0 && destroys) {
								GrassSpread.growGrass(c);
							}
						}
					}
					if (leftColumn != rightColumn && board.isInsideBoard(rightColumn, bottomRow)) {
						Tile r = board.getCell(rightColumn, bottomRow);
						visited[rightColumn] = r.upperType != 0;
						pushTowards(r, r.getAbove() == null ? null : r.getAbove().getAbove(), 50);
						pushTowards(r, r.getBelow(), 90);
						pushTowards(r, r.getBelow() == null ? null : r.getBelow().getBelow(), 50);
						while (rightPath.canStep(rightColumn, bottomRow)) {
							Tile c = rightPath.step(rightColumn, bottomRow);
							c.pushPendingState(0, level, kind);

							if (c.active && c.underFlags == 0 && destroys) {
								GrassSpread.growGrass(c);
							}
						}
					}
				}
				// Checks columns spreading outward from each front; hitCell's reach test keeps
				// hits to gems within distance of the origin.
				for (int dist = 0; dist <= LevelManager.instance.boardCols; dist++) {
					for (int row = 0; row < LevelManager.instance.boardRows; row++) {
						hitCell(distance, leftColumn - dist, row);
						hitCell(distance, rightColumn + dist, row);
					}
				}
			} else if (this.elapsed < duration) {

				if (vertical) {
					for (int i = 0; i < LevelManager.instance.boardRows; ++i) {
						hitCell(distance, leftColumn, i);
					}
				} else {
					int xposcolumn = CellGrid.toColumn(this.originX);
					for (int dist = 0; dist <= leftColumn - xposcolumn; dist++) {
						for (int row = 0; row < LevelManager.instance.boardRows; row++) {
							hitCell(distance, leftColumn - dist, row);
							hitCell(distance, rightColumn + dist, row);
						}
					}

				}
			} else {
				// The excluded set is returned to SetPool only when the action finishes.
				SetPool.release(excluded);
				finished = true;
			}
			// elapsed advances on every call, including the one that finishes the action.
			elapsed += delta;
			return finished;

		}

		/**
		 * Applies the wave to one cell's gem if it passes every filter; reach is the travelled
		 * distance, compared with the gem's offset from the origin along the sweep's axis.
		 */
		public final void hitCell(float reach, int col, int row) {
			GameBoard board = (GameBoard) getActor();
			if (board.isInside(col, row) && board.getCell(col, row).gem != null && board.getCell(col, row).canPlay()) {
				Gem gem = board.getCell(col, row).gem;
				if (gem != null && (excluded == null || !excluded.contains(gem))
						&& gem.getTop() < (GameConstants.worldWidth - getActor().getY())
						&& !gem.isReleasing() && !gem.isMoving()
						&& !gem.isPinned()
						&& !UnitRules.isLocked(gem.type)) {
					int tc = CellGrid.toColumn(gem.getCenterX());
					int tr = CellGrid.toRow(gem.getCenterY());
					if (board.isInsideBoard(tc, tr)) {

						if (vertical && visited[tr])
							return;
						if (!vertical && visited[tc])
							return;
					}
					// A vertical sweep only takes gems within 30 units of its x. A horizontal
					// sweep takes a gem without flag 4 that is under 30 from its row, a flag 4 gem
					// whose centre Y is 0 to under 50 above the origin's, or any gem under 20
					// below it. For example, a flag 4 gem 40 above passes.
					if (vertical && Math.abs(gem.getCenterX() - originX) > 30)
						return;
					// a horizontal sweep only hits gems close to its own row
					if (!vertical && (gem.hasFlags(4) || !(Math.abs(gem.getCenterY() - originY) < 30))
							&& (!gem.hasFlags(4) || !(gem.getCenterY() - originY < 50) || !(gem.getCenterY() >= originY))
							&& (!(originY - gem.getCenterY() < 20) || !(gem.getCenterY() < originY)))
						return;
					if (vertical && Math.abs(gem.getCenterY() - originY) < reach
							|| !vertical && Math.abs(gem.getCenterX() - originX) < reach) {

						// Any pending effect is recycled first; gems that are not falling get
						// effect type 20, and falling ones burst with the sweep's level and kind.
						if (gem.pendingEffect != null) {
							gem.pendingEffect.recycle();
						}
						if (!UnitRules.isFalling(gem))
							gem.addEffectWithType(20);
						else if (!gem.isReleasing()) {
							gem.startBurst(0, level, kind);
						}
						// Destruction is skipped for type 4, protected and releasing gems.
						if (gem.type != 4
								&& !UnitRules.isProtected(gem)
								&& !gem.isReleasing())
							gem.onDestroy();

					}
				}
			}
		}

		/**
		 * Adds an impulse of size force along the direction from the tile to the gem: a gem 3
		 * right and 4 up, with force 90, gains 54 and 72.
		 */
		public final void pushTowards(Tile from, Tile to, float force) {
			if (to != null && to.canPlay() && to.gem != null && to.gem.canSwap()) {
				Gem g = to.gem;
				float len = (float) Math.sqrt(((g.getX() - from.getX()) * (g.getX() - from.getX()) + (g.getY() - from.getY()) * (g.getY() - from.getY())));
				g.velocityX += (g.getX() - from.getX()) / len * force;
				g.velocityY += (g.getY() - from.getY()) / len * force;
			}
		}

		/**
		 * Clears progress and every visited flag so a pooled action starts afresh.
		 */
		@Override
		public final void restart() {
			super.restart();
			finished = false;
			distance = 0;
			elapsed = 0;
			for (int i = 0; i < visited.length; i++) {
				visited[i] = false;
			}
		}
	}
}
