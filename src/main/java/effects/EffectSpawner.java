/*
 * Starts a flame at a board position: spawnEffect uses a grid cell's center, while spawnForObject
 * uses a gem's center and adds a wave action and a sound. Both go through obtainEffect, which
 * takes an AnimatedEffect from the pool, sets its position and reach, and adds it to GameScreen's
 * top effect layer. Each then shows the line bonus and spreads grass along the same cell and
 * direction.
 */
package effects;

import app.assets.SoundPlayer;
import app.bridge.GameSpeed;
import app.effect2.GrassSpread;
import app.effect3.WaveAction;
import app.match3.BonusEffects;
import app.screen.GameScreen;
import actors.GameBoard;
import physics.Physics;
import com.badlogic.gdx.utils.Pools;
import gem.Gem;
import grid.CellGrid;
import panels.PanelLayout;

import java.util.HashSet;

/**
 * Spawns pooled flame effects on the board.
 */
public final class EffectSpawner {

    /**
     * Spawn a flame effect at grid cell (col, row) together with its companion effects.
     */
    public static void spawnEffect(int col, int row, boolean mirrored) {
	    float sx = CellGrid.columnToCenterX(col);
	    float sy = CellGrid.rowToCenterY(row);
	    obtainEffect(sx, sy, mirrored);
	    BonusEffects.showLineBonus(col, row, mirrored);
	    GrassSpread.spreadLine(col, row, mirrored);
    }

    public static void obtainEffect(float x, float y, boolean mirrored) {
	    AnimatedEffect e = Pools.obtain(AnimatedEffect.class);
	    e.setX(x);
	    e.setY(y);
	    e.mirrored = mirrored;

	    if (mirrored == false) {
		    PanelLayout pl = Physics.panelLayout;
		    float top = pl.getUpperPanel().getY();
		    float bottom = pl.getBottomPanel().getTop();
		    float upperSize = top - GameBoard.getInstance().getY();
		    float lowerSize = GameBoard.getInstance().getY() - bottom;
		    // Reaches are set only for unmirrored flames; e.g. an upper panel y of 1500, a board y
		    // of 300 and a y of 400 give leftProgress 800, and a bottom panel top of 100 gives
		    // rightProgress 600.
		    e.leftProgress = Math.round(upperSize - y);
		    e.rightProgress = Math.round(y + lowerSize);
	    }

	    e.elapsed = 0;
	    GameScreen.instance.addTopFx(e);
    }

    public static void spawnForObject(Gem o, HashSet<Gem> affected) {
	    float x = o.getCenterX();
	    float y = o.getCenterY();
	    boolean mirrored = o.type == 2;
	    obtainEffect(x, y, mirrored);

	    WaveAction w = WaveAction.createFor(o, affected);
	    // Range shrinks and speed grows with game speed: at speed 2 the range is 0.2 and the speed
	    // 3300.
	    w.range = .4f / GameSpeed.getInstance().speed;
	    w.speed = 1650 * GameSpeed.getInstance().speed;

	    SoundPlayer.playSound(53);
	    BonusEffects.showLineBonus(o.getCellX(), o.getCellY(), mirrored);
	    GrassSpread.spreadLine(o.getCellX(), o.getCellY(), mirrored);
    }
}
