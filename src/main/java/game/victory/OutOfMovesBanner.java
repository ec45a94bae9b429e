/*
 * A non-interactive banner for the localized "out_of_moves" text, passed through
 * LabelFactory.fitToWidth with 440 units, over an opaque nine-patch backing. The label's origin is
 * centred before fitting. The backing is 30 units wider and 6 shorter than the scaled text, and it
 * is shifted by half of what scaling removed so it follows the smaller text. The banner's size and
 * centre origin come from the unscaled label.
 */
package game.victory;

import app.input.LabelFactory;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import game.ui.widgets.PopupWidget;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class OutOfMovesBanner extends PopupWidget {
    public float scale = 1.0f;

    public OutOfMovesBanner() {
        super(0, 0);
        setTouchable(Touchable.disabled);
        MatchGame game = MatchGame.instance;
        TransformableLabel label = LabelFactory.localizedLabel("out_of_moves");
        TextureAtlas.AtlasRegion region = MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg");
        NinePatch patch = new NinePatch(region, 88, 88, 65, 65);

        label.setOrigin(1);
        LabelFactory.fitToWidth(label, 440.0f);
        NinePatchActor patchActor = new NinePatchActor(patch, label.getScaleX() * label.getWidth() + 30.0f, label.getScaleX() * label.getHeight() + -6.0f);
        patchActor.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        patchActor.setPosition(-15.0f, -2.0f);
        patchActor.moveBy((label.getWidth() - (label.getScaleX() * label.getWidth())) / 2.0f, 0.0f);
        // A label 300 high at scale 0.9 draws 270 high, so this moves the backing up (300 - 270) /
        // 2 = 15.
        patchActor.moveBy(0.0f, (label.getHeight() - (label.getScaleX() * label.getHeight())) / 2.0f);
        label.setY(30.0f);
        addActor(patchActor);
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        setOrigin(1);
    }
}
