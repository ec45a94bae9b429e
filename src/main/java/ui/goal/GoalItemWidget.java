/*
 * Builds one goal entry: a scaled icon sprite stacked above a count label. Only the label is added
 * as a child. The icon is kept in the public icon field for the owning list to draw, and dispose
 * only detaches the widget from its parent.
 */
package ui.goal;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.bridge.GameConstants;
import app.game.ui.ScaledSprite;
import app.input.LabelFactory;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class GoalItemWidget extends BaseGroup {
    public BaseGroup icon;

    public GoalItemWidget(UnifiedTextureAtlas atlas, String name, int count, int obj, float scale) {
        // the icon is not added as a child; GoalList draws it behind the labels
        icon = new ScaledSprite(atlas, name, obj);
        icon.setOrigin(Align.center);
        icon.setScale(scale);
        Actor numbers = LabelFactory.createTextLayer(
                "" + count,
                MatchGame.getStringRaw("goal_item"),
                GameConstants.brownColor
        );
        // Lines up the label's horizontal center with the icon's center. The icon's own x stays
        // where ScaledSprite put it, so both share the widget's origin.
        numbers.setPosition(icon.getX(Align.center) - numbers.getX(Align.center) + 0, 0);
        // Lifts the icon so its bottom sits five units above the label's top.
        icon.setY(numbers.getHeight() + 5);
        addActor(numbers);
        // Width ends at the label's right edge. Height is the icon's getHeight, which in scene2d
        // does not include the scale set above.
        setSize(numbers.getRight(), icon.getHeight());
    }

    @Override
    public final void dispose() {
        remove();
    }

    public GoalItemWidget(UnifiedTextureAtlas atlas, String name, int count, int obj) {
        // Uses a default icon scale of 0.8.
        this(atlas, name, count, obj, 0.8f);
    }
}
