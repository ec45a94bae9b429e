/*
 * Builds the contest's opening popup. From the bottom up it stacks a start button, a description,
 * a timer badge and a looping Spine animation whose box comes from the "shield_attack_tr" bone.
 * The funnel "screen shown" event fires when opening finishes, and "skipped" fires on close while
 * started is false. The button runs DeferredAction(this, 27).
 */
package app.popups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.velnedex.vanEvents.FunnelEvent;

import com.esotericsoftware.spine.Bone;
import app.assets.DeferredAction;
import app.assets2.MarathonImagesAsset;
import app.area.BoardActor;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import app.popup.TaskPopup;
import game.ui.widgets.PopupWidget;

public final class DrasaTroStartPopup extends TaskPopup {
    public UnifiedTextureAtlas atlas;
    public BoardActor popupAnimation;
    /**
     * Read by onCloseStart to decide whether closing counts as a skip.
     */
    public boolean started = false;

    public DrasaTroStartPopup() {
        super("shield_attack_popup_title", 5, 5);
    }

    @Override
    public final void onOpenFinished() {
        FunnelEvent.funnelScreenShown("shield_attack");
    }

    @Override
    public final void onCloseStart() {
        if (!this.started) {
            FunnelEvent.funnelSkipped("shield_attack");
        }
    }

    @Override
    public final void buildContent(Group content) {
        super.buildContent(content);
        this.atlas = Assets.getAtlas("marathon_atlas");
        Actor label = LabelFactory.createLocalizedLayer("shield_attack_start_popup_btn", GameConstants.creamColor, "PopupAbs");
        NinePatch patch = this.atlas.createPatch("action_button");
        Actor actor = new NinePatchActor(patch, label.getWidth() + 80.0f, 0.0f);
        ScalableNonTransformableGroup button = new ScalableNonTransformableGroup();
        button.addActor(actor);
        button.addActor(label);
        // Russian text sits 2 px lower inside the button.
        float localeBias = Localization.instance.gameLocale.equals("ru") ? -2.0f : 0.0f;
        label.setPosition(actor.getWidth() / 2.0f, (actor.getHeight() / 2.0f) - 2.0f + localeBias, 1);
        button.setSize(actor.getWidth(), actor.getHeight());
        ActorUtils.setClickAction(button, new DeferredAction(this, 27));
        NinePatch timerPatch = this.atlas.createPatch("hyper_timer");
        Actor timerBackground = new NinePatchActor(timerPatch, 140.0f, 0.0f);
        Actor timerLabel = LabelFactory.createLocalizedLayer("shield_attack_start_popup_timer", GameConstants.creamColor, "PopupAbs");
        ScalableNonTransformableGroup group2 = new ScalableNonTransformableGroup();
        group2.addActor(timerBackground);
        group2.addActor(timerLabel);
        // Russian timer text sits 4 px higher.
        float f = Localization.instance.gameLocale.equals("ru") ? 4.0f : 0.0f;
        timerLabel.setPosition(timerBackground.getWidth() / 2.0f, (timerBackground.getHeight() / 2.0f) + f, 1);
        group2.setSize(timerBackground.getWidth(), timerBackground.getHeight());
        ShaderLabel desc = LabelFactory.createLocalizedLayer("shield_attack_start_popup_description", GameConstants.brownColor, "PopupAbs");
        desc.setAlignment(1);
        this.popupAnimation = new BoardActor(MarathonImagesAsset.getInstance());
        PopupWidget group3 = new PopupWidget(1, 0);
        group3.addActor(this.popupAnimation);
        this.popupAnimation.addItem(0, "shield_attack_popup", true, 0.0f);
        Bone trBone = this.popupAnimation.model.findBone("shield_attack_tr");
        // The group takes the bone's x and y as its size, so the layout below treats the animation
        // as that box.
        group3.setSize(trBone.getX(), trBone.getY());
        // Advances the animation by one second before it is first shown.
        this.popupAnimation.act(1.0f);
        float x = content.getWidth() / 2.0f;
        // Stacks upward from y = 0 with alignment 4 (bottom): description 16 px above the button,
        // timer 2 px above that, animation 10 px higher. For a 60-high button the description
        // starts at 76.
        button.setPosition(x, 0.0f, 4);
        desc.setPosition(x, button.getTop() + 16.0f, 4);
        group2.setPosition(x, desc.getTop() + 2.0f, 4);
        // No alignment argument is given, so this sets the bottom-left corner; half the bone width
        // is subtracted to centre the group.
        group3.setPosition(x - (trBone.getX() / 2.0f), group2.getTop() + 10.0f);
        content.addActor(button);
        content.addActor(desc);
        content.addActor(group3);
        // Added last so the timer badge draws over the animation.
        content.addActor(group2);
    }
}
