/*
 * Plays the ribbon Spine animation from RibbonRollingAsset inside a popup widget and reveals the
 * translated reward title as the ribbon unrolls. The constructor builds the animation holder and a
 * clipped ScissorGroup that spans the two text border bones. Each frame, act widens the clip up to
 * the moving bone. When an animation completes, complete runs afterAction once.
 */
package app.mission;

import app.animation.AssetBundle;
import app.animation.StageHolder;
import app.assets2.RibbonRollingAsset;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import app.effects5.ScissorGroup;
import app.input.LabelFactory;

import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;

import game.ui.widgets.BaseGroup;
import game.ui.widgets.PopupWidget;

public final class MissionRewardPopup extends BaseGroup implements AnimationState.AnimationStateListener {
    public Runnable afterAction;
    public StageHolder holder;
    public ScissorGroup rewardBar;

    public MissionRewardPopup() {
        PopupWidget popupWidget;

        popupWidget = new PopupWidget(1, 0);
        // The ribbon asset is created on first use and then shared by every popup.
        if(RibbonRollingAsset.instance == null)
            RibbonRollingAsset.instance = new RibbonRollingAsset();
        AssetBundle assetBundle = RibbonRollingAsset.instance;
        StageHolder holder = new StageHolder(assetBundle);
        this.holder = holder;
        holder.addListener(this);
        popupWidget.addActor(this.holder.actor);
        float scale = assetBundle.scale;
        float width = RibbonRollingAsset.ribbonSize;
        popupWidget.setSize(width, assetBundle.modelData.getHeight() * scale);
        setSize(width, assetBundle.modelData.getHeight() * scale);
        addActor(popupWidget);

        final Bone left = this.holder.findBySlotName("text_left_border");
        final float floatValue2 = left.getX();
        // The bar's width is the gap between the left and right border bones, read once when the
        // popup is built.
        final float floatValue3 = this.holder.findBySlotName("text_right_border").getX() - floatValue2;
        (this.rewardBar = new ScissorGroup()).setSize(floatValue3, 44.0f);
        this.rewardBar.setPosition(floatValue2, 40.0f);
        final String s = "mission_anim_reward_title";
        final String translate2 = MatchGame.translate(s);
        String s2;
        // Titles over 15 characters get the xxs font, 14 or 15 get xs, and shorter ones get small.
        // For example, a 14-character title uses xs. fitLabelWidth then shrinks the label to the
        // bar width.
        if (translate2.length() > 15.0f) {
            s2 = "wooden_popup_xxs_title";
        }
        else if (translate2.length() > 13.0f) {
            s2 = "wooden_popup_xs_title";
        }
        else {
            s2 = "wooden_popup_small_title";
        }
        final TransformableLabel labelWithFontKey = LabelFactory.labelWithFontKey(translate2, MatchGame.getStringRaw(s2));
        // Alignment 8 is libGDX Align.left for the text, while the position's align 1 centres the
        // label on the bar, raised by 20.
        labelWithFontKey.setAlignment(8);
        MatchGame.fitLabelWidth(labelWithFontKey, floatValue3);
        labelWithFontKey.setPosition(this.rewardBar.getWidth() / 2.0f, 20.0f + this.rewardBar.getHeight() / 2.0f, 1);
        this.rewardBar.addActor(labelWithFontKey);
        this.rewardBar.resetCullingArea();
        // The bar starts hidden and is shown only once the moving bone passes its left edge.
        this.rewardBar.setVisible(false);
        this.addActor(this.rewardBar);
    }

    public void act(final float delta) {
        super.act(delta);
        // the title is revealed up to the moving bone
        final float boneX = this.holder.findBySlotName("text_moving_bone").getX();
        // For example, with the bar at x 40 and the bone at 140, the clip is 100 wide. A bone at
        // or left of 40 hides the bar.
        if (boneX <= this.rewardBar.getX()) {
            this.rewardBar.setVisible(false);
        }
        else {
            this.rewardBar.setVisible(true);
            this.rewardBar.setCullingRect(0.0f, 0.0f, boneX - this.rewardBar.getX(), this.rewardBar.getHeight());
        }
    }

    public void dispose(AnimationState.TrackEntry entry) {
    }

    public void event(AnimationState.TrackEntry entry, Event event) {
    }

    public void start(AnimationState.TrackEntry entry) {
    }

    public void interrupt(AnimationState.TrackEntry entry) {
    }

    public void end(AnimationState.TrackEntry entry) {
    }

    public void complete(final AnimationState.TrackEntry entry) {
        // afterAction is cleared after it runs, so a later completion of the animation does not
        // run it again.
        if (this.afterAction != null) {
            this.afterAction.run();
            afterAction = null;
        }
    }
}
