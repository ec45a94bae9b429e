/*
 * Same draw as RowBatchActorA, used inside the clipped group of an animated leaderboard rebuild.
 */
package game.leaderboard;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class RowBatchActorB extends Actor {
    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "leaderboard_comp_batch");
    }
}
