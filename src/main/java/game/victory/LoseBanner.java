/*
 * A non-interactive banner that shows the localized "lose" label over a nine-patch backing.
 * VictoryEffects.showLoseBanner slides it in, then grows it to twice the scale field while fading
 * it out.
 */
package game.victory;

import app.input.LabelFactory;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import game.ui.widgets.PopupWidget;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class LoseBanner extends PopupWidget {
    public float scale = 1.0f;

    public LoseBanner() {
        super(0, 0);
        setTouchable(Touchable.disabled);
        Actor label = LabelFactory.localizedLabel("lose");
        TextureAtlas.AtlasRegion region = MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg");
        NinePatch patch = new NinePatch(region, 88, 88, 65, 65);
        // The backing is 44 units wider and 24 shorter than the label, and the -22 x offset makes
        // it overhang 22 units on each side.
        float width = label.getWidth() + 44.0f;
        float height = label.getHeight() + -24.0f;
        Actor bgPatch = new NinePatchActor(patch, width, height);
        bgPatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        bgPatch.setPosition(-22.0f, 7.0f);
        label.setY(30.0f);
        addActor(bgPatch);
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        setOrigin(1);
    }
}
