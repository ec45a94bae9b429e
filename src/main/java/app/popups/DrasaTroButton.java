/*
 * Shows the player's standing in the contest held by DrasaTroHandler on the level screen. It has a
 * rank label anchored to the "09_place" bone. While the contest is active it also has a countdown
 * anchored to "09_timer"; otherwise a start label sits at that bone. The constructor registers a
 * Spine listener that reacts when an animation named with "09_shield_tab" completes. It then runs
 * pendingAction, or, when none is set, sends an analytics event describing popup tasks, visible
 * icons and contest states. initCounter picks the static or finished shield animation,
 * updateCounterLabel chooses and stores the rank to show, and act keeps the countdown following
 * its bone.
 */
package app.popups;

import com.esotericsoftware.spine.Event;
import java.util.Iterator;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import app.assets.DeferredAction;
import app.attachment.SceneNode;
import app.booster.PopupManager;
import app.booster.PopupTask;
import app.bonus.AnimatedButton;
import app.bonus.CountdownLabel2;
import app.bonus.GameAnimationController;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest2.AbstractContest;
import app.contest3.EndOfContentContest;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.Localization;
import telnevo.TelneVoHelper;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.drasatro.DrasaTroHandler;
import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import marathon.MarathonHandler;

public final class DrasaTroButton extends AnimatedButton {
    public static final int INITIAL_STATE = 0;
    public ShaderLabel counterLabel;
    /**
     * Anchors the rank label; updateCounterLabel places the label at this bone's offset from the
     * button centre.
     */
    public Bone placeRegion;
    /**
     * While null, each completion of the tab animation sends the diagnostic event instead of
     * running an action.
     */
    public Runnable pendingAction;
    public ShaderLabel startButton;
    /**
     * Id taken from screenContext.nextId in initCounter, under which the shield animation entry is
     * created.
     */
    public int slotId;
    /**
     * Only created when the contest is active at construction, so every use of it is guarded by a
     * null check or sits inside that branch.
     */
    public CountdownLabel2 timerButton;
    /**
     * Anchors the countdown when the contest is active, or the start label when it is not.
     */
    public Bone timerRegion;

    public DrasaTroButton(GameAnimationController controller) {
        super("SHIELD_ATTACK_BTN", controller);
        controller.addListener(new AnimationState.AnimationStateListener() {
            @Override
            public final void complete(AnimationState.TrackEntry entry) {
                // Completions of other animations on this controller are ignored.
                if (entry.getAnimation().getName().contains("09_shield_tab")) {
                    if (DrasaTroButton.this.pendingAction == null) {
                        // report the popup and contest state while no action is pending
                        PooledBundle bundle = PooledBundle.obtain();
                        // Active and queued tasks get separate key prefixes, each numbered from 0
                        // in iteration order.
                        Iterator<PopupTask> iterator = PopupManager.activeTasks.iterator();
                        int i = 0;
                        while (iterator.hasNext()) {
                            PopupTask task = iterator.next();
                            bundle.put("curr_task_" + i, task.getClass().getName());
                            i++;
                        }
                        i = 0;
                        for (PopupTask task : PopupManager.tasks) {
                            bundle.put("queue_task_" + i, task.getClass().getName());
                            i++;
                        }
                        // The cast requires the current screen to be a LevelScreen2.
                        IconListGroup iconList = ((LevelScreen2) BaseScreen.current).getTopPanel().eventComps;
                        i = 0;
                        for (BaseGroup child : iconList.topRows) {
                            bundle.put("show_btn_" + i, child.getClass().getName());
                            i++;
                        }
                        // i is not reset after the top rows, so with two top rows the first bottom
                        // row is reported as show_btn_2.
                        for (BaseGroup child : iconList.bottomRows) {
                            bundle.put("show_btn_" + i, child.getClass().getName());
                            i++;
                        }
                        // Flag keys carry an empty value; only their presence matters.
                        if (TelneVoHelper.currentContest != null) {
                            bundle.put("piggy_started", "");
                            if (TelneVoHelper.currentContest.isFinished()) {
                                bundle.put("piggy_end", "");
                            }
                        }
                        if (MarathonHandler.isActive()) {
                            // Variant 0 is reported as hyper and any other variant as lightning.
                            bundle.put("marathon_type", MarathonHandler.contest.variant == 0 ? "hyper" : "lightning");
                            if (MarathonHandler.contest.isFinished()) {
                                bundle.put("marathon_end", "");
                                bundle.put("marathon_pos", MarathonHandler.contest.getRank());
                            }
                        }
                        if (DrasaTroHandler.isContestActive()) {
                            bundle.put("shield_attack_pos", DrasaTroHandler.contest.getRank());
                            if (DrasaTroHandler.contest.isFinished()) {
                                bundle.put("shield_attack_end", "");
                            }
                        }
                        if (EndOfContentContest.isCreated()) {
                            bundle.put("champions_league_pos", EndOfContentContest.getInstance().getUserRank());
                            if (EndOfContentContest.getInstance().isEnded()) {
                                bundle.put("champions_league_end", "");
                            }
                        }
                        bundle.put("level", MatchGame.getGameData().currentLevel);
                        MatchGame.instance.getClass();
                        MatchGame.trackEventWithParams("before_crush_shb", bundle);
                        return;
                    }
                    // The field is not cleared here, so a set action runs again on every later
                    // completion of the tab animation.
                    DrasaTroButton.this.pendingAction.run();
                }
            }

            @Override
            public final void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void dispose(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void event(AnimationState.TrackEntry entry, Event state) {
            }

            @Override
            public final void interrupt(AnimationState.TrackEntry entry) {
            }
        });
        this.pulseStrength = getHeight();
        this.timerRegion = controller.model.findBone("09_timer");
        this.placeRegion = controller.model.findBone("09_place");
        controller.model.findBone("09_btn_shield_attack");
        if (DrasaTroHandler.isContestActive()) {
            // Starts with the live rank; updateCounterLabel below may replace it with the stored
            // one.
            this.counterLabel = LabelFactory.createLayer(StringConcat.newBuilder("").append(DrasaTroHandler.contest.getRank()).toString(), MatchGame.getStringRaw("shield_attack_event_btn_pos"), GameConstants.creamColor, "main");
            DailyResetTimer resetTimer = DrasaTroHandler.contest.resetTimer;
            CountdownLabel2 countdownLabel2 = new CountdownLabel2(resetTimer, "marathon_event_btn_timer", GameConstants.brownColor, "main", new DeferredAction(this, 26));
            this.timerButton = countdownLabel2;
            addActor(countdownLabel2);
            updateTimerPosition();
        } else {
            // With no active contest, updateCounterLabel never sets text, so this label stays
            // empty but is still positioned.
            this.counterLabel = LabelFactory.createLayer("", MatchGame.getStringRaw("shield_attack_event_btn_pos"), GameConstants.brownColor, "main");
            ShaderLabel layer = LabelFactory.createLayer(MatchGame.translate("wooden_popup_pause_start"), MatchGame.getStringRaw("marathon_event_btn_pos"), GameConstants.brownColor, "main");
            this.startButton = layer;
            addActor(layer);
            boolean isRu = Localization.instance.isRussian();
            // Alignment 1 centres the label on the point. Example: with a 200×100 button and the
            // bone at (-30, 10), the centre lands at (73, 60), or (73, 62) for Russian.
            this.startButton.setPosition((getWidth() / 2.0f) + this.timerRegion.getX() + 3.0f, (getHeight() / 2.0f) + this.timerRegion.getY() + (isRu ? 2 : 0), 1);
        }
        addActor(this.counterLabel);
        // This runs after the bone lookups above because it reads placeRegion.
        updateCounterLabel();
        initCounter();
        ActorUtils.setClickAction(this, new ActionTask(28));
        ((SceneNode) controller.model.getAttachment("shield_effect.gp", "shield_effect.gp")).group.clear();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // The countdown is repositioned every frame so it tracks the bone as the skeleton
        // animates.
        if (this.timerButton != null) {
            updateTimerPosition();
        }
    }

    @Override
    public final void initCounter() {
        this.slotId = this.screenContext.nextId();
        AbstractContest contest = DrasaTroHandler.contest;
        // A null contest is treated like an unfinished one and gets the static animation.
        if (contest == null || !contest.isFinished()) {
            this.screenContext.createEntry(this.slotId, "09_shield_static", false);
        } else {
            this.screenContext.createEntry(this.slotId, "09_shield_finished", false);
        }
    }

    public final void updateTimerPosition() {
        boolean isRussian = Localization.instance.isRussian();
        // Uses the same anchor as the start label in the constructor, but without its 3-pixel x
        // nudge.
        this.timerButton.setPosition((getWidth() / 2.0f) + this.timerRegion.getX(), (getHeight() / 2.0f) + this.timerRegion.getY() + (isRussian ? 2 : 0), 1);
    }

    public final void updateCounterLabel() {
        if (DrasaTroHandler.isContestActive()) {
            int rank = DrasaTroHandler.contest.getRank();
            // keep showing the stored position while the current one is lower than it
            if (DrasaTroHandler.contest.shieldCount <= 0 || !MatchGame.getPreferences().contains("DrasaTroHandler_LAST_POS_KEY") || rank >= MatchGame.getPreferences().getInteger("DrasaTroHandler_LAST_POS_KEY", 0)) {
                MatchGame.getPreferences().putInteger("DrasaTroHandler_LAST_POS_KEY", rank).flush();
                this.counterLabel.setText("" + rank);
            } else {
                this.counterLabel.setText(StringConcat.newBuilder("").append(MatchGame.getPreferences().getInteger("DrasaTroHandler_LAST_POS_KEY", 0)).toString());
            }
        }
        // Packing first makes the centre alignment below use the new text's size.
        this.counterLabel.pack();
        this.counterLabel.setPosition((getWidth() / 2.0f) + this.placeRegion.getX(), (getHeight() / 2.0f) + this.placeRegion.getY(), 1);
    }

    @Override
    public final String getButtonBone() {
        // The constructor looks up a bone of the same name, so the two must stay in step with the
        // skeleton.
        return "09_btn_shield_attack";
    }

    @Override
    public final String getTransitionBone() {
        return "09_shield_tr_bone";
    }

    @Override
    public final String getBlinkBone() {
        return "09_shield_bl_bone";
    }
}
