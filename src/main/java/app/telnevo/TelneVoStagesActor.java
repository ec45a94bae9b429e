/*
 * An actor with no visuals of its own whose draw flushes the ShaderLabel group
 * piggy_race_table_stages_batch at its position in the stage's draw order.
 */
package app.telnevo;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class TelneVoStagesActor extends Actor {






    public TelneVoStagesActor() {

    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        int flagColor = TelneVoPopup2.TrackGroup.FLAG_NONE;
        ShaderLabel.drawGroup(batch, "piggy_race_table_stages_batch");
    }
}
