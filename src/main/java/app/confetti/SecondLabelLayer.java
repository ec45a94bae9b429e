/*
 * Draws the ShaderLabel group keyed RACE_BAR_LABELS_LAYER_2 at this actor's place in the stage's
 * draw order.
 */
package app.confetti;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class SecondLabelLayer extends Actor {

    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "RACE_BAR_LABELS_LAYER_2");
    }
}
