/*
 * Builds a tutorial text card: a text image from the tutorial atlas resting on an empty bottom
 * strip, both scaled by 0.667, with no label or click action. Its size spans from the origin to
 * the image's top-right corner.
 */
package ui.goal;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ui.ScaledImageGroup;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class TutorialTextPanel extends BaseGroup {

    public TutorialTextPanel(String text) {
        super();

        final Actor image = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", text), 0.667f);
        final Actor button = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", "tutorial_bottom_empty"), 0.667f);
        // The image overlaps the strip's top by one unit, and the strip is shifted 2 units right,
        // matching TutorialDialog's layout.
        image.setPosition(0, button.getTop() - 1);
        button.setPosition(2, 0);
        addActor(image);
        addActor(button);
        setSize(image.getRight(), image.getTop());
    }

}
