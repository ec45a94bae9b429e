/*
 * Actor that marks the selected board cell with four sparkle sprites at its corners, which move in
 * and out. A row and col of -1 mean nothing is selected. act clears the selection and hides the
 * marker once the selected cell is no longer swappable, and draw advances the animation timer.
 */
package actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.Tile;
import app.level2.LevelManager;
import app.util.DrawHelper;
import gem.Gem;
import gem.GemTextures;

public final class SelectionMarker extends Actor {

    public final GameBoard board;
    public int row;
    public int col;
    public float elapsed;

    public SelectionMarker(GameBoard board) {
        this.board = board;
        row = -1;
        col = -1;
        setVisible(false);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Only an in-board selection is checked, so coordinates outside the board stay selected.
        if (row != -1 && board.isInside(row, col)) {
            Tile cell = board.getCell(row, col);
            if (!GameBoard.isSwappable(cell)) {
                row = -1;
                col = -1;
                setVisible(false);
            }
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        elapsed = elapsed + Gdx.graphics.getDeltaTime();
        float scale = LevelManager.getCellScale();
        // scale / 60 * 30 is half a cell. The sine subtracts up to 1.5, one cycle per 0.6 s, so at
        // elapsed 0.15 the inset is half a cell minus 1.5.
        final float center = scale / 60f * 30f;
        float inset = center - MathUtils.sinDeg(elapsed / 0.6f * 360) * 1.5f;
        float x = getX();
        float y = getY();
        DrawHelper.drawRegion(batch, GemTextures.sparkle, x - inset, y + inset, 0);
        DrawHelper.drawRegion(batch, GemTextures.sparkle, x - inset, y - inset, 90);
        DrawHelper.drawRegion(batch, GemTextures.sparkle, x + inset, y - inset, 180);
        DrawHelper.drawRegion(batch, GemTextures.sparkle, x + inset, y + inset, 270);
    }

}
