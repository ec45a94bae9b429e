/*
 * Draws a booster icon with a count badge on top of it. The badge is a background image and a
 * label, both centered on the point (68, 17). setCount shows "+" for zero and the number
 * otherwise, and the number label is fitted to 25 units of width. act turns group transform on
 * only while the widget is scaled horizontally.
 */
package app.boost;

import app.effect.StringConcat;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;

import game.ui.widgets.BaseGroup;

public class BoostCountWidget extends BaseGroup {
    public AtlasImage countBackground;
    /**
     * Starts at 0 while the label starts as "+", so calling setCount(0) on a new widget changes
     * nothing and still leaves the label correct.
     */
    public int count;
    public TransformableLabel countLabel;
    public AtlasImage itemIcon;
    public String itemName;

    public BoostCountWidget(String name) {
        this.itemName = name;
        setTransform(false);
        this.countBackground = new AtlasImage("density_in_game_ui_atlas", "boost_count_cont");
        this.itemIcon = new AtlasImage("density_in_game_ui_atlas", this.itemName);
        this.countBackground.setOrigin(1);
        this.countBackground.setPosition(68.0f, 17.0f, 1);
        this.countLabel = LabelFactory.labelWithFontKey("+", MatchGame.getStringRaw("boost_count"));
        this.countLabel.setAlignment(1);
        this.countLabel.setPosition(68.0f, 17.0f, 1);
        addActor(this.itemIcon);
        addActor(this.countBackground);
        addActor(this.countLabel);
        // The width runs to the farther right edge of the icon and the badge, and the height runs
        // from the badge's bottom to the icon's top.
        setSize(Math.max(this.itemIcon.getRight(), this.countBackground.getRight()), this.itemIcon.getTop() - this.countBackground.getY());
    }

    @Override
    public final void act(float delta) {
        // A group drawn without transform ignores its own scale, so transform is switched on only
        // while scale X differs from 1.
        if (getScaleX() != 1.0f) {
            setTransform(true);
        } else {
            setTransform(false);
        }
        super.act(delta);
    }

    public final void setCount(int count) {
        // An unchanged count returns early and skips re-laying out the label.
        if (count != this.count) {
            this.count = count;
            if (count == 0) {
                this.countLabel.setText("+");
                this.countLabel.pack();
                this.countLabel.setAlignment(1);
                this.countLabel.setPosition(68.0f, 17.0f, 1);
                return;
            }
            // Repacking and re-centering after each text change keeps the label centered on (68,
            // 17), whether the text has one digit or several.
            this.countLabel.setText(StringConcat.newBuilder("").append(this.count).toString());
            this.countLabel.pack();
            this.countLabel.setAlignment(1);
            this.countLabel.setPosition(68.0f, 17.0f, 1);
            // Sets scale back to 1 so the width fit starts fresh, not from a scale left over from
            // an earlier count.
            this.countLabel.setScale(1.0f);
            LabelFactory.fitToWidth(this.countLabel, 25.0f);
        }
    }
}
