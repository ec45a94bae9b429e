/*
 * Actor that plays a Spine skeleton. act advances the AnimationState held in renderer, applies it
 * to the Skeleton in renderState and updates world transforms. draw renders that skeleton at the
 * actor's position through the game's shared polygon batch.
 */
package app.effects5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.MatchGame;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

public final class RenderedActor extends Actor {

    public Skeleton renderState;
    public AnimationState renderer;

    /**
     * The argument is unused; renderer and renderState must be assigned before act, draw or
     * clearActions run.
     */
    public RenderedActor(int i) {
    }

    @Override
    public final void clearActions() {
        super.clearActions();
        // Also drops animation listeners and tracks, so clearing actions stops the animation as
        // well.
        this.renderer.clearListeners();
        this.renderer.clearTracks();
    }

    @Override
    public final void act(float delta) {
        this.renderer.update(delta);
        this.renderer.apply(this.renderState);
        this.renderState.updateWorldTransform();
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        boolean usingPolygonBatch = batch instanceof PolygonSpriteBatch;
        // A plain batch is ended and the shared PolygonSpriteBatch is started with the same
        // matrices; the original batch is restarted after drawing.
        if (!usingPolygonBatch) {
            batch.end();
            PolygonSpriteBatch polygonBatch = MatchGame.instance.polygonBatch;
            polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonBatch.setTransformMatrix(batch.getTransformMatrix());
            polygonBatch.begin();
        }

        Color tint = this.renderState.getColor();
        float tintAlpha = tint.a;
        // Skeleton alpha is scaled by parent and actor alpha for this draw only and restored
        // afterwards, so repeated draws do not compound. Parent 0.5, actor 0.8 and skeleton 1 give
        // 0.4.
        tint.a = parentAlpha * this.getColor().a * tintAlpha;
        float newX = this.getX();
        float newY = this.getY();
        this.renderState.setPosition(newX, newY);
        MatchGame.instance.uiStage.draw(MatchGame.instance.polygonBatch, this.renderState);
        tint.a = tintAlpha;

        if (!usingPolygonBatch) {
            MatchGame.instance.polygonBatch.end();
            batch.begin();
        }
    }
}
