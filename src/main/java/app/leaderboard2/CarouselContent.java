/*
 * Draws the children normally, then has ShaderLabel draw the label group under the batch key the
 * room cards' labels use.
 */
package app.leaderboard2;

import app.effects5.ShaderLabel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public final class CarouselContent extends Group {
    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PVPTournamentMultipleRoomsComp_batch");
    }
}
