/*
 * Animated event button whose look follows the daily spin offer count. initCounter picks the
 * active animation with a visible count label while SelvaFenManager reports offers left, or the
 * buy animation with the label hidden once none are left. Clicks run ActionTask(5).
 */
package app.selvafen;

import app.bonus.AnimatedButton;
import app.bonus.GameAnimationController;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.input.LabelFactory;
import com.esotericsoftware.spine.Bone;
import com.zentafen.three.game.MatchGame;

public final class SelvaFenButton extends AnimatedButton {
    public static final int DEFAULT_STATE;
    public ShaderLabel countLabel;

    @Override
    public final String getBlinkBone() {
        return "03_bl_bone";
    }

    @Override
    public final String getButtonBone() {
        return "03_btn_lucky_spin";
    }

    @Override
    public final String getTransitionBone() {
        return "03_tr_bone";
    }

    public SelvaFenButton(GameAnimationController screenContext) {
        super("LUCKY_SPIN_BTN", screenContext);
        this.countLabel = LabelFactory.createLayer("0", MatchGame.getStringRaw("lucky_spin_event_btn_count"), GameConstants.brownColor, "main");
        addActor(this.countLabel);
        // initCounter needs countLabel already created and added, since it sets the label's text
        // and visibility.
        initCounter();
        ActorUtils.setClickAction(this, new ActionTask(5));
    }

    @Override
    public final void act(float lent) {
        super.act(lent);
    }

    @Override
    public final void initCounter() {
        // Each call takes a fresh entry id from screenContext before creating the animation entry.
        int entryId = this.screenContext.nextId();
        if (SelvaFenManager.hasDailyOfferLeft()) {
            int spinsLeft = SelvaFenManager.getDailyOfferCount();
            this.screenContext.createEntry(entryId, "03_lucky_spin_active", true);
            this.countLabel.setText(spinsLeft + "");
            this.countLabel.pack();
            this.countLabel.setVisible(true);
            // Place the counter on the "03_count" bone, relative to the button bone
            Bone boxInfo = this.screenContext.model.findBone("03_count");
            Bone boneInfo1 = this.screenContext.model.findBone("03_btn_lucky_spin");
            ShaderLabel shaderLabel = this.countLabel;
            float f = boxInfo.getX();
            // Bone coordinates are shifted by the button bone's offset from this actor, e.g. count
            // bone x 40, button bone x 100 and actor x 90 give x 50.
            float x = (boneInfo1.getX() - getX()) + f;
            float y = boxInfo.getY();
            float y2 = y + (boneInfo1.getY() - getY());
            // Alignment 1 is Align.center, so the label is centered on that point.
            shaderLabel.setPosition(x, y2, 1);
            return;
        }
        this.screenContext.createEntry(entryId, "03_lucky_spin_buy", true);
        this.countLabel.setVisible(false);
    }

    static {
        DEFAULT_STATE = 0;
    }
}
