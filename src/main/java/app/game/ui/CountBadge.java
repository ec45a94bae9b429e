/*
 * Shows a remaining-goal count in a small badge and, once setCount brings it to zero or below,
 * swaps the number for a check mark that pops in. The constructor builds the background sprite and
 * a pulsing label holder. setCount and reset then switch between the label and the check mark by
 * checking whether labelHolder still has a parent, so each swap happens once. After dispose nulls
 * the label, setCount does nothing. An optional onTick callback runs on every act.
 */
package app.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Align;
import app.effects5.PulseGroup;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

/**
 * Small count badge with check mark when count reaches zero.
 */
public final class CountBadge extends BaseGroup {

    public float size;
    public int goal;
    public int count;

    public Image icon;
    public ShaderLabel label;
    public Image checkIcon;
    public PulseGroup labelHolder;
    public ScaledSprite countBackground;

    public Runnable onTick;

    public CountBadge(UnifiedTextureAtlas atlas, String regionName, int index, int goalCount,
                      float iconSize, String fontId) {
        // The badge ignores input, and with transform off its children draw without a group
        // transform.
        setTouchable(Touchable.disabled);
        setTransform(false);

        size = iconSize;
        goal = goalCount;
        count = goalCount;

        // An index of -1 looks the region up by name only; any other value picks the indexed
        // region.
        if (index == -1) {
            icon = new Image(atlas.findRegion(regionName));
        } else {
            icon = new Image(atlas.findRegion(regionName, index));
        }
        icon.setSize(iconSize, iconSize);

        checkIcon = new Image(MatchGame.getAtlasRegion("density_in_game_ui_atlas", "check_mark"));

        countBackground = new ScaledSprite("density_in_game_ui_atlas", "goal_item_count_cont");
        // Centres the background sprite on the point (35, 10) inside the badge.
        countBackground.setPosition(35.0f - countBackground.getWidth() / 2.0f,
                10.0f - countBackground.getHeight() / 2.0f);
        addActor(countBackground);

        label = LabelFactory.createLayer("" + count, "bitmap_20", GameConstants.brownColor, fontId);
        label.setAlignment(Align.center);
        label.pack();
        label.setScale(1.0f);
        // Counts of three digits or more are shrunk to fit 23 units wide, for example a goal of
        // 150.
        if (count > 99) {
            LabelFactory.fitToWidth(label, 23.0f);
        }
        labelHolder = new PulseGroup(label, 0.2f, 0.5);
        labelHolder.setPosition(
                countBackground.getX() + countBackground.getWidth() / 2.0f - label.getWidth() / 2.0f + 0.5f,
                countBackground.getY() + 3.0f);

        addActor(labelHolder);
        setY(5.0f);
        setWidth(countBackground.getRight());
        setHeight(size);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs after the children have acted, once per frame.
        if (onTick != null) {
            onTick.run();
        }
    }

    @Override
    public void dispose() {
        remove();
        label = null;
    }

    public void setCount(int newCount) {
        if (label == null || newCount == count) {
            return;
        }
        // For zero or below, the parent check starts the check-mark animation only the first time;
        // later calls return without changing count.
        if (newCount <= 0) {
            if (labelHolder.getParent() != null) {
                labelHolder.remove();
                checkIcon.setPosition(
                        countBackground.getX() + countBackground.getWidth() / 2.0f - checkIcon.getWidth() / 2.0f,
                        countBackground.getY() + 6.0f);
                checkIcon.setOrigin(Align.center);
                checkIcon.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                // The check mark starts transparent at triple size and over 0.2 s fades in while
                // shrinking to normal size.
                checkIcon.setScale(3.0f);
                addActor(checkIcon);
                checkIcon.addAction(Actions.parallel(
                        Actions.fadeIn(0.2f),
                        Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.circle)));
                count = newCount;
            }
            return;
        }

        // When the count rises above zero after the check mark was shown, this puts the label back
        // in its place.
        if (labelHolder.getParent() == null) {
            checkIcon.remove();
            addActor(labelHolder);
        }
        label.setText("" + newCount);
        label.setAlignment(Align.center);
        labelHolder.setPosition(
                countBackground.getX() + countBackground.getWidth() / 2.0f - label.getWidth() / 2.0f,
                countBackground.getY() + 3.0f);
        labelHolder.restartCycle();
        count = newCount;
        // Setting scale 1 first means a count that drops from, say, 150 to 50 does not stay
        // shrunk.
        label.setScale(1.0f);
        if (newCount > 99) {
            LabelFactory.fitToWidth(label, 23.0f);
        }
        setWidth(label.getRight());
    }

    @Override
    public void reset() {
        // Shows the goal again, bringing the label back if the check mark had replaced it.
        if (labelHolder.getParent() == null) {
            checkIcon.remove();
            addActor(labelHolder);
        }
        label.setText("" + goal);
        label.setAlignment(Align.center);
        label.pack();
        labelHolder.setX(icon.getY() + icon.getWidth() / 2.0f - label.getWidth() / 2.0f);
    }

    public CountBadge(UnifiedTextureAtlas atlas, String regionName, int index, int goalCount, String fontId) {
        // Uses a default icon size of 40.
        this(atlas, regionName, index, goalCount, 40.0f, fontId);
    }
}
