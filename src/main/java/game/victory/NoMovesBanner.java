/*
 * A non-interactive banner for the localized "no_more_matches" text, centred and passed through
 * LabelFactory.fitToWidth with 440 units, over a 90% opaque nine-patch backing. The backing is
 * sized from the label's scaled size and then shifted, so it stays around the text when fitting
 * has changed the label's scale.
 */
package game.victory;

import app.input.LabelFactory;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import game.ui.widgets.PopupWidget;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class NoMovesBanner extends PopupWidget {
    public float scale = 0.9f;

    public NoMovesBanner() {
        super(0, 0);
        setTouchable(Touchable.disabled);
        MatchGame game = MatchGame.instance;
        TransformableLabel label = LabelFactory.localizedLabel("no_more_matches");
        label.setAlignment(1);
        LabelFactory.fitToWidth(label, 440.0f);
        NinePatch patch = new NinePatch(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg"), 88, 88, 65, 65);

        NinePatchActor patchActor = new NinePatchActor(patch, label.getScaleX() * label.getWidth() + 100.0f, label.getScaleX() * label.getHeight() + 20.0f);
        patchActor.setColor(1.0f, 1.0f, 1.0f, 0.9f);
        patchActor.setPosition(-50.0f, -10.0f);
        // Adds half the gap between the unscaled and scaled size: a label 500 wide at scale 0.8
        // draws 400 wide, so the backing moves (500 - 400) / 2 = 50, from x -50 to 0.
        patchActor.moveBy((label.getWidth() - (label.getScaleX() * label.getWidth())) / 2.0f, 0.0f);
        patchActor.moveBy(0.0f, (label.getHeight() - (label.getScaleX() * label.getHeight())) / 2.0f);
        label.setY(30.0f);
        addActor(patchActor);
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        setOrigin(1);
    }
}
