/*
 * Bursts the cells around a unit when the action is performed. perform releases the unit's
 * reference and gathers the board tiles around the unit's current cell into a ring. It drops tiles
 * whose handler repeats along the ring, then schedules a drop on each remaining tile and either
 * enqueues the unit on it or runs a delayed TileActionRunnable in mode 1 on its gem. When the
 * unit's cell has underFlags 128, grass also spreads to the neighbours. Unless the board is
 * animating, spawner items advance one frame, nearby gems are pushed outward and the board shakes;
 * unit must be set and actor must be a GameBoard before perform.
 */
package app.action;

import actors.GameBoard;
import app.action2.OneShotAction;
import app.effect2.GrassSpread;
import app.game.Entity;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import rules.UnitRules;
import fall.GemBoard;
import gem.Gem;
import grid.CellGrid;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public final class AdjacentScanAction extends OneShotAction
{
	/**
	 * Ring of the eight neighbours, rewritten in full by each perform; consecutive indices are
	 * adjacent cells, index 7 wraps round to index 0, and slots are null where the board ends.
	 */
	public Tile[] neighbors;
	public Gem unit;

	public AdjacentScanAction()
	{
		this.neighbors = new Tile[8];
	}

	/**
	 * Null for coordinates off the board, so units on an edge or corner get fewer tiles.
	 */
	public static Tile getTile(int dx, int dy) {
		return GameBoard.getInstance().isInside(dx, dy) ? GameBoard.getInstance().getCell(dx, dy) : null;
	}

	@Override
	public final void perform()
	{
		unit.releaseRef();

		int cellX = CellGrid.toColumn(unit.getCenterX());
		int cellY = CellGrid.toRow(unit.getCenterY());

		GameBoard.getInstance().isInside(cellX, cellY);

		this.neighbors[0] = getTile(cellX + 1, cellY);
		this.neighbors[1] = getTile(cellX + 1, cellY - 1);
		this.neighbors[2] = getTile(cellX, cellY - 1);
		this.neighbors[3] = getTile(cellX - 1, cellY - 1);
		this.neighbors[4] = getTile(cellX - 1, cellY);
		this.neighbors[5] = getTile(cellX - 1, cellY + 1);
		this.neighbors[6] = getTile(cellX, cellY + 1);
		this.neighbors[7] = getTile(cellX + 1, cellY + 1);

		// Seeded from index 7 so that index 0 is compared with its ring predecessor; if all eight
		// tiles share one handler, every one is dropped, because the seed matches index 0 and ts
		// keeps that handler to the end.
		Entity ts = this.neighbors[7] != null && (this.neighbors[7].handler != null) ? this.neighbors[7].handler : null;

		// Drop a neighbour whose handler matches the previous neighbour's, so one object is hit once
		for (int i = 0; i < this.neighbors.length; i++) {
			if (this.neighbors[i] != null && (this.neighbors[i].handler != null)) {
				Entity handler = this.neighbors[i].handler;
				if (ts != null && handler != null && ts.matches(handler)) {
					ts = this.neighbors[i].handler;
					this.neighbors[i] = null;
				} else {
					ts = this.neighbors[i].handler;
				}
			} else {
				// A missing tile or handler resets the chain, so handlers on either side of a gap
				// are never compared.
				ts = null;
			}
		}

		// True only when underFlags is exactly 128; any other bit set alongside it makes this
		// false.
		boolean mirrored = unit.cell != null && unit.cell.underFlags == 128;

		for (int i = 0; i < this.neighbors.length; i++) {
			if (this.neighbors[i] != null) {

				this.neighbors[i].scheduleDrop(0.3F);

				this.neighbors[i].flushPending();

				Tile cell = this.neighbors[i];
				Gem gem = GameBoard.getInstance().getGemAt(cell.column, cell.row);

				float cellTop = unit.getY();
				float cellBottom = unit.getY();
				int targetType = unit.colorType;
				int unitType = unit.type;

				// Such a cell gets the unit queued after 0.1 s instead of a burst.
				if (gem == null || !(gem.cell.upperType == 0 && !gem.cell.hasFlag(1)) ||
						gem.isReleasing() || UnitRules.isImmune(gem.type)) {

					this.neighbors[i].enqueue(0.1F, unit);

				}
				else {

					float gemTop = gem.hasFlags(1)
							? gem.cell.getY()
							: gem.getY();

					// Both bounds come from unit.getY(), so the window reaches 90 either side:
					// with a unit y of 400, a gem top from 310 up to but not including 490 bursts,
					// and a gem outside that range is neither burst nor enqueued.
					boolean mergeCondition = (gemTop >= cellTop - 90.0F) &&
							(gemTop < cellBottom + 90.0F);

					if (mergeCondition) {

						// Only a shielded gem that can burst skips the 1.25 scale; the equal 0.02
						// s delay keeps its burst in step with the others.
						boolean doScale = !(UnitRules.isShielded(gem) && UnitRules.canBurst(gem));

						// unit.colorType is passed as x and unit.type as y.
						gem.addAction(Actions.sequence(
								doScale ? Actions.scaleTo(1.25F, 1.25F, 0.02F) : Actions.delay(0.02F),
								Actions.run(new TileActionRunnable(gem, targetType, unitType, 1))
						));

					}
				}

				// Grass goes only to active neighbours whose own underFlags is not exactly 128.
				if (mirrored && this.neighbors[i].active) {
					if (this.neighbors[i].underFlags != 128) {
						GrassSpread.growGrass(this.neighbors[i]);
					}
				}
			}
		}

		if (!((GameBoard) this.actor).isAnimating()) {
			GameBoard actor = (GameBoard) this.actor;
			final float d = 300.0F;

			float originX = unit.getCenterX();
			unit.getCenterY();

			GemBoard spawner = actor.gemSpawner;

			int column = CellGrid.toColumn(originX);
			// Spawner items step only when the unit's column lies on the board, and the loop walks
			// a fixed 11 by 9 block of slots whatever the board's size.
			if (column >= 0 && column < LevelManager.instance.boardCols) {
				// Advance every spawner slot by one 60 Hz frame
				for (int y = 0; y < 11; y++) {
					for (int x = 0; x < 9; x++) {
						if (spawner.getItem(y, x) != null) {
							spawner.getItem(y, x).step(0.016666668F);
						}
					}
				}
			}

			for (int x = 0; x < LevelManager.instance.boardCols; x++) {
				for (int y = 0; y < LevelManager.instance.boardRows; y++) {
					Tile cell = actor.getCell(x, y);
					if (cell.gem != null) {
						boolean isActive = GameBoard.getInstance().cascadeMode ? (cell.upperType == 0 && !cell.hasFlag(1)) : cell.canAct();
						if (isActive && cell.gem.canSwap()) {
							Gem gem = actor.getCell(x, y).gem;
							if (gem != unit) {
								float px = gem.getCenterX();
								float py = gem.getCenterY();
								float dx = px - unit.getCenterX();
								float dy = py - unit.getCenterY();
								float len = (float) Math.sqrt(dy * dy + dx * dx);
								// The lower bound excludes gems at the unit's own spot, so len is
								// never zero in the division; with a cell scale of 80, a gem 160
								// to the right gains 300 in velocityX.
								if (len > LevelManager.getCellScale() && len < LevelManager.getCellScale() * 5.0F) {
									gem.velocityX += (px - unit.getCenterX()) / len * d;
									gem.velocityY += (py - unit.getCenterY()) / len * d;
								}
							}
						}
					}
				}
			}

			((GameBoard) this.actor).shake(0.75F);
		}
	}

	@Override
	public final void reset()
	{
		super.reset();
		// Drops the unit for reuse; neighbors is left as it is, since the next perform rewrites
		// all eight slots.
		unit = null;
	}
}
