/*
 * Draws its children, then calls ShaderLabel.drawGroup for "contestants_fonts", so that pass lands
 * on top of them.
 */
package app.popup;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.effects5.ShaderLabel;

public final class ContestantsFontGroup extends Group {

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "contestants_fonts");
    }
}
