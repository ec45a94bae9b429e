/*
 * Group that draws its children, then the "users" ShaderLabel group, so those labels are drawn
 * after every other actor in it.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.effects5.ShaderLabel;

public final class CurrentUsersGroup extends Group {

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "users");
    }
}
