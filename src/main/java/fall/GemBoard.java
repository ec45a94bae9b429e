/*
 * Tracks gems falling on a 9-by-11 grid: the falling item in each cell, and how many pending
 * claims each cell carries. settle picks a target for a gem. It tries straight down to the lowest
 * free cell first. When that is blocked, it tries one row diagonally, checked by canSlide.
 * startFalling and occupy then move the gem's tile reference at once and queue CellClaims along
 * the path. Each FallingGemItem.update animates the gem frame by frame, pops claims as tiles are
 * reached, and finally clears the falling flag and frees the item to itemPool. The cells table and
 * both pools are static, so every instance and every claim shares them.
 */
package fall;

import actors.GameBoard;
import app.input.Assets;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import app.bridge.GameConstants;
import grid.CellGrid;
import app.game.LinkTile;
import app.game.Tile;
import app.game.WheelSpinner;
import gem.Gem;
import app.level2.LevelManager;
import app.match3.EvraRix;
import physics.Physics;
import app.pool.NodeList;
import app.pool.PoolableNode;
import rules.UnitRules;
import app.util.Point2i;

public final class GemBoard
{
	public Array<Integer> pendingColumns;
	public int[] columnHeights;
	public float[] columnOffsets;

	/** Reservation state per cell, indexed [column][row]. */
	public static CellState[][] cells;
	/** Falling items, indexed [column][row]. */
	public FallingGemItem[][] items;

	/** Set {@code false} to disable sliding completely. */
	public static boolean slideEnabled = true;
	/**
	 * Lower bound that update applies to speed after each straight step; quarterTile is the bound
	 * used for sideways steps.
	 */
	public static float halfTile = GameConstants.offsetY / 2.0f;
	public static float quarterTile = GameConstants.offsetY / 4.0f;

	/**
	 * Scratch point that update fills through findCell; every item reaches it through the
	 * gemSpawner instance.
	 */
	public Point2i tmpPoint;

	/**
	 * cells is static, so building a board replaces the table that isCellFree and every CellClaim
	 * read.
	 */
	public GemBoard()
	{
		// 9 columns by 11 rows.
		items = new FallingGemItem[9][11];
		cells = new CellState[9][11];

		for (int x = 0; x < 9; x++)
		{
			for (int y = 0; y < 11; y++)
			cells[x][y] = new CellState();
		}

		columnOffsets = new float[9];
		columnHeights = new int[9];
		tmpPoint = new Point2i();
	}

	/**
	 * Takes row first although the array is indexed column first; every caller here passes (row,
	 * col).
	 */
	public final FallingGemItem getItem(int row, int col)
	{
		return items[col][row];
	}

	public final void setItem(int row, int col, FallingGemItem item)
	{
		items[col][row] = item;
	}

	/**
	 * Parameters are column first, unlike getItem. Moves the falling item from one cell to
	 * another, re-aims its first claim, then re-settles the moved gem and the column it left.
	 */
	public final void moveItem(int fromCol, int fromRow, int toCol, int toRow)
	{
		setItem(toRow, toCol, getItem(fromRow, fromCol));
		setItem(fromRow, fromCol, null);

		// Nothing was falling at the source, so the gem already standing in the destination gets a
		// fresh item and starts falling from there.
		if (getItem(toRow, toCol) == null)
		{
			setItem(toRow, toCol, itemPool.obtain());
			getItem(toRow, toCol).actor = GameBoard.getInstance().getCell(toCol, toRow).gem;
			getItem(toRow, toCol).speed = 0;
			getItem(toRow, toCol).occupy(toCol, toRow);
		}

		if (slideEnabled)
		{
			// Re-aims the first pending claim at the destination: it gives back the count on the
			// old tile and claims the new one under the item's own direction.
			CellClaim head = getItem(toRow, toCol).reservations.head;

			if (head.tile != null) cells[head.tile.column][head.tile.row].count--;

			head.claim(getItem(toRow, toCol).direction, GameBoard.getInstance().getCell(toCol, toRow));
		}

		// settle runs on the board's spawner instance, which is not necessarily this one.
		GemBoard gs = GameBoard.getInstance().gemSpawner;

		Tile movedCell = getItem(toRow, toCol).actor.cell;

		if (movedCell != null) gs.settle(movedCell, false);

		// Only falling items are re-settled from fromRow upward, so they can drop into the gap the
		// move left.
		for (int y = fromRow; y < LevelManager.instance.boardRows; y++)
		{
			if (getItem(y, fromCol) != null)
			{
				Tile aboveCell = getItem(y, fromCol).actor.cell;

				if (aboveCell != null) gs.settle(aboveCell, false);
			}
		}
	}

	/**
	 * Flag 4 decides the case. A gem that already has an item is moved to the destination slot.
	 * Any other gem gets a pooled item with zero speed. Either way, occupy moves the tile
	 * reference and adds the claims.
	 */
	public final void startFalling(Gem gem, int originRow, int originCol, int destRow, int destCol)
	{
		// Flag 4 marks a gem that is already falling.
		if (gem.hasFlags(4))
		{
			getItem(originRow, originCol).occupy(destCol, destRow);
			setItem(destRow, destCol, getItem(originRow, originCol));
			setItem(originRow, originCol, null);
		}
		else
		{
			setItem(destRow, destCol, itemPool.obtain());
			getItem(destRow, destCol).actor = gem;
			getItem(destRow, destCol).speed = 0;
			getItem(destRow, destCol).occupy(destCol, destRow);
		}
	}

	/**
	 * Frees every item, then zeroes all counts and owners directly, so no cell stays reserved.
	 */
	public final void clearAll()
	{
		for (int row = 0; row < 11; row++)
		{
			for (int col = 0; col < 9; col++)
			{
				if (getItem(row, col) != null)
				{
					itemPool.free(getItem(row, col));
					setItem(row, col, null);
				}
			}
		}

		for (int col = 0; col < 9; col++)
		{
			for (int row = 0; row < 11; row++)
			{
				cells[col][row].count = 0;
				cells[col][row].owner = 0;
			}
		}

		// Pool.clear drops the free objects each pool caches, so the next obtain allocates new
		// ones.
		itemPool.clear();
		claimPool.clear();
	}

	/**
	 * The argument is the initial capacity. Freed items are kept here and handed back out by
	 * obtain.
	 */
	public static Pool<FallingGemItem> itemPool = new Pool<FallingGemItem>(100)
	{
		@Override
		protected FallingGemItem newObject()
		{
			return new FallingGemItem();
		}
	};

	public static Pool<CellClaim> claimPool = new Pool<CellClaim>(256)
	{
		@Override
		protected CellClaim newObject()
		{
			return new CellClaim();
		}
	};

	/**
	 * A single reservation of one tile by a falling gem. claim bumps the tile's count, and sets
	 * the owner only when the count was zero. reset gives the count back and forgets the tile. The
	 * first claimant's direction therefore stays the owner while later claims share the cell.
	 */
	public static final class CellClaim extends PoolableNode
	{
		public Tile tile;

		public final void claim(int owner, Tile tile)
		{
			this.tile = tile;

			if (tile != null)
			{
				CellState state = cells[tile.column][tile.row];

				// For example, a claim with direction 2 on an empty cell sets owner 2 and count 1.
				// A later claim with direction 1 leaves owner 2 and makes count 2.
				if (state.count == 0) state.owner = owner;

				state.count++;
			}
		}

		@Override
		public final void reset()
		{
			super.reset();

			if (tile != null)
			{
				cells[tile.column][tile.row].count--;
				tile = null;
			}
		}
	}

	/**
	 * Decides whether the gem on tile gem may move one row down and one column sideways to (toRow,
	 * toCol). The destination must be free for this slide direction, playable, able to act and
	 * empty. The column above it must also not feed it from above.
	 */
	public static boolean canSlide(Tile gem, int toRow, int toCol)
	{
		Tile dest = GameBoard.getInstance().getCell(toCol, toRow);

		// Same encoding as occupy: 2 when moving to a higher column, 1 to a lower column, 0 for
		// the same column.
		int direction = 0;

		if (gem.column < dest.column) direction = 2;
		else if (gem.column > dest.column) direction = 1;

		if (isCellFree(toRow, toCol, direction))
		{
			if (dest.canPlay() && dest.canAct() && dest.gem == null)
			{
				Tile tile = dest.getAbove();
				boolean blocked = false;

				while (tile != null && !blocked)
				{
					// Inactive tiles that let gems through are skipped without further checks.
					if (tile.active == false && Assets.letsGemsThrough(tile.upperType))
					{
						tile = tile.getAbove();
						continue;
					}

					// Upper type 35 is a wheel spinner, 36 a link tile.
					if (tile.upperType == 35)
					{
						WheelSpinner wheel = (WheelSpinner) tile.handler;
						Tile stagePos = wheel.owner;

						// A wheel that is not ready, or still has pending entries, counts as
						// feeding the column, so the slide is refused.
						if (!wheel.ready || wheel.pending.size() > 0)
						{
							blocked = true;
						}
						else if (stagePos.gem == null || stagePos.gem.isReleasing())
						{
							// With its stage empty or releasing, the wheel still feeds the column
							// if any of its rules is eligible.
							boolean hasMatch = false;

							for (int i = 0; i < wheel.rules.size(); i++)
								hasMatch |= wheel.isEligible(wheel.rules.get(i));

							if (hasMatch) blocked = true;
						}
					}
					else if (tile.upperType == 36 && ((LinkTile) tile.handler).linkedBelow)
					{
						LinkTile link = (LinkTile) tile.handler;

						if (link.upper.gem != null) blocked = true;
					}

					if (blocked) break;

					// A link tile continues the walk above its linked upper tile, skipping the gap
					// between them.
					if (tile.upperType == 36 && ((LinkTile) tile.handler).linkedBelow)
					{
						tile = ((LinkTile) tile.handler).upper.getAbove();
					}
					else if ((tile.active || tile.upperType == 36) && holdsGems(tile.upperType, tile) && Assets.letsGemsThrough(tile.upperType))
					{
						Gem gemObj = tile.gem;

						// A gem that never falls (its rule refuses matches, as settle reads it) feeds
						// nothing below, so the destination is filled from the side.
						if (gemObj != null && !UnitRules.rulesFor(gemObj).matches(gemObj))
						{
							blocked = false;
							break;
						}

						// A gem here will drop into the destination, so the walk ends and the
						// slide is refused. An empty cell lets the walk go on upward.
						blocked = tile.gem != null;
						tile = tile.getAbove();
					}
					else
					{
						// A cell that neither holds nor passes gems cuts the column off, so the
						// destination can only be filled from the side.
						blocked = false;
						break;
					}
				}

				// A column open up to the top can still be fed from above.
				return tile != null && !blocked;
			}
		}

		return false;
	}

	/**
	 * Returns true when the tile can take a gem falling straight down. It must be playable, empty,
	 * and unclaimed or claimed only by straight falls (owner 0). A null tile gives false.
	 */
	public static boolean isSettled(Tile tile)
	{
		boolean canAccept = false;
		GemBoard gs = GameBoard.getInstance().gemSpawner;

		if (tile != null)
		{
			canAccept = tile.canPlay() && tile.gem == null;

			if (canAccept) canAccept = isCellFree(tile.row, tile.column, 0);
		}

		return canAccept;
	}

	/**
	 * With sliding disabled, claims are ignored. Otherwise the cell is free when unclaimed or
	 * owned by the same direction. Example: count 2 and owner 1 is free for direction 1 only.
	 */
	public static boolean isCellFree(int row, int col, int direction)
	{
		if (!slideEnabled) return true;

		CellState cell = cells[col][row];

		return cell.count == 0 || cell.owner == direction;
	}

	/**
	 * Sends the gem on tile as far down as it can go. Precondition: tile.gem is non-null.
	 */
	public final void settle(Tile tile, boolean checkDirection)
	{
		if (tile.canAct() && tile.gem.canMatch())
		{
			// Descends through inactive, non-holding tiles that can act and are free, reaching the
			// first tile that might take the gem.
			Tile bottom = tile.getBelow();

			while (bottom != null && !bottom.active && !holdsGems(bottom.upperType, bottom) && bottom.canAct() && isCellFree(bottom.row, bottom.column, 0))
			{
				bottom = bottom.getBelow();
			}

			// From a free tile, keeps descending while the next tile is also free. The gem thus
			// targets the lowest free cell in a single move rather than one row per call.
			if (isSettled(bottom))
			{
				Tile settleTile = bottom.getBelow();

				while (settleTile != null && isSettled(settleTile) && bottom.canAct())
				{
					bottom = settleTile;
					settleTile = settleTile.getBelow();
				}

				// Without flag 4 the gem gets a new item at the target. With it, the existing item
				// is moved there, and occupy extends its claims.
				if (!tile.gem.hasFlags(4))
				{
					setItem(bottom.row, bottom.column, itemPool.obtain());
					getItem(bottom.row, bottom.column).actor = tile.gem;
					getItem(bottom.row, bottom.column).speed = 0;
					getItem(bottom.row, bottom.column).occupy(bottom.column, bottom.row);
				}
				else
				{
					getItem(tile.row, tile.column).occupy(bottom.column, bottom.row);
					setItem(bottom.row, bottom.column, getItem(tile.row, tile.column));
					setItem(tile.row, tile.column, null);
				}

				return;
			}
			else if (!slideEnabled || !checkDirection) return;

			// Before sliding, looks down the column for an empty or releasing active cell,
			// reachable through cells that hold and pass gems. If one exists, the gem waits for it
			// rather than sliding.
			boolean canSlide = false;
			bottom = tile.getBelow();

			while (bottom != null && canSlide == false)
			{
				if (!holdsGems(bottom.upperType, bottom) || !Assets.letsGemsThrough(bottom.upperType))
				{
					break;
				}

				// A gem below that is not releasing and cannot match stops the search.
				if (bottom.gem != null && bottom.gem.isReleasing() == false && bottom.gem.canMatch() == false)
				{
					break;
				}

				// Only active cells decide the result; inactive holders are passed over.
				if (bottom.active) canSlide = bottom.gem == null || bottom.gem.isReleasing();

				bottom = bottom.getBelow();
			}

			if (!canSlide)
			{
				// Slides only from above row 0, and never for a locked gem whose cell is on in
				// gemLayer. The lower column is tried before the higher one.
				if (tile.row > 0 && (!UnitRules.isLocked(tile.gem) || !GameBoard.getInstance().gemLayer.isCellOn(tile.column, tile.row)))
				{
					if (tile.column > 0 && canSlide(tile, tile.row - 1, tile.column - 1))
					{
						startFalling(tile.gem, tile.row, tile.column, tile.row - 1, tile.column - 1);
					}
					else if (tile.column < LevelManager.instance.boardCols - 1 && canSlide(tile, tile.row - 1, tile.column + 1))
					{
						startFalling(tile.gem, tile.row, tile.column, tile.row - 1, tile.column + 1);
					}
				}
			}
		}
	}

	/**
	 * Per-gem falling state: the gem, its speed, a bounce delay, whether it is sliding and which
	 * way, and the queue of claims along its path. occupy queues claims and moves the gem's tile
	 * reference. update moves the drawn gem each frame, pops claims as tiles are reached, and
	 * frees the item to itemPool once the last one is consumed.
	 */
	public static final class FallingGemItem implements Pool.Poolable
	{
		public Gem actor;
		/**
		 * speed is signed and fed to Physics.displacement. update zeroes it on stops and copies it
		 * from an item below to follow that item.
		 */
		public float speed, bounceOffset;
		public boolean sideways;
		/**
		 * 0, 1 or 2, with the same encoding as canSlide.
		 */
		public int direction;
		/**
		 * Claims in path order; head is the tile the gem is currently heading for.
		 */
		public NodeList<CellClaim> reservations = new NodeList<CellClaim>();

		/**
		 * Moves the gem's tile reference to (toCol, toRow) at once and sets flag 4. The drawn
		 * position is left to update.
		 */
		public final void occupy(int toCol, int toRow)
		{
			GemBoard gs = GameBoard.getInstance().gemSpawner;
			Tile oldCell = actor.cell;
			Tile newCell = GameBoard.getInstance().getCell(toCol, toRow);

			if (oldCell != null) oldCell.setGem(null);
			if (!actor.hasFlags(4)) actor.addFlag(4);

			newCell.setGem(actor);

			// sideways and direction are set only when no claims are pending. Later legs keep them
			// until update pops a claim and recomputes them.
			if (reservations.size == 0)
			{
				sideways = slideEnabled && oldCell != null && oldCell.column != newCell.column;

				if (sideways)
				{
					direction = 0;

					if (slideEnabled)
					{
						if (oldCell.column < newCell.column) direction = 2;
						else if (oldCell.column > newCell.column) direction = 1;
					}
				}
			}

			// A column change claims only the target, under the slide direction.
			if (oldCell.column != newCell.column)
			{
				CellClaim claim = claimPool.obtain();
				int direction = 0;

				if (oldCell.column < newCell.column) direction = 2;
				else if (oldCell.column > newCell.column) direction = 1;

				claim.claim(direction, newCell);
				reservations.add(claim);
			}
			else if (oldCell != newCell && slideEnabled)
			{
				// A straight drop claims each tile between oldCell and newCell in order, with
				// owner 0. Dropping three rows adds three claims. newCell must be reachable from
				// oldCell through getBelow.
				while (oldCell != newCell)
				{
					oldCell = oldCell.getBelow();
					CellClaim claim = claimPool.obtain();
					claim.claim(0, oldCell);
					reservations.add(claim);
				}
			}
			else
			{
				// Same cell, or a row change with sliding off, claims newCell alone.
				CellClaim claim = claimPool.obtain();
				claim.claim(0, newCell);
				reservations.add(claim);
			}
		}

		/**
		 * Advances the gem by delta. Returns at once unless the gem is falling (flag 4) and can
		 * match.
		 */
		public final void update(float delta)
		{
			if (actor == null || !actor.hasFlags(4) || !actor.canMatch()) return;

			float step = delta;

			// The bounce delay applies only when sliding is off and speed is not negative.
			if (speed < 0.0f || slideEnabled)
			{
				bounceOffset = 0.0f;
			}
			else
			{
				float newSpeed = speed + GameConstants.offsetY * delta;

				if (newSpeed > 0)
				{
					bounceOffset = 0.0f;
				}
				else
				{
					GemBoard gs = GameBoard.getInstance().gemSpawner;
					Point2i cell = gs.tmpPoint;
					GameBoard.getInstance().gemSlotGrid.findCell(actor, cell);
					Gem below = null;

					if (cell.y > 0) below = GameBoard.getInstance().getGemAt(cell.x, cell.y - 1);
					if (below != null && below.cell != null)
					{
						FallingGemItem neighbour = gs.getItem(below.cell.row, below.cell.column);

						// Only an item below with speed at most 0 can impose a delay. If this gem
						// would come within one cell scale of it without falling faster, it waits:
						// 0.04 longer than a stopped neighbour, less behind a moving one.
						if (neighbour != null && neighbour.speed <= 0.0f)
						{
							float targetY = actor.getY() + Physics.displacement(speed, GameConstants.offsetY, delta);

							if (newSpeed <= neighbour.speed && targetY <= neighbour.actor.getY() + LevelManager.getCellScale())
							{
								if (neighbour.speed == 0.0f) bounceOffset = neighbour.bounceOffset + 0.04f;
								else bounceOffset = Math.max(0.0f, 0.04f - (neighbour.speed - 0.0f) / GameConstants.offsetY);
							}

							// The delay is paid out of this frame's delta, and step stays 0 while
							// any remains. Example: bounceOffset 0.01 and delta 0.016 leave
							// -0.006, so step is 0.006.
							if (bounceOffset > 0.0f)
							{
								bounceOffset -= delta;

								if (bounceOffset >= 0.0f)
								{
									step = 0.0f;
								}
								else
								{
									step = -bounceOffset;
									bounceOffset = 0.0f;
								}
							}
						}
						else
						{
							bounceOffset = 0.0f;
						}
					}
				}
			}

			if (step > 0.0f)
			{
				float diff = Physics.displacement(speed, GameConstants.offsetY, step);

				if (!sideways)
				{
					int gemInX = CellGrid.toColumn(actor.getX());
					int gemInY = CellGrid.toRow(actor.getY() + diff);

					// Checks the cell the gem would enter after this step; flag 1 or 4 there stops
					// the gem.
					if (GameBoard.getInstance().isInsideBoard(gemInX, gemInY) && (GameBoard.getInstance().getCell(gemInX, gemInY).hasFlag(1) || GameBoard.getInstance().getCell(gemInX, gemInY).hasFlag(4)))
					{
						// On entering a lower row with negative speed, Y snaps to the current row
						// and the gem is queued on tweenQueue with flag 64.
						if (speed < 0.0f && CellGrid.toRow(actor.getY()) - gemInY > 0)
						{
							actor.setY(CellGrid.rowToY(CellGrid.toRow(actor.getY())));

							EvraRix queue = GameBoard.getInstance().tweenQueue;
							EvraRix.ActorItem event = Pools.obtain(EvraRix.ActorItem.class);
							event.tile = actor;
							actor.getY();
							event.tile.addFlag(64);
							queue.items.add(event);
						}

						speed = 0.0f;
					}
					else
					{
						actor.moveBy(0, diff);
						speed = Math.max(speed + GameConstants.offsetY * delta, halfTile);
					}
				}
				else
				{
					int gemInX;
					float distance = diff;

					if (distance < 0.0f) distance = -distance;

					// X moves by the same distance as Y, clamped so it never passes the head
					// claim's tile. Direction 1 moves toward lower X.
					if (direction == 1) gemInX = CellGrid.toColumn(Math.max(reservations.head.tile.getX(), actor.getX() - distance));
					else gemInX = CellGrid.toColumn(Math.min(reservations.head.tile.getX(), actor.getX() + distance));

					int gemInY = CellGrid.toRow(actor.getY() + diff);

					// Only flag 1 stops a sliding gem.
					if (GameBoard.getInstance().isInsideBoard(gemInX, gemInY) && GameBoard.getInstance().getCell(gemInX, gemInY).hasFlag(1))
					{
						EvraRix queue = GameBoard.getInstance().tweenQueue;
						EvraRix.ActorItem event = Pools.obtain(EvraRix.ActorItem.class);
						event.tile = actor;
						actor.getY();
						event.tile.addFlag(64);
						queue.items.add(event);

						speed = 0.0f;
					}
					else
					{
						actor.moveBy(0, diff);

						if (direction == 1) actor.setX(Math.max(reservations.head.tile.getX(), actor.getX() - distance));
						else actor.setX(Math.min(reservations.head.tile.getX(), actor.getX() + distance));

						speed = Math.max(speed + GameConstants.offsetY * delta, quarterTile);
					}
				}

				GemBoard gs = GameBoard.getInstance().gemSpawner;
				Point2i cell = gs.tmpPoint;
				GameBoard.getInstance().gemSlotGrid.findCell(actor, cell);

				// Inside a link tile with linkedAbove, below its top edge. The lower tile's offset
				// is compared against the item under it, one row down, or two when the first is
				// empty and row - 1 > 0. The gem is pushed up to rest on that item and takes its
				// speed.
				if (actor.cell.upperType == 36 && ((LinkTile) actor.cell.handler).linkedAbove && actor.getY() < actor.cell.getY() + LevelManager.getCellScale())
				{
					Tile lowerTile = ((LinkTile) actor.cell.handler).lower;
					float offsetY = LinkTile.computeOffsetY(actor.cell, lowerTile);

					Gem below = GameBoard.getInstance().gemSlotGrid.tileAt(lowerTile.column, lowerTile.row - 1);

					if (below == null && lowerTile.row - 1 > 0) below = GameBoard.getInstance().gemSlotGrid.tileAt(lowerTile.column, lowerTile.row - 2);

					if (below != null && below.cell != null)
					{
						FallingGemItem focusedItem = gs.getItem(below.getCellY(), below.getCellX());

						if (focusedItem != null)
						{
							if (offsetY < focusedItem.actor.getY() + LevelManager.getCellScale())
							{
								actor.setY(actor.getY() + ((focusedItem.actor.getY() + LevelManager.getCellScale()) - offsetY));
								speed = focusedItem.speed;
							}
						}
					}
				}
				else if (cell.y > 0)
				{
					// A sliding gem follows half the speed of the diagonal item below. That
					// happens when the two overlap vertically, or when the item slides the same
					// way and this gem has not yet caught up with it horizontally.
					if (sideways)
					{
						if (direction == 2)
						{
							if (cell.x + 1 < LevelManager.instance.boardCols)
							{
								Gem below = GameBoard.getInstance().getGemAt(cell.x + 1, cell.y - 1);

								if (below != null && below.cell != null)
								{
									FallingGemItem neighbour = gs.getItem(below.cell.row, below.cell.column);

									if (neighbour != null)
									{
										if (actor.getY() - 1.0f < neighbour.actor.getY() + LevelManager.getCellScale())
										{
											speed = neighbour.speed / 2;
										}

										if (neighbour.sideways && neighbour.direction == 2)
										{
											if (actor.getX() + LevelManager.getCellScale() < neighbour.actor.getX())
											{
												speed = neighbour.speed / 2;
											}
										}
									}
								}
							}
						}
						else if (cell.x > 0)
						{
							Gem below = GameBoard.getInstance().getGemAt(cell.x - 1, cell.y - 1);

							if (below != null && below.cell != null)
							{
								FallingGemItem neighbour = gs.getItem(below.cell.row, below.cell.column);

								if (neighbour != null)
								{
									if (actor.getY() - 1.0f < neighbour.actor.getY() + LevelManager.getCellScale())
									{
										speed = neighbour.speed / 2;
									}

									if (neighbour.sideways && neighbour.direction == 1)
									{
										if (actor.getX() < neighbour.actor.getX() + LevelManager.getCellScale())
										{
											speed = neighbour.speed / 2;
										}
									}
								}
							}
						}
					}
					else
					{
						// A straight fall stacks on the item below. When they overlap, and the
						// minDistance test passes, the gem snaps one cell scale above it and
						// copies its speed.
						Gem below = GameBoard.getInstance().getGemAt(cell.x, cell.y - 1);

						if (below != null && below.cell != null)
						{
							FallingGemItem neighbour = gs.getItem(below.cell.row, below.cell.column);

							if (neighbour != null)
							{
								if (actor.getY() < neighbour.actor.getY() + LevelManager.getCellScale())
								{
									if ((neighbour.actor.getY() < neighbour.actor.minDistance && actor.getY() < neighbour.actor.minDistance) || actor.getY() > actor.minDistance)
									{
										actor.setY(neighbour.actor.getY() + LevelManager.getCellScale());
										speed = neighbour.speed;
									}
								}
							}
						}
					}
				}

				// Reservations are consumed in the order occupy added them. The head is popped
				// once the gem is within one unit above its tile, and freeing the claim releases
				// that cell for other gems. A portal's entry hands the gem on once the tile below
				// its exit can take it; until then the gem lands in the entry and waits there.
				if (actor.getY() < reservations.head.tile.getY() + 1)
				{
					// At a link entry whose lower tile has a settled cell below it, the tile's
					// handler takes over, and the claim stays queued.
					if (reservations.head.tile.upperType == 36 && ((LinkTile) reservations.head.tile.handler).linkedAbove
							&& isSettled(((LinkTile) reservations.head.tile.handler).lower.getBelow()))
					{
						actor.cell.handler.update(0);
					}
					else
					{
						gs = GameBoard.getInstance().gemSpawner;
						CellClaim claim = reservations.pop();
						Tile nextCell = claim.tile;

						claimPool.free(claim);

						// Snaps to the reached tile so rounding never accumulates across legs.
						actor.setY(nextCell.getY());

						if (sideways) actor.setX(nextCell.getX());

						// With sliding on, the last claim triggers another settle, which may queue
						// new claims. The size check below therefore sees them and keeps the item
						// alive.
						if (slideEnabled && reservations.size == 0) gs.settle(actor.cell, slideEnabled);

						if (reservations.size == 0)
						{
							Gem gem = actor;
							boolean noCell = gem.cell == null;

							// The gem lost its cell, so the whole board is scanned for this item,
							// its slot is cleared, and it goes back to the pool.
							if (noCell)
							{
								gs = GameBoard.getInstance().gemSpawner;
								boolean hasPlaced = false;

								for (int x = 0; x < LevelManager.instance.boardCols && !hasPlaced; x++)
								{
									for (int y = 0; y < LevelManager.instance.boardRows; y++)
									{
										if (gs.getItem(y, x) == this)
										{
											hasPlaced = true;
											gs.setItem(y, x, null);
											itemPool.free(this);

											break;
										}
									}
								}
							}
							else
							{
								// Landing: the gem snaps to its cell, flag 4 and elapsed are
								// cleared, and it gets an impulse of 4 when no flag-1 cell lies
								// below, 2 otherwise.
								actor.setY(actor.cell.getY());

								if (sideways) actor.setX(actor.cell.getX());
								if (actor.hasFlags(4))
								{
									actor.clearFlag(4);
									actor.elapsed = 0;
								}

								speed = 0;
								boolean noSolidBelow = actor.cell.getBelow() == null || !actor.cell.getBelow().hasFlag(1);

								if (noSolidBelow)
								{
									actor.accelerationY -= 4f;
									actor.velocityY += 4f;
								}
								else
								{
									actor.accelerationY -= 2f;
									actor.velocityY += 2f;
								}

								gs = GameBoard.getInstance().gemSpawner;
								boolean hasPlaced = false;

								// The item normally sits at the gem's cell; if not, it is found by
								// a scan before being freed.
								if (gs.getItem(actor.getCellY(), actor.getCellX()) != this)
								{
									for (int x = 0; x < LevelManager.instance.boardCols && !hasPlaced; x++)
									{
										for (int y = 0; y < LevelManager.instance.boardRows; y++)
										{
											if (gs.getItem(y, x) == this)
											{
												hasPlaced = true;
												gs.setItem(y, x, null);
												itemPool.free(this);

												break;
											}
										}
									}
								}
								else
								{
									gs.setItem(actor.getCellY(), actor.getCellX(), null);
									itemPool.free(this);
								}
							}

							sideways = false;
						}
						else
						{
							// More claims remain, so the next leg starts from nextCell. A straight
							// leg snaps X to the target column; both kinds recompute direction.
							Tile newCell = reservations.head.tile;

							sideways = nextCell.column != newCell.column;

							if (sideways == false)
							{
								actor.setX(newCell.getX());
								direction = 0;

								if (slideEnabled)
								{
									if (nextCell.column < newCell.column) direction = 2;
									else if (nextCell.column > newCell.column) direction = 1;
								}
							}
							else
							{
								direction = 0;

								if (slideEnabled)
								{
									if (nextCell.column < newCell.column) direction = 2;
									else if (nextCell.column > newCell.column) direction = 1;
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Called by itemPool on free; clears every field so an obtained item starts at rest with
		 * no claims.
		 */
		@Override
		public void reset()
		{
			actor = null;
			bounceOffset = 0;
			speed = 0.0f;
			reservations.clear();
			sideways = false;
			direction = 0;
		}

		@Override
		public String toString()
		{
			return "FallingGemItem: " + hashCode() + ", gem:" + actor;
		}
	}

	/**
	 * Per-cell claim counter: the number of live claims, and the direction of the claim that took
	 * the count up from zero. owner is only read while count is above 0.
	 */
	public static final class CellState
	{
		public int count = 0, owner;
	}

	/**
	 * Whether gems may stand in the cell: any active cell, and outside play the cells that keep
	 * their upper (35, 36 and 38).
	 */
	public static boolean holdsGems(int upperType, Tile tile)
	{
		// For example, an inactive tile with upper 38 returns true, while an inactive tile with
		// upper 0 returns false.
		return tile.active || upperType == 35 || upperType == 36 || upperType == 38;
	}
}
