/*
 * Builds a non-interactive banner from two localized labels, "level" and "complete", each in its
 * own group above a nine-patch backing cut from one atlas region. Both labels draw at 0.8 scale.
 * The level label scales about its right edge and the complete label about its left edge, so each
 * shrinks toward the side where the other sits. width records the two unscaled widths plus a
 * 10-unit gap, for whoever lays the groups out side by side.
 */
package game.victory;

import app.input.LabelFactory;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import game.ui.widgets.PopupWidget;
import com.zentafen.three.game.MatchGame;
import app.widgets.NinePatchActor;

public final class LevelCompleteBanner extends PopupWidget {
    public TransformableLabel completeLabel;
    public TransformableLabel levelLabel;
    public Group completeGroup;
    public Group levelGroup;
    public float width;

    public LevelCompleteBanner() {
        super(0, 0);
        Touchable touchable = Touchable.disabled;
        setTouchable(touchable);
        this.levelGroup = new Group();
        // With transform off, the group only offsets its children by its position and ignores any
        // scale or rotation set on it.
        this.levelGroup.setTransform(false);
        this.levelGroup.setTouchable(touchable);
        MatchGame game = MatchGame.instance;
        TransformableLabel labelWithFontKey = LabelFactory.labelWithFontKey("level", "in_game_font");
        this.levelLabel = labelWithFontKey;
        labelWithFontKey.setOrigin(labelWithFontKey.getWidth(), this.levelLabel.getHeight() / 2.0f);
        this.levelLabel.setScale(0.8f);
        TextureAtlas.AtlasRegion region = MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("boost_guide_bg");
        // The backing is 60 units wider than the scaled label and exactly its scaled height, and
        // the NinePatch keeps 88-unit side borders and 65-unit top and bottom borders unstretched.
        NinePatchActor patch0 = new NinePatchActor(new NinePatch(region, 88, 88, 65, 65), this.levelLabel.getScaleX() * this.levelLabel.getWidth() + 60.0f, this.levelLabel.getScaleX() * this.levelLabel.getHeight() + 0.0f);
        patch0.setPosition(-5.0f, -17.0f);
        this.levelGroup.addActor(patch0);
        this.levelGroup.addActor(this.levelLabel);
        // The group takes the unscaled label size, even though the label draws at 0.8 of it.
        this.levelGroup.setSize(this.levelLabel.getWidth(), this.levelLabel.getHeight());
        addActor(this.levelGroup);
        this.completeGroup = new Group();
        this.completeGroup.setTransform(false);
        this.completeGroup.setTouchable(touchable);
        TransformableLabel completeText = LabelFactory.labelWithFontKey("complete", "in_game_font");
        this.completeLabel = completeText;
        completeText.setOrigin(0.0f, this.levelLabel.getHeight() / 2.0f);
        this.completeLabel.setScale(0.8f);
        NinePatchActor patch1 = new NinePatchActor(new NinePatch(region, 88, 88, 65, 65), this.completeLabel.getScaleX() * completeText.getWidth() + 60.0f, this.completeLabel.getScaleX() * completeText.getHeight() + 0.0f);
        patch1.setPosition(-30.0f, -17.0f);
        this.completeGroup.addActor(patch1);
        this.completeGroup.addActor(completeText);
        this.completeGroup.setSize(completeText.getWidth(), completeText.getHeight());
        addActor(this.completeGroup);
        this.width = completeText.getWidth() + this.levelLabel.getWidth() + 10.0f;
        this.levelLabel.getHeight();
    }
}
