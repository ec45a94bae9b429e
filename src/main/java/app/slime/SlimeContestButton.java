/*
 * Renders the slime contest's animated button with two labels placed on Spine bones: a countdown
 * built on the contest handler's timer and a stage progress text. The constructor finds the
 * "10_timer" and "10_place" bones and builds both labels. It places each label at the button's
 * center plus its bone's offset, registers a counter entry and sets the click action. On every
 * frame act moves the timer label again through updatePosition, and the three bone-name getters
 * give the base class the bones it uses.
 */
package app.slime;

import app.assets.DeferredAction;
import app.bridge.GameConstants;
import app.contest.SlimeContestHandler;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.Localization;
import app.popups.ActionTask;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import app.bonus.AnimatedButton;
import app.bonus.CountdownLabel2;
import app.bonus.GameAnimationController;
import com.zentafen.three.game.MatchGame;

public final class SlimeContestButton extends AnimatedButton {
    public static final int INITIAL_STATE = 0;
    public Bone placeBone;
    public int slimeQuestProgress;
    public ShaderLabel contestLabel;
    public Bone timerBone;
    public CountdownLabel2 timerWidget;
    public float initialHeight;

    public SlimeContestButton(GameAnimationController controller) {
        super("SLIME_CONTEST_BTN", controller);
        controller.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public final void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void complete(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void event(AnimationState.TrackEntry entry, Event event) {
            }

            @Override
            public final void dispose(AnimationState.TrackEntry entry) {
            }
        });
        // The height is recorded right after the base constructor, before any label is added.
        this.initialHeight = this.getHeight();
        this.timerBone = controller.model.findBone("10_timer");
        this.placeBone = controller.model.findBone("10_place");
        controller.model.findBone("10_btn_slime_quest");
        DailyResetTimer time = SlimeContestHandler.getInstance().timer;
        this.timerWidget = new CountdownLabel2(time, "marathon_event_btn_timer", GameConstants.creamColor, "main", new DeferredAction(this, 29));
        this.contestLabel = LabelFactory.createLayer(getProgressText(), MatchGame.getStringRaw("slime_contest_event_btn_pos"), GameConstants.brownColor, "main");
        this.addActor(this.timerWidget);
        this.addActor(this.contestLabel);
        this.updatePosition();
        // The text is set again and packed so the label's size fits it before it is centered.
        this.contestLabel.setText(getProgressText());
        this.contestLabel.pack();
        // Alignment 1 is libGDX Align.center, so the label's center sits at the button center
        // shifted by the place bone's x and y.
        this.contestLabel.setPosition(this.getWidth() / 2.0F + this.placeBone.getX(), this.getHeight() / 2.0F + this.placeBone.getY(), 1);
        this.initCounter();
        ActorUtils.setClickAction(this, new ActionTask(1));
    }

    /**
     * Reads the stage index statically; an index of 3, for example, gives "3/7".
     */
    public static String getProgressText() {
        SlimeContestHandler.getInstance();
        return SlimeContestHandler.getStageIndex() + "/7";
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (this.timerWidget != null) {
            this.updatePosition();
        }

    }

    @Override
    public final void initCounter() {
        // Called from the constructor after both labels exist. The new id is kept in
        // slimeQuestProgress, and the "10_slime_quest" entry is created under it.
        int id = this.screenContext.nextId();
        this.slimeQuestProgress = id;
        this.screenContext.createEntry(id, "10_slime_quest", true);
    }

    public final void updatePosition() {
        // For Russian the timer sits 2 units higher, since libGDX y grows upward; other languages
        // get no offset. Like the progress label, it is centered on its bone through alignment 1.
        boolean reverse = Localization.instance.isRussian();
        this.timerWidget.setPosition(this.getWidth() / 2.0F + this.timerBone.getX(), this.getHeight() / 2.0F + this.timerBone.getY() + (reverse ? 2 : 0), 1);
    }

    @Override
    public final String getBlinkBone() {
        return "10_slime_bl_bone";
    }

    @Override
    public final String getButtonBone() {
        return "10_btn_slime_quest";
    }

    @Override
    public final String getTransitionBone() {
        return "10_slime_tr_bone";
    }
}
