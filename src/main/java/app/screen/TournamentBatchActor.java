package app.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.effects5.ShaderLabel;

/**
 * Actor that draws the shader labels of the tournament screen's batch group.
 */
public final class TournamentBatchActor extends Actor {

    /**
     * Draws the tournament-specific shader label group.
     *
     * @param batch        Batch used for rendering shader labels.
     * @param parentAlpha  Alpha value inherited from the parent group.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels registered under this batch key draw here, so this actor's place among the stage
        // children sets their layer.
        ShaderLabel.drawGroup(batch, "PVPTournamentScreen_BATCH");
    }
}
