/*
 * Shows the level's goal count in one of two styles picked by mode. Mode 0 keeps a big-font number
 * centred on x 0 and updates its text in place. Other modes rebuild a translated goal_score text
 * layer in brown on each reset and size the group to it. dispose detaches and nulls the label only
 * in mode 0.
 */
package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;

import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.input.LabelFactory;
import app.level2.LevelManager;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class GoalScoreLabel extends BaseGroup {
    public TransformableLabel label;
    public final int mode;

    public GoalScoreLabel(int mode) {
        this.mode = mode;
        if (mode != 1) {
            setTransform(false);
            String format = androidx.appcompat.view.a_2.d(LevelManager.instance.goalCount, "");
            MatchGame game = MatchGame.instance;
            this.label = LabelFactory.labelWithFontKey(format, "upper_big_font");
            reset();
            addActor(this.label);
            return;
        }
        // Mode 1 creates no label here; reset's default branch builds the text layer.
        reset();
        setTransform(false);
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                remove();
                this.label = null;
                return;
            default:
                super.dispose();
                return;
        }
    }

    @Override
    public final void reset() {
        switch (this.mode) {
            case 0:
                TransformableLabel transformableLabel = this.label;
                if (transformableLabel != null) {
                    // The text is just the number, so a goal of 1500 reads 1500, recentred after
                    // layout.
                    transformableLabel.setText(StringConcat.newBuilder("").append(LevelManager.instance.goalCount).toString());
                    this.label.setAlignment(1);
                    this.label.layout();
                    transformableLabel = this.label;
                    transformableLabel.setPosition(-transformableLabel.getWidth() / 2.0f, 0.0f);
                    return;
                }
                break;
            default:
                Actor actor = this.label;
                if (actor != null) {
                    // The old layer is removed before a new one is added, so repeated resets never
                    // stack labels.
                    actor.remove();
                }
                this.label = LabelFactory.createTextLayer(MatchGame.formatString("goal_score", androidx.appcompat.graphics.drawable.d.m("", LevelManager.instance.goalCount)), MatchGame.getStringRaw("goal_score"), GameConstants.brownColor);
                this.label.setAlignment(1);
                addActor(this.label);
                setSize(this.label.getWidth(), this.label.getHeight());
                return;
        }
    }
}
