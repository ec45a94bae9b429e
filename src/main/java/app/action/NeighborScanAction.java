/*
 * Bursts a 5 by 5 window of cells centred on where the unit sat when begin ran. begin records the
 * unit and the window offset, retains the unit, schedules its destroy and starts its pulse.
 * perform then releases the unit and fills grid with every on-board cell within two steps of the
 * centre except the one holding the unit. It thins out tiles whose handler matches a neighbour's,
 * and for each remaining tile schedules a drop and either enqueues the unit or runs a delayed
 * TileActionRunnable in mode 0 on its gem. Unless the board is animating, gems farther out are
 * pushed away and the board shakes; begin must precede perform, and actor must be a GameBoard.
 */
package app.action;

import app.action2.OneShotAction;
import app.effect2.PulseEffect;
import app.game.Tile;
import app.input.Assets;
import app.level2.LevelManager;
import actors.GameBoard;
import rules.UnitRules;
import gem.Gem;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.lang.reflect.Array;

public final class NeighborScanAction extends OneShotAction
{
	public Gem unit;
	/**
	 * Indexed as [column - offsetX][row - offsetY], so [2][2] is the centre.
	 */
	public Tile[][] grid;
	public int offsetX;
	public int offsetY;

	public NeighborScanAction()
	{
		// Same as new Tile[5][5].
		this.grid = (Tile[][]) Array.newInstance(Tile.class, new int[] { 5, 5 });
	}

	@Override
	public final void perform()
	{
		unit.releaseRef();

		// The cell begin recorded (index 2), whether or not the unit has moved off it since.
		int cellX = this.offsetX + 2;
		int cellY = this.offsetY + 2;

		// Together the eight calls rewrite all 25 entries, so no tile from an earlier run
		// survives.
		markNeighbors(cellX + 1, cellY);
		markNeighbors(cellX + 1, cellY - 1);
		markNeighbors(cellX, cellY - 1);
		markNeighbors(cellX - 1, cellY - 1);
		markNeighbors(cellX - 1, cellY);
		markNeighbors(cellX - 1, cellY + 1);
		markNeighbors(cellX, cellY + 1);
		markNeighbors(cellX + 1, cellY + 1);

		// The scan runs column by column, and a tile already cleared does nothing as a candidate,
		// so in each group of touching tiles with matching handlers the first one scanned survives
		// and its neighbours go; with matching tiles at [0][0], [1][0] and [2][0], the first
		// clears the second, and the third, no longer touching a survivor, stays.
		for (int i = 0; i < grid.length; i++) {
			for (int j = 0; j < grid[0].length; j++) {

				Tile old = grid[i][j];

				clearMatchingCell(i+1, j, old);
				clearMatchingCell(i+1, j-1, old);
				clearMatchingCell(i, j-1, old);
				clearMatchingCell(i-1, j-1, old);
				clearMatchingCell(i-1, j, old);
				clearMatchingCell(i-1, j+1, old);
				clearMatchingCell(i, j+1, old);
				clearMatchingCell(i+1, j+1, old);
			}
		}

		for (int i = 0; i < grid.length; i++) {

			for (int j = 0; j < grid[i].length; j++) {

				if (grid[i][j] != null) {

					grid[i][j].scheduleDrop(0.3F);
					grid[i][j].flushPending();

					Tile cell = grid[i][j];
					Gem gem = GameBoard.getInstance().getGemAt(cell.column, cell.row);

					float cellTop = unit.getY();
					float cellBottom = unit.getY();
					int targetType = unit.colorType;
					int unitType = unit.type;

					// Cells with no gem, or a gem off its cell (unsettled), under an upper layer,
					// releasing or immune, are enqueued with the unit instead of bursting. (The
					// cell lock that scheduleDrop has just set does not count: every cell here
					// holds it.)
					if (gem == null || gem.cell == null || gem.cell.upperType != 0 ||
							gem.isReleasing() || UnitRules.isImmune(gem.type)) {

						grid[i][j].enqueue(0.1F, unit);

					} else {

						float gemTop = gem.hasFlags(1)
								? gem.cell.getY()
								: gem.getY();

						// Same rule as the ring scan: only a shielded gem that can burst skips the
						// 1.25 scale, and it keeps the same 0.02 s timing.
						boolean doScale = !UnitRules.isShielded(gem) || !UnitRules.canBurst(gem);

						// No vertical distance check applies here, so every gem that passes the
						// test above bursts.
						gem.addAction(Actions.sequence(
                                doScale ? Actions.scaleTo(1.25F, 1.25F, 0.02F) : Actions.delay(0.02F),
								Actions.run(new TileActionRunnable(gem, targetType, unitType, 0))
						));
					}
				}
			}
		}

		if (!((GameBoard) this.actor).isAnimating()) {
			GameBoard actor = (GameBoard) this.actor;
			final float d = 300.0F;

			// Push gems at medium range away from the blast centre
			for (int x = 0; x < LevelManager.instance.boardCols; x++) {
				for (int y = 0; y < LevelManager.instance.boardRows; y++) {
					Tile cell = actor.getCell(x, y);
					if (cell.gem != null) {
						boolean isActive = GameBoard.getInstance().cascadeMode ? (cell.upperType == 0 && !cell.hasFlag(1)) : cell.canAct();
						if (isActive && cell.gem.canSwap()) {
							Gem gem = actor.getCell(x, y).gem;
							if (gem != this.unit) {
								float px = gem.getCenterX();
								float py = gem.getCenterY();
								float ux = this.unit.getCenterX();
								float uy = this.unit.getCenterY();
								float dx = px - ux;
								float dy = py - uy;
								float len = (float) Math.sqrt(dy * dy + dx * dx);
								// The push starts at two cell scales rather than one; with a scale
								// of 80, gems farther than 160 and nearer than 400 gain 300 along
								// the line from the unit.
								if (len > LevelManager.getCellScale() * 2.0F && len < LevelManager.getCellScale() * 5.0F) {
									gem.velocityX += dx / len * d;
									gem.velocityY += dy / len * d;
								}
							}
						}
					}
				}
			}
			((GameBoard) this.actor).shake(0.75F);
		}
	}


	/**
	 * Nulls the window cell only when it lies inside the 5 by 5 bounds and both it and candidate
	 * have handlers that match; coordinates just outside the window, reached from edge cells in
	 * the scan, are ignored.
	 */
	public final void clearMatchingCell(int gx, int gy, Tile candidate)
	{
		if (candidate != null &&
				gx >= 0 &&
				gx < grid.length &&
				gy >= 0 &&
				gy < grid[gx].length &&
				grid[gx][gy] != null &&
				candidate.handler != null &&
				grid[gx][gy].handler != null &&
				candidate.handler.matches(grid[gx][gy].handler))
		{
			grid[gx][gy] = null;
		}
	}

	/**
	 * Null off the board, or where the cell holds the unit itself, which keeps the unit's own cell
	 * out while the unit is still on it.
	 */
	public final Tile getTileForNeighbor(int x, int y) {
		return GameBoard.getInstance().isInside(x, y) && GameBoard.getInstance().getCell(x, y).gem != this.unit
				? GameBoard.getInstance().getCell(x, y) : null;
	}

	public final void begin(Gem g)
	{
		this.unit = g;
		// These offsets put the unit's cell at index 2 on both axes, and they stay fixed even if
		// the unit moves before perform.
		this.offsetX = g.getCellX() - 2;
		this.offsetY = g.getCellY() - 2;
		// Balanced by the releaseRef at the start of perform.
		g.retain();
		this.unit.addDelayedDestroy(0.05F);
		// unit.behavior is a PulseEffect, or none: a firecracker (9) gets its pulse only while
		// doubleBomb is set (Gem.createBehavior), and without one it blasts with no pulse.
		PulseEffect pulse = (PulseEffect) this.unit.behavior;
		// Runs only for a pulse not yet started; it resets the clock, gives the pulse 2 s and
		// flags its owner with 32.
		if (pulse != null && !pulse.started) {
			pulse.started = true;
			pulse.time = 0.0F;
			pulse.duration = 2.0F;
			pulse.triggered = false;
			pulse.owner.addFlag(32);
		}
	}

	/**
	 * Writes the eight cells around (tx, ty) into the window; perform calls this only for points
	 * one step from the centre, so indices stay within 0 to 4, and a point farther out would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void markNeighbors(int tx, int ty) {
		grid[(tx + 1) - this.offsetX][ty - this.offsetY] = this.getTileForNeighbor(tx + 1, ty);
		grid[(tx + 1) - this.offsetX][(ty - 1) - this.offsetY] = this.getTileForNeighbor(tx + 1, ty - 1);
		grid[tx - this.offsetX][(ty - 1) - this.offsetY] = this.getTileForNeighbor(tx, ty - 1);
		grid[(tx - 1) - this.offsetX][(ty - 1) - this.offsetY] = this.getTileForNeighbor(tx - 1, ty - 1);
		grid[(tx - 1) - this.offsetX][ty - this.offsetY] = this.getTileForNeighbor(tx - 1, ty);
		grid[(tx - 1) - this.offsetX][(ty + 1) - this.offsetY] = this.getTileForNeighbor(tx - 1, ty + 1);
		grid[tx - this.offsetX][(ty + 1) - this.offsetY] = this.getTileForNeighbor(tx, ty + 1);
		grid[(tx + 1) - this.offsetX][(ty + 1) - this.offsetY] = this.getTileForNeighbor(tx + 1, ty + 1);
	}

	@Override
	public final void reset()
	{
		super.reset();
		// grid is not cleared here, because the next perform's eight markNeighbors calls overwrite
		// every entry.
		this.unit = null;
	}
}
