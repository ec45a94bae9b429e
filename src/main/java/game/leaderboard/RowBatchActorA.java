/*
 * Calls ShaderLabel.drawGroup for "leaderboard_comp_batch", the key row labels are created with,
 * for the static leaderboard list.
 */
package game.leaderboard;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class RowBatchActorA extends Actor {
    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "leaderboard_comp_batch");
    }
}
