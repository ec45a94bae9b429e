/*
 * Scene actor that runs a repeating sine wave while the cached level counts for keys 14, 15 and 39
 * add up to more than zero. It also answers cell on/off queries, either from its own 9 by 11 grid
 * once ready is set, or otherwise from the bonus board listener's topRows2. draw is empty, so its
 * state is only exposed through the public fields and isCellOn.
 */
package actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.LinkedHashMap;

import app.board.BonusBoardListener;
import app.board.ListenerRegistry;
import app.level2.LevelManager;
import app.progress.LevelStats;
import com.zentafen.three.game.MatchGame;

public final class GridOverlay extends Actor {

    public float timer;
    public float wave;
    public boolean[][] grid;
    public boolean ready;
    public boolean active;

    public GridOverlay() {
        LevelManager.LevelPathResolver unusedResolver = LevelManager.levelResolver;
        grid = new boolean[9][11];
        ready = false;
        active = false;
    }

    @Override
    public final void act(float delta) {
        MatchGame.sessionStats.getClass();
        LinkedHashMap counts = LevelStats.timeCache;
        // countOf casts each stored value to Integer, so the map's values for these keys are
        // expected to be Integer.
        boolean freshlyLoaded = countOf(counts, 14) + countOf(counts, 15) + countOf(counts, 39) > 0;
        if (freshlyLoaded) {
            active = true;
            // This advances by the global frame time from Gdx.graphics.
            timer += Gdx.graphics.getDeltaTime();
            // The timer wraps into [0, 1.5), so wave completes one cycle every 1.5 seconds. For
            // example, timer 0.375 gives sinDeg(90) = 1.
            if (timer > 1.5f) {
                timer %= 1.5f;
            }
            wave = MathUtils.sinDeg(360 * (timer / 1.5f));
        } else {
            active = false;
        }
    }

    // A missing key counts as zero.
    private static int countOf(LinkedHashMap counts, Integer key) {
        Object value = counts.get(key);
        return (Integer) (value == null && !counts.containsKey(key) ? Integer.valueOf(0) : value);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
    }

    /**
     * Before ready, a cell is on only when topRows2[r] equals c, so each row has exactly one lit
     * column.
     */
    public final boolean isCellOn(int r, int c) {
        if (ready) {
            return grid[r][c];
        }
        return ((BonusBoardListener) ListenerRegistry.getListener()).topRows2[r] == c;
    }

}
