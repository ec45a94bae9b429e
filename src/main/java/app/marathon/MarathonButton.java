/*
 * Builds the marathon event button on a Spine-animated base. It picks hyper or lightning bones
 * from the running contest's variant or, when no contest is running, from the next scheduled type.
 * While a contest is active, the button shows the player's rank and a countdown driven by the
 * contest's reset timer; otherwise it shows a localized pause text in the timer slot. Each label
 * is placed at the button's centre plus the offset of a named bone, and act moves the countdown
 * back into place every frame. updateCountLabel stores the last shown rank in preferences so that
 * later calls can compare against it.
 */
package app.marathon;

import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.Localization;

import app.bridge.GameConstants;

import app.effect.StringConcat;

import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;

import app.bonus.AnimatedButton;
import app.bonus.CountdownLabel2;
import app.bonus.GameAnimationController;

import app.game.ui.ActionTask;

import app.attachment.SceneNode;

import com.esotericsoftware.spine.Bone;

import marathon.MarathonHandler;

import com.zentafen.three.game.MatchGame;

public final class MarathonButton extends AnimatedButton {
    public static final int ORDER = 0;
    /**
     * Bone whose x/y offset from the button centre places the countdown or the pause label; chosen
     * by variant in the constructor.
     */
    public Bone timerRegion;
    /**
     * Bone whose offset from the button centre places the rank label in updateCountLabel.
     */
    public Bone placeRegion;
    public ShaderLabel countLabel;
    /**
     * Created only while a contest is active and null otherwise, which is what act checks before
     * repositioning it.
     */
    public CountdownLabel2 timerWidget;
    /**
     * Created only when no contest is active; it takes the countdown's place in the timer slot.
     */
    public ShaderLabel pauseLabel;

    public MarathonButton(GameAnimationController controller) {
        super("MARATHON_BTN", controller);
        this.pulseStrength = this.getHeight();
        String timerRegionName = isHyper() ? "07_hyper_timer" : "07_lightning_timer";
        this.timerRegion = controller.model.findBone(timerRegionName);
        String placeRegionName = isHyper() ? "07_hyper_place" : "07_lightning_place";
        this.placeRegion = controller.model.findBone(placeRegionName);
        String buttonBoneName = this.getButtonBone();
        controller.model.findBone(buttonBoneName);
        // Both branches leave countLabel non-null, which updateCountLabel relies on because it
        // adds and positions the label unconditionally.
        if (MarathonHandler.isActive()) {
            int place = MarathonHandler.contest.getRank();
            // The initial text is the current rank; the updateCountLabel call below may replace it
            // with the saved rank.
            this.countLabel = LabelFactory.createLayer(StringConcat.newBuilder("").append(place).toString(), MatchGame.getStringRaw("marathon_event_btn_pos"), GameConstants.brownColor, "main");
            DailyResetTimer resetTimer = MarathonHandler.contest.resetTimer;
            this.timerWidget = new CountdownLabel2(resetTimer, "marathon_event_btn_timer", GameConstants.creamColor, "main", new ActionTask(25));
            this.addActor(this.timerWidget);
            updateTimerPosition();
        } else {
            this.countLabel = LabelFactory.createLayer("", MatchGame.getStringRaw("marathon_event_btn_pos"), GameConstants.brownColor, "main");
            String pauseText = MatchGame.translate("wooden_popup_pause_start");
            this.pauseLabel = LabelFactory.createLayer(pauseText, MatchGame.getStringRaw("marathon_event_btn_pos"), GameConstants.creamColor, "main");
            this.addActor(this.pauseLabel);
            boolean isRussian = Localization.instance.isRussian();
            // Same placement rule as updateTimerPosition, applied once here because act only
            // repositions timerWidget.
            this.pauseLabel.setPosition(this.getWidth() / 2 + this.timerRegion.getX(), this.getHeight() / 2 + this.timerRegion.getY() + (isRussian ? 2 : 0), 1);
        }
        this.updateCountLabel();
        this.initCounter();
        ActorUtils.setClickAction(this, new ActionTask(26));
        // Both effect attachments have their groups emptied, so the button starts with no children
        // in those groups; the casts expect SceneNode attachments.
        SceneNode cubeEffect = (SceneNode) controller.model.getAttachment("cube_effect.gp", "cube_effect.gp");
        cubeEffect.group.clear();
        SceneNode lightEffect = (SceneNode) controller.model.getAttachment("light_effect.gp", "light_effect.gp");
        lightEffect.group.clear();
    }

    /**
     * Variant 0 means hyper. The running contest's variant decides while one is active, otherwise
     * MarathonHandler.getNextType() decides. It is evaluated afresh for every bone name, so every
     * name follows whatever the handler reports at that moment.
     */
    public static boolean isHyper() {
        boolean hyper;
        if (MarathonHandler.isActive()) {
            hyper = MarathonHandler.contest.variant == 0;
        } else {
            hyper = MarathonHandler.getNextType() == 0;
        }
        return hyper;
    }

    /**
     * Repositions the countdown every frame so it follows changes in the button's size; skipped
     * when no contest was active at construction.
     */
    public void act(float delta) {
        super.act(delta);
        if (this.timerWidget != null) {
            this.updateTimerPosition();
        }
    }

    /**
     * These bone-name hooks for the AnimatedButton base each pick the hyper or lightning name
     * through isHyper.
     */
    public String getBlinkBone() {
        return isHyper() ? "07_hyper_bl_bone" : "07_lightning_bl_bone";
    }

	public String getButtonBone() {
        return isHyper() ? "07_btn_marathon_hyper" : "07_btn_marathon_lightning";
    }

	public String getTransitionBone() {
        return isHyper() ? "07_hyper_tr_bone" : "07_lightning_tr_bone";
    }

	/**
	 * Registers one entry in screenContext under a fresh id, bound to the variant's marathon bone;
	 * the two branches differ only in the bone name.
	 */
	public void initCounter() {
        int counterId = this.screenContext.nextId();
        String boneName;
        if (isHyper()) {
            boneName = "07_hyper_marathon";
            this.screenContext.createEntry(counterId, boneName, true);
        } else {
            boneName = "07_lightning_marathon";
            this.screenContext.createEntry(counterId, boneName, true);
        }
    }

    /**
     * Centres the widget (align 1) on the button centre shifted by timerRegion's offset, 2 px
     * higher in Russian. Example: a 200x100 button with the bone at (-30, 10) gives (70, 60), or
     * (70, 62) in Russian. Requires timerWidget to be non-null.
     */
    public void updateTimerPosition() {
        boolean isRussian = Localization.instance.isRussian();
        this.timerWidget.setPosition(this.getWidth() / 2 + this.timerRegion.getX(), this.getHeight() / 2 + this.timerRegion.getY() + (isRussian ? 2 : 0), 1);
    }

    /**
     * Decides which rank to show and whether to store it. Example: with progress above 0, saved 7
     * and current 3 shows 7 and keeps 7 stored, while current 9 shows 9 and stores 9. With no
     * progress or no saved key, the current rank is stored and shown. When no contest is active,
     * the text stays as the constructor set it.
     */
    public void updateCountLabel() {
        if (MarathonHandler.isActive()) {
            int place = MarathonHandler.contest.getRank();
            boolean hasSavedPlace = MatchGame.getPreferences().contains("MarathonHandler_LAST_POS_KEY");
            if (MarathonHandler.contest.progress > 0 && hasSavedPlace) {
                int savedPlace = MatchGame.getPreferences().getInteger("MarathonHandler_LAST_POS_KEY", 0);
                // An improved place keeps showing the previously saved one
                if (place < savedPlace) {
                    // Reads the same key again, so this equals savedPlace.
                    int displayPlace = MatchGame.getPreferences().getInteger("MarathonHandler_LAST_POS_KEY", 0);
                    this.countLabel.setText(StringConcat.newBuilder("").append(displayPlace).toString());
                } else {
                    MatchGame.getPreferences().putInteger("MarathonHandler_LAST_POS_KEY", place).flush();
                    this.countLabel.setText("" + place);
                }
            } else {
                MatchGame.getPreferences().putInteger("MarathonHandler_LAST_POS_KEY", place).flush();
                this.countLabel.setText("" + place);
            }
        }

        // An actor has only one parent, so repeated calls don't add a second copy. pack sizes the
        // label to its new text before it is centred on placeRegion's offset.
        this.addActor(this.countLabel);
        this.countLabel.pack();
        this.countLabel.setPosition(this.getWidth() / 2.0F + this.placeRegion.getX(), this.getHeight() / 2.0F + this.placeRegion.getY(), 1);
    }
}
