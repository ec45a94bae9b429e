/*
 * After the base draw, calls ShaderLabel.drawGroup for "PopupAbs", the key the popup's title and
 * timer labels use.
 */
package game.leaderboard;

import app.effects5.ShaderLabel;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class PopupBackground extends Actor {
    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }
}
