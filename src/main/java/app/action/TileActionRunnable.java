/*
 * Delivers a deferred hit on one target, run after the scan actions' short scale or delay. Modes 0
 * and 1 run the same code on a Gem, passing x and y on to startBurst. Any other mode casts target
 * to HammerPowerup and treats x and y as the board cell to strike. Every path may queue the struck
 * cell for refill, depending on cascade mode.
 */
package app.action;

import actors.GameBoard;
import app.assets.SoundPlayer;
import physics.Physics;
import rules.UnitRules;
import game.powerup.HammerPowerup;
import gem.Gem;
import app.game.Tile;

public final class TileActionRunnable implements Runnable
{
	/**
	 * Set once; the same fields carry either gem burst values or cell coordinates, depending on
	 * mode.
	 */
	public final int mode;
	public final Object target;
	public final int x;
	public final int y;

	public TileActionRunnable(Object target, int x, int y, int mode)
	{
		this.target = target;
		this.x = x;
		this.y = y;
		this.mode = mode;
	}

	@Override
	public final void run()
	{
		switch (mode) {

			case 0: {
				Gem gem = (Gem) target;
				int unitType = x;
				int unitColorType = y;
				// A gem that is already releasing or pinned is left alone, but its cell may still
				// be enqueued below.
				if (!gem.isReleasing() && !gem.isPinned()) {
					// Type 4 gems and shielded gems skip onDestroy yet still burst or get effect
					// 20.
					if (gem.type != 4 && !UnitRules.isShielded(gem)) {
						gem.onDestroy();
					}
					if (!UnitRules.canBurst(gem)) {
						gem.addEffectWithType(20);
					} else {
						gem.startBurst(0.0F, unitType, unitColorType);
					}
				}

				// In cascade mode, only gems that release their cell and don't hold it enqueue it.
				// Outside cascade mode the cell is always enqueued. A gem that its own action took
				// off its cell (a line gem's wave) in the 0.02 s since the blast has none to enqueue.
				if (gem.cell != null && (!GameBoard.getInstance().cascadeMode || (UnitRules.releasesCell(gem.type) && !UnitRules.holdsCell(gem.type)))) {
					gem.cell.enqueue(0.0F, null);
				}
				break;
			}

			// Same steps as mode 0.
			case 1: {
				Gem gem = (Gem) target;
				int unitType = x;
				int unitColorType = y;
				if (!gem.isReleasing() && !gem.isPinned()) {
					if (gem.type != 4 && !UnitRules.isShielded(gem)) {
						gem.onDestroy();
					}
					if (!UnitRules.canBurst(gem)) {
						gem.addEffectWithType(20);
					} else {
						gem.startBurst(0.0F, unitType, unitColorType);
					}
				}

				if (gem.cell != null && (!GameBoard.getInstance().cascadeMode || (UnitRules.releasesCell(gem.type) && !UnitRules.holdsCell(gem.type)))) {
					gem.cell.enqueue(0.0F, null);
				}
				break;
			}

			default:
			{
				// Throws ClassCastException if a target that is not a HammerPowerup reaches this
				// branch.
				HammerPowerup hammer = (HammerPowerup)target;
				int tx = x;
				int ty = y;
				SoundPlayer.playSound(78);
				Tile cell = GameBoard.getInstance().getCell(tx, ty);

				Gem gem = cell.gem;
				int upper = cell.upperType;
				// An upper layer takes the hit instead of the gem: the cell gains a pending drop,
				// and its wait is cut to zero unless it is already below zero, so it is due at
				// once.
				if (upper != 0) {
					if (upper != 0 || cell.underFlags != 0) {
						cell.pendingDrops++;
						cell.targetX = 7;
						cell.waitTime = Math.min(cell.waitTime, 0.0F);
					}
				} else if (gem != null && !gem.anyFlag(191) && !UnitRules.isImmune(gem.type)) {
					if (!UnitRules.isShielded(gem) && gem.type != 4) {
						gem.onDestroy();
					}
					gem.addDelayedDestroy(0.05F);
					if (UnitRules.canBurst(gem)) {
						gem.startChainFrom(null);
					} else {
						Physics.breakGem(gem);
					}

					if (!GameBoard.getInstance().cascadeMode || (UnitRules.releasesCell(gem.type) && !UnitRules.holdsCell(gem.type))) {
						cell.enqueue(0.0F, null);
					}
				} else if (cell.underFlags != 0 && (cell.upperType != 0 || cell.underFlags != 0)) {
					cell.pendingDrops++;
					cell.targetX = 7;
					cell.waitTime = Math.min(cell.waitTime, 0.0F);
				}
				// Every hammer hit shakes the board, even when nothing was struck.
				GameBoard.getInstance().shake(1.0F);
			}
		}
	}
}
