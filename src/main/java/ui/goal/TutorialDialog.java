/*
 * Builds a tutorial card from the tutorial atlas: a text image resting on a bottom button strip,
 * with a translated continue label over the strip. Clicking the label triggers a DeferredAction
 * created with the given layer and 16. All three parts are scaled by 0.667.
 */
package ui.goal;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.tutorial.TutorialLayer;

import app.assets.DeferredAction;
import app.effects5.ActorUtils;
import app.game.ui.ScaledImageGroup;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class TutorialDialog extends BaseGroup {
    public static final int defaultValue;
    static {
        defaultValue = 0;
    }

    public TutorialDialog(String text, TutorialLayer layer) {
        super();

        final Actor image = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", text), 0.667f);
        final Actor button = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", "tutorial_bottom_btn"), 0.667f);
        final Actor label = new ScaledImageGroup(MatchGame.getAtlasRegion("tutorial", MatchGame.translateKey("btn_continue")), 0.667f);
        ActorUtils.setClickAction(label, new DeferredAction(layer, 16));
        // The image sits on top of the strip and overlaps it by one unit. The group size then runs
        // from the origin to the image's top-right corner.
        image.setPosition(0, button.getTop() - 1);
        button.setPosition(2, 0);
        // Centers the continue label across the image's width and places it 5 units above the
        // bottom.
        label.setPosition(image.getWidth() / 2 - label.getWidth() / 2 + 0, 5);
        addActor(image);
        addActor(button);
        addActor(label);
        setSize(image.getRight(), image.getTop());
    }

}
