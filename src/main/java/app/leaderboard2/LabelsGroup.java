/*
 * Draws its children like a plain Group, then calls ShaderLabel.drawGroup on the same batch with
 * one fixed group key; Leaderboard uses it as its scrolling content.
 */
package app.leaderboard2;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class LabelsGroup extends Group {
    @Override
    public final void draw(Batch b, float parentAlpha) {
        super.draw(b, parentAlpha);
        ShaderLabel.drawGroup(b, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
    }
}
