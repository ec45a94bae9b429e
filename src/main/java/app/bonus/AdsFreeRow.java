/*
 * Builds the ads-free offer button, whose art and click route depend on whether the ads-free event
 * timer is running. initCounter empties the button and creates a spine entry: with a running timer
 * it adds a countdown label, whose end runs AdsButtonTask mode 0, and routes clicks to ActionTask;
 * otherwise a click runs AdsButtonTask mode 1 to open the popup. act keeps the countdown on the
 * timer bone every frame, and reset rebuilds everything through initCounter.
 */
package app.bonus;

import com.badlogic.gdx.utils.Align;
import app.input.DailyResetTimer;
import app.input.Localization;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import app.events.AdsFreeEventManager;
import app.effects5.ActorUtils;
import app.game.ui.ActionTask;
import com.esotericsoftware.spine.Bone;

public final class AdsFreeRow extends AnimatedButton {

    public static final int TYPE_DEFAULT = 0;

    public AdsFreeEventManager adsManager;

    public Bone timerLabel;
    public CountdownLabel2 timerButton;

    public AdsFreeRow(GameAnimationController screenContext, AdsFreeEventManager adsManager) {
        super("ADS_FREE_BTN", screenContext);

        this.adsManager = adsManager;
        initCounter();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // The label is centered on the timer bone's offset from the button's middle, and the
        // Russian locale raises it by 2 units.
        if (this.timerButton != null)
            this.timerButton.setPosition(getWidth() / 2 + this.timerLabel.getX(),
                    getHeight() / 2 + this.timerLabel.getY() + (Localization.instance.gameLocale.equals("ru") ? 2 : 0), Align.center);
    }

    @Override
    public final void initCounter() {
        // Emptying first keeps repeated initCounter calls from reset from stacking old countdown
        // labels and entries.
        clear();
        int id = screenContext.nextId();

        if (AdsFreeEventManager.hasActiveTimer()) {
            this.screenContext.createEntry(id, "05_free_ad_active", true);
            this.timerLabel = this.screenContext.model.findBone("05_timer");
            Bone buttonLabel = this.screenContext.model.findBone("05_btn_free_ads");

            // A missing saved timer gives null, which is passed to the countdown label as is.
            DailyResetTimer timer = MatchGame.getPreferences().contains("AdsFreeEventManager_TIMER") ?
                    DailyResetTimer.deserialize(MatchGame.getPreferences().getString("AdsFreeEventManager_TIMER")) : null;

            timerButton = new CountdownLabel2(
                    timer, "ads_free_event_btn_timer", GameConstants.brownColor, "main",
                    new AdsButtonTask(this, 0));
            addActor(timerButton);
            ActorUtils.setClickAction(this, new ActionTask(6));
        }
        else {
            this.screenContext.createEntry(id, "05_free_ad", true);
            ActorUtils.setClickAction(this, new AdsButtonTask(this, 1));
        }
    }

    @Override
    public final void reset() {
        super.reset();
        initCounter();
    }

    @Override
    public final String getButtonBone() {
        return "05_btn_free_ads";
    }

    @Override
    public final String getBlinkBone() {
        return "05_bl_bone";
    }

    @Override
    public final String getTransitionBone() {
        return "05_tr_bone";
    }
}
