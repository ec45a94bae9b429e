/*
 * Draws the actor itself first, then draws the ShaderLabel group MissionProgressTask_texts with
 * the same batch.
 */
package app.mission2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.effects5.ShaderLabel;

public final class MissionProgressTextActor extends Actor {

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        ShaderLabel.drawGroup(batch, "MissionProgressTask_texts");
    }
}
