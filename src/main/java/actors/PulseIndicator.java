/*
 * Actor that highlights one gem with four ring sprites pulsing around its centre. show fades it in
 * over 0.6 s and restarts the timer, and hide fades it out over 0.3 s and then makes it invisible.
 * Each act moves it to the gem's centre. act hides it once 3 seconds have elapsed, or when the gem
 * is null, releasing, or has no cell. Because draw advances elapsed, the three-second limit only
 * counts frames in which it is drawn.
 */
package actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.level2.LevelManager;
import app.util.DrawHelper;
import gem.Gem;
import gem.GemTextures;

public final class PulseIndicator extends Actor {

    public float elapsed;
    public Gem piece;

    public PulseIndicator() {
        setVisible(false);
    }

    public final void show(Gem gem) {
        if (gem != null) {
            piece = gem;
            // Clearing actions stops a pending fade-out from hiding the actor right after it is
            // shown again.
            clearActions();
            setVisible(true);
            getColor().a = 0;
            addAction(Actions.fadeIn(0.6f));
            elapsed = 0;
        } else {
            hide();
        }
    }

    public final void hide() {
        // The null check lets act call hide every frame without stacking fade-out actions.
        if (piece != null) {
            piece = null;
            addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (!(elapsed < 3) || piece == null || piece.isReleasing() || piece.cell == null) {
            hide();
        } else if (piece != null) {
            setPosition(piece.getCenterX(), piece.getCenterY());
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        elapsed = elapsed + Gdx.graphics.getDeltaTime();
        final float center = LevelManager.getCellScale() / 2f;
        // The offset swings ±3 around half a cell, one cycle per 0.6 s. For example, at elapsed
        // 0.15, cosDeg(90) = 0, so inset is exactly half the cell scale.
        float inset = 3 * MathUtils.cosDeg(elapsed / 0.6f * 360) + center;
        float x = getX();
        float y = getY();
        // The batch tint is saved and restored at the end, so this actor's alpha does not carry
        // into later draws.
        float packedColor = batch.getPackedColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        DrawHelper.drawRegion(batch, GemTextures.ring, x, y + inset, 0);
        DrawHelper.drawRegion(batch, GemTextures.ring, x, y - inset, 180);
        DrawHelper.drawRegion(batch, GemTextures.ring, x - inset, y, 90);
        DrawHelper.drawRegion(batch, GemTextures.ring, x + inset, y, 270);
        batch.setPackedColor(packedColor);
    }

}
