/*
 * Shows an animated button for the current holiday race, with a live countdown on top. The button,
 * transition, blink and counter artwork all come from the current race's design, so the same class
 * looks different for each race. The constructor looks up the timer bone, adds the countdown as a
 * child, places it and sets up the counter. From then on, act moves the label every frame relative
 * to that bone.
 */
package app.event.popup;

import app.booster.HolidayRaceManager;
import app.bonus.AnimatedButton;
import app.bonus.CountdownLabel2;
import app.bonus.GameAnimationController;
import app.effects5.ActorUtils;
import app.bridge.GameConstants;
import app.input.Localization;
import app.popups.ActionTask;
import com.esotericsoftware.spine.Bone;
import holiday.throne.HolidayRace.ThroneDesign;

import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class NewYearButton extends AnimatedButton {

    public CountdownLabel2 timer_text;
    /**
     * Bone whose X/Y is added to the button's centre to place the timer. It is looked up by the
     * design's timer image name.
     */
    public Bone timer_offset;

    public NewYearButton(GameAnimationController animations) {

        super("NEW_YEAR_BTN", animations);

        // Must be set before updateTimerPosition runs below, because that method reads it.
        timer_offset = animations.model.findBone(HolidayRaceManager.getCurrentRace().getDesign().getTimerImageName());

        animations.model.findBone(getButtonBone());

        CountdownLabel2 timer = new CountdownLabel2(HolidayRaceManager.getCurrentRace().raceTimer, "new_year_event_btn_timer", GameConstants.brownColor, "main", new ActionTask(24));
        this.timer_text = timer;
        addActor(timer);

        updateTimerPosition();
        initCounter();

        ActorUtils.setClickAction(this, new ActionTask(25));
    }

    @Override
    public final void act(float deltaTime) {
        super.act(deltaTime);
        if (timer_text != null) {
            // Repeated every frame so the label tracks the bone's current coordinates.
            updateTimerPosition();
        }
    }

    public final void updateTimerPosition() {
        // Example: with a 200×80 button and the bone at (10, -4), x = 100 + 10 - 2 = 108. y = 40 -
        // 4 + 1 = 37 in Russian and 35 otherwise. The label's centre is placed there.
        timer_text.setPosition(getWidth() / 2 + timer_offset.getX() - 2f, getHeight() / 2 + timer_offset.getY() + (Localization.instance.isRussian() ? 1 : -1), Align.center);
    }

    @Override
    public final String getTransitionBone() {
        return HolidayRaceManager.getCurrentRace().getDesign().getBoneImageName();
    }

    @Override
    public final String getButtonBone() {
        return HolidayRaceManager.getCurrentRace().getDesign().getButtonImageName();
    }

    @Override
    public final String getBlinkBone() {
        return HolidayRaceManager.getCurrentRace().getDesign().getBlockerBoneImageName();
    }

    @Override
    public final void initCounter() {
        int counter_id = this.screenContext.nextId();
        ThroneDesign design = HolidayRaceManager.getCurrentRace().getDesign();
        // The flag defaults to false, so the throne image is used unless the notification
        // preference was stored as true.
        if (MatchGame.getPreferences().getBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", false)) {
            this.screenContext.createEntry(counter_id, design.getNotificationImageName(), true);
        } else {
            this.screenContext.createEntry(counter_id, design.getThroneImageName(), true);
        }
    }
}
