/*
 * A group whose children are drawn with the app's shared overlayBatch instead of the stage's
 * batch, using the stage batch's projection and this group's transform.
 */
package app.bonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.zentafen.three.game.GameServices;
import game.ui.widgets.BaseGroup;

public final class SeparateBatchGroup extends BaseGroup {
    public SeparateBatchGroup() {
        throw null;
    }

    /** Draws the children with the shared overlay batch instead of the stage's batch. */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Batch overlayBatch = GameServices.app.overlayBatch;
        overlayBatch.setProjectionMatrix(batch.getProjectionMatrix());
        applyTransform(overlayBatch, computeTransform());
        // The stage batch is ended first, so what it has drawn is flushed beneath these children,
        // and it is begun again afterwards so later siblings can keep drawing; the caller's batch
        // must be drawing when draw is called.
        batch.end();
        overlayBatch.begin();
        drawChildren(overlayBatch, parentAlpha);
        // The overlay batch's transform is restored before it ends, so the next user of the shared
        // batch does not inherit this group's transform.
        resetTransform(overlayBatch);
        overlayBatch.end();
        batch.begin();
    }
}
