/*
 * Plays the mission reward sequence over the level screen as a popup task, driven by a queue of
 * integer step codes. start builds a dimmed layer with a tap hint and a full-screen click overlay,
 * fills currentQueue from the mission handler's pending prize, queued amount and stage progress,
 * then calls processNextStep. Each step takes one code off the queue. It either starts an actor
 * animation that ends by running a helper object, or, when skipAnimations is set, applies the end
 * state and recurses at once. restartCollectionFlow adds codes after a reward, and finished is set
 * once the queue runs dry so isDone reports completion.
 */
package app.mission2;

import app.assets.SoundPlayer;
import app.bonus.ChestRewardPanel;
import app.bonus.MissionProgressBar;
import app.bonus.MissionRewardItem;
import app.bonus.PendingAction;
import app.booster.PopupTask;
import app.bridge.GameConstants;
import app.leaderboard.GameBootTask;
import app.effect3.ParticleLayer;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.effects5.SplineMoveAction;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.mission.MissionRewardPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;

import com.applovin.exoplayer2.b.d0_2;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pools;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2;
import com.zentafen.three.game.MatchGame;

import game.ui.widgets.ParticlePools;

import java.util.LinkedList;

import com.esotericsoftware.spine.Skeleton;

import stage.GameStage;

import app.widgets.NinePatchActor;

/**
 * A popup task that is started through start, polled with isDone and returned through recycle; its
 * fields hold the actors and queue shared by all steps.
 */
public final class MissionRewardScreen
extends PopupTask {
    /**
     * Pending step codes, taken from the front by processNextStep; it is created in start, so
     * processNextStep must not run before start.
     */
    public LinkedList<Integer> currentQueue;
    /**
     * Dim backdrop plus skip hint built in start; steps reinsert it just below blockingOverlay and
     * fade it in or out around each animation.
     */
    public Group collectGroup;
    /**
     * Full-screen actor on the stage root that carries the tap handler; every other layer is
     * inserted before it, so it stays on top and serves as the draw-order anchor.
     */
    public MissionProgressTextActor blockingOverlay;
    /**
     * Skip hint label; case 0 reads its top edge to keep the flying count clear of it.
     */
    public ShaderLabel pulseHint;
    public boolean finished = false;
    /**
     * When true, steps jump to their end state instead of animating; recycle clears it.
     */
    public boolean skipAnimations = false;

    /**
     * Advances the mission handler, resets the top bar's queue widget if it exists, then rebuilds
     * the queue for the given screen. This is the same bookkeeping as the skip branch of
     * collectStep, but no actors are removed.
     */
    public static void advanceMission(MissionRewardScreen missionRewardScreen) {
        MissionQueueHandler.getInstance().processMissionProgress();
        if (((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar != null) {
            ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.reset();
        }
        // Runs after processMissionProgress so the hasMission and pendingPrize checks inside read
        // the handler's updated state.
        missionRewardScreen.restartCollectionFlow();
    }

    /**
     * Shows the reward ribbon for a completed marker, and on special stages a chest panel of
     * booster slots; the popup's afterAction receives the follow-up object.
     */
    public void collectStep(MissionRewardItem item) {
        // Skip path: drops the backdrop and the marker, advances the mission and rebuilds the
        // queue without any popup.
        if (skipAnimations) {
            collectGroup.remove();
            item.remove();
            MissionQueueHandler.getInstance().processMissionProgress();
            if (((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar != null) {
                ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.reset();
            }
            restartCollectionFlow();
            return;
        }
        MissionRewardPopup missionRewardPopup = new MissionRewardPopup();
        missionRewardPopup.setOrigin(1);
        // Centred on the 480-wide layout, and vertically halfway between the item's top and the
        // layout top of 800; for example, an item top of 600 gives y 700.
        missionRewardPopup.setPosition(480.0f / 2.0f, (item.getTop() + 800.0f) / 2.0f, 1);
        ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(blockingOverlay, missionRewardPopup);
        // The pooled effect is reset before use so it plays from the start rather than from where
        // a previous use left off.
        VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.largePool.obtain();
        pooledEffect.reset();
        ParticleLayer particleLayer = new ParticleLayer();
        particleLayer.addEffect(pooledEffect);
        particleLayer.setPosition(item.getX(1), item.getY(1));
        // Special stages enlarge the burst around its centre; a stage whose current value is 5
        // instead shifts it 10 left and 15 up.
        if (MissionQueueHandler.getInstance().currentMission.getCurrentStage().isSpecial()) {
            particleLayer.setOrigin(1);
            particleLayer.setScale(1.35f);
        } else if (MissionQueueHandler.getInstance().currentMission.getCurrentStage().getCurrent() == 5) {
            particleLayer.setPosition(particleLayer.getX() + -10.0f, particleLayer.getY() + 15.0f);
        }
        // The particle layer takes itself off the stage after 2 seconds.
        particleLayer.addAction(Actions.delay(2.0f, Actions.removeActor()));
        ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(item, particleLayer);
        if (MissionQueueHandler.getInstance().currentMission.getCurrentStage().isSpecial()) {
            // n and n2 read the same current value; n2 chooses the chest contents and n is passed
            // to the popup's follow-up.
            int n = MissionQueueHandler.getInstance().currentMission.getCurrentStage().getCurrent();
            int n2 = MissionQueueHandler.getInstance().currentMission.getCurrentStage().getCurrent();
            String chestType = "green_chest";
            ChestRewardPanel chestPanel = new ChestRewardPanel();
            // Current value 11 gives the pink chest with four slots. Value 9 keeps the green skin
            // with hammer and rocket. Any other value keeps the green skin with arrow and shuffle.
            switch (n2) {
                case 11: {
                    chestType = "pink_chest";
                    chestPanel.setSlotItem(1, "HAMMER_ID");
                    chestPanel.setSlotItem(2, "SHUFFLE_ID");
                    chestPanel.setSlotItem(3, "ARROW_ID");
                    chestPanel.setSlotItem(4, "ROCKET_ID");
                    break;
                }
                default: {
                    chestPanel.setSlotItem(1, "ARROW_ID");
                    chestPanel.setSlotItem(2, "SHUFFLE_ID");
                    break;
                }
                case 9: {
                    chestPanel.setSlotItem(1, "HAMMER_ID");
                    chestPanel.setSlotItem(2, "ROCKET_ID");
                    break;
                }
            }
            chestPanel.chestView.model.setSkin(chestType);
            ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(blockingOverlay, chestPanel);
            // x is the item's centre minus half its scaled width, and y is the item's bottom; for
            // example, centre 240, width 100 and scale 2 give x 140.
            chestPanel.setPosition(item.getX(1) - item.getScaleX() * item.getWidth() * 0.5f, item.getY());
            missionRewardPopup.afterAction = new a_2(this, n, chestPanel, missionRewardPopup);
            missionRewardPopup.holder.createEntry(0, "ribbon_rolling", false);
            SoundPlayer.playSound(142);
            // Only the special path removes the item here; the chest panel takes its place on
            // screen.
            item.remove();
            return;
        }
        // Non-special stages leave the item on the stage and pass it, with the popup, to the
        // follow-up object.
        missionRewardPopup.afterAction = new d0_2(29, this, item, missionRewardPopup);
        missionRewardPopup.holder.createEntry(0, "ribbon_rolling", false);
        SoundPlayer.playSound(142);
    }

    /**
     * Queues the marker-return step when a mission exists, plus the bar-fill step if a prize is
     * still pending, then continues. With no mission nothing is added, and an empty queue makes
     * processNextStep mark the task finished.
     */
    public void restartCollectionFlow() {
        if (MissionQueueHandler.getInstance().hasMission()) {
            this.currentQueue.addLast(3);
            if (MissionQueueHandler.getInstance().pendingPrize > 0) {
                this.currentQueue.addLast(1);
            }
        }
        this.processNextStep();
    }

    // Steps: 0 collected amount flies to the bar, 1 bar fills, 2 marker is rewarded, 3 new marker returns to the bar.
    public void processNextStep() {
        // The labelled block lets every case exit with break block30 after starting one animation
        // or recursing.
        block30 : {
            // Only here, and in start's early exit, is finished set to true.
            if (this.currentQueue.size() <= 0) {
                this.finished = true;
                break block30;
            }
            switch (this.currentQueue.removeFirst().intValue()) {
                // Unknown codes are dropped without a further processNextStep call, so any later
                // codes wait for another call.
                default: {
                    break block30;
                }
                case 3: {
                    if (this.skipAnimations) {
                        ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.reset();
                        this.processNextStep();
                        break block30;
                    }
                    // Re-adds the overlay if it was detached, since the inserts below use it as
                    // their anchor.
                    if (this.blockingOverlay.getParent() == null) {
                        ((GameStage)BaseScreen.current.stage).getRoot().addActor(this.blockingOverlay);
                    }
                    // Starts at minus the screen offset and adds the x and y of the marker and
                    // each ancestor, giving the marker's spot in root coordinates shifted by the
                    // offset.
                    Vector2 screenCenterBase = new Vector2(-Assets.getOffsetX(), -Assets.getOffsetY());
                    MissionRewardItem missionRewardItem = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.marker;
                    missionRewardItem.toggleState();
                    for (Actor actor = missionRewardItem; actor != null; actor = actor.getParent()) {
                        Vector2 vector2 = screenCenterBase;
                        vector2.x += actor.getX();
                        screenCenterBase.y += actor.getY();
                    }
                    // Removing and then inserting moves the backdrop and the marker to just below
                    // the overlay, above the rest of the root.
                    this.collectGroup.remove();
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, this.collectGroup);
                    missionRewardItem.remove();
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, missionRewardItem);
                    // The marker jumps to the layout centre (240, 400), and the spline then
                    // carries it back to the bar.
                    missionRewardItem.setPosition(480.0f / 2.0f, 800.0f / 2.0f, 1);
                    // screenCenterBase becomes the offset from the marker's new corner to its old
                    // bar spot; for example, bar spot (300, 760) minus corner (200, 360) gives
                    // (100, 400).
                    screenCenterBase.x -= missionRewardItem.getX();
                    screenCenterBase.y -= missionRewardItem.getY();
                    Vector2 vector2 = new Vector2(0.0f, 0.0f);
                    Vector2 vector2_ = new Vector2();
                    Vector2 vector2_2 = new Vector2();
                    vector2_.x = 0.0f;
                    vector2_2.x = screenCenterBase.x;
                    // vector2_2 becomes (dx, -dy) and is placed at both ends of the point array,
                    // around origin and target.
                    vector2_.y = vector2_2.y = -screenCenterBase.y;
                    Vector2[] vector2Array = new Vector2[]{vector2_2, vector2, screenCenterBase, vector2_2};
                    // The backdrop shows at once, fades out after 0.4 s over 0.25 s, then leaves
                    // the stage.
                    this.collectGroup.addAction(Actions.sequence(Actions.fadeIn(0.0f), Actions.delay(0.4f, Actions.fadeOut(0.25f, Interpolation.fade)), Actions.removeActor()));
                    SplineMoveAction splineMoveAction = SplineMoveAction.along(vector2Array, false);
                    splineMoveAction.setDuration(0.5f);
                    splineMoveAction.rotationOffset = 270.0f;
                    splineMoveAction.setInterpolation(Interpolation.sineIn);
                    // The marker pulses at 2.2-2.3x and squashes, then shrinks to 1x while
                    // following the spline to the bar for 0.5 s. DeferredStep with flag 0 runs
                    // only after the whole sequence completes.
                    missionRewardItem.addAction(Actions.sequence(Actions.scaleTo(2.3f, 2.3f, 0.15f), Actions.scaleTo(2.2f, 2.2f, 0.05f), Actions.delay(0.2f, Actions.scaleTo(2.2f, 1.9f, 0.3f, Interpolation.fade)), Actions.parallel(Actions.delay(0.2f, Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.fastSlow)), splineMoveAction), Actions.run(new GameBootTask(1)), Actions.scaleTo(1.0f, 0.8f, 0.1f, Interpolation.fastSlow), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.fade), Actions.run(new DeferredStep(this, missionRewardItem, 0))));
                    break block30;
                }
                case 2: {
                    // The same ancestor walk as in case 3 finds where the marker currently sits in
                    // root coordinates.
                    Vector2 screenCenterBase = new Vector2(-Assets.getOffsetX(), -Assets.getOffsetY());
                    MissionRewardItem missionRewardItem = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.marker;
                    missionRewardItem.toggleState();
                    for (Actor actor = missionRewardItem; actor != null; actor = actor.getParent()) {
                        Vector2 vector2 = screenCenterBase;
                        vector2.x += actor.getX();
                        screenCenterBase.y += actor.getY();
                    }
                    this.collectGroup.remove();
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, this.collectGroup);
                    missionRewardItem.remove();
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, missionRewardItem);
                    // The marker is placed at its computed root position so it does not jump when
                    // reparented.
                    missionRewardItem.setPosition(screenCenterBase.x, screenCenterBase.y);
                    // Zeroed so the spline starts at the marker's current spot; vector2 is the
                    // offset from the marker's centre to the layout centre.
                    screenCenterBase.y = 0.0f;
                    screenCenterBase.x = 0.0f;
                    Vector2 vector2 = new Vector2(480.0f / 2.0f - missionRewardItem.getX(1), 800.0f / 2.0f - missionRewardItem.getY(1));
                    Vector2 vector2_ = new Vector2();
                    Vector2 vector2_2 = new Vector2();
                    // Target scale is 2.3, or 2.93 on special stages.
                    float f = 2.3f;
                    if (MissionQueueHandler.getInstance().currentMission.getCurrentStage().isSpecial()) {
                        f = 2.93f;
                    }
                    // Outer points are vector2_ = (-3dx, 2dy) before the start and vector2_2 = (0,
                    // 2dy) after the target; for example, offset (-60, -300) gives (180, -600) and
                    // (0, -600).
                    vector2_.x = -3.0f * vector2.x;
                    vector2_2.y = vector2_.y = 2.0f * vector2.y;
                    Vector2[] vector2Array = new Vector2[]{vector2_, screenCenterBase, vector2, vector2_2};
                    // Skip path hands the marker straight to collectStep, which then takes its own
                    // skip branch.
                    if (this.skipAnimations) {
                        this.collectStep(missionRewardItem);
                        break block30;
                    }
                    // The backdrop hides at once and fades back in after 0.5 s, as the marker
                    // reaches the centre.
                    this.collectGroup.addAction(Actions.sequence(Actions.fadeOut(0.0f), Actions.delay(0.5f, Actions.fadeIn(0.25f, Interpolation.fade))));
                    SplineMoveAction splineMoveAction = SplineMoveAction.along(vector2Array, false);
                    splineMoveAction.setDuration(0.5f);
                    splineMoveAction.rotationOffset = 270.0f;
                    splineMoveAction.setInterpolation(Interpolation.sineIn);
                    // A medium burst appears at the marker's starting spot and is removed after
                    // 0.5 s.
                    VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.mediumPool.obtain();
                    pooledEffect.reset();
                    ParticleLayer particleLayer = new ParticleLayer();
                    particleLayer.addEffect(pooledEffect);
                    particleLayer.setPosition(missionRewardItem.getX(1), missionRewardItem.getY(1));
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(missionRewardItem, particleLayer);
                    particleLayer.addAction(Actions.delay(0.5f, Actions.removeActor()));
                    // The marker squashes, grows to f while flying to the centre, briefly squashes
                    // to 0.9f, and then hands off to DeferredStep with flag 1.
                    missionRewardItem.addAction(Actions.sequence(Actions.run(new GameBootTask(2)), Actions.delay(0.1f), Actions.scaleTo(1.0f, 0.8f, 0.25f, Interpolation.exp5Out), Actions.parallel(Actions.scaleTo(f, f, 0.3f, Interpolation.fastSlow), splineMoveAction), Actions.scaleTo(f, 0.9f * f, 0.1f, Interpolation.fastSlow), Actions.scaleTo(f, f, 0.1f, Interpolation.fade), Actions.run(new DeferredStep(this, missionRewardItem, 1))));
                    break block30;
                }
                case 1: {
                    MissionQueueHandler missionQueueHandler = MissionQueueHandler.getInstance();
                    // Grows the fill bar toward the mission's progress, and zeroes the pending
                    // prize before the animation runs.
                    NinePatchActor ninePatchActor = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.fillBar;
                    MissionRewardItem missionRewardItem = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.marker;
                    ninePatchActor.setVisible(true);
                    MissionState missionState = missionQueueHandler.currentMission;
                    int progress = missionState.progress;
                    int pendingPrize = missionQueueHandler.pendingPrize;
                    // Track length is 450 minus 28.5 and 34.5, which is 387; progress 30 of level
                    // 100 gives 387 × 0.3 = 116.1. The float division keeps fractional widths.
                    float targetWidth = (450.0f - 28.5f - 34.5f) * ((float)(progress - pendingPrize + pendingPrize) / missionState.getCurrentStage().level);
                    // Zeroed and saved before the label is set, so the label below shows the full
                    // progress.
                    missionQueueHandler.pendingPrize = 0;
                    missionQueueHandler.saveState();
                    MissionState updatedState = missionQueueHandler.currentMission;
                    // Reaching the stage level queues the reward step after this fill.
                    if (updatedState.getCurrentStage().level <= updatedState.progress) {
                        this.currentQueue.addLast(2);
                    }
                    MissionProgressBar missionProgressBar = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar;
                    MissionQueueHandler handler = MissionQueueHandler.getInstance();
                    missionProgressBar.labelText.setText(MatchGame.formatString("mission_queue_progress_text_format",
                            Integer.valueOf(handler.currentMission.progress - handler.pendingPrize), Integer.valueOf(handler.currentMission.getCurrentStage().level)));
                    // Skip path sets the final width directly; otherwise ProgressBarGrowAction
                    // gets this task, the bar, the marker and the target width.
                    if (this.skipAnimations) {
                        ninePatchActor.setWidth(targetWidth);
                        this.processNextStep();
                        break block30;
                    }
                    ninePatchActor.addAction(new ProgressBarGrowAction(this, ninePatchActor, missionRewardItem, targetWidth));
                    break block30;
                }
                case 0: {
                    // Removed first, so in skip mode the backdrop is gone before the next step.
                    this.collectGroup.remove();
                    if (this.skipAnimations) {
                        this.processNextStep();
                        break block30;
                    }
                    AtlasImage atlasImage;
                    // A nonzero kind shows the jewel icon. 0 shows the lightning icon.
                    if (MissionQueueHandler.getInstance().currentMission.getCurrentStage().kind != 0) {
                        atlasImage = new AtlasImage("meta_atlas", "jewel_for_bar_big");
                    } else {
                        atlasImage = new AtlasImage("meta_atlas", "lightening_for_bar_big");
                    }
                    // The natural size is read before rescaling so the group gets 0.41666666 of
                    // it; for example, 120×96 becomes 50×40.
                    float width = atlasImage.getWidth();
                    float height = atlasImage.getHeight();
                    atlasImage.rescale(atlasImage.contentScale * 0.41666666f);
                    Group iconGroup = new Group();
                    iconGroup.addActor(atlasImage);
                    iconGroup.setSize(width * 0.41666666f, height * 0.41666666f);
                    // The shown amount is the pending prize plus the queued amount; for example, 3
                    // + 5 shows 8.
                    int amount = MissionQueueHandler.getInstance().pendingPrize + MissionQueueHandler.getInstance().queuedAmount;
                    Group countGroup = new Group();
                    Actor countLabel = LabelFactory.labelWithFontKey(String.valueOf(amount), "mission_collect_count_font");
                    Group labelGroup = new Group();
                    labelGroup.addActor(countLabel);
                    // Origin 12 is bottom-left (Align.bottom | Align.left), so the 0.4 scale
                    // shrinks toward that corner; the group's size uses 0.3 of the label.
                    labelGroup.setOrigin(12);
                    labelGroup.setScale(0.4f);
                    labelGroup.setSize(countLabel.getWidth() * 0.3f, countLabel.getHeight() * 0.3f);
                    // The label is centred horizontally on the icon's right edge.
                    labelGroup.setX(iconGroup.getRight(), 1);
                    // The count text fades after 0.65 s over 0.45 s while the icon keeps flying.
                    labelGroup.addAction(Actions.delay(0.65f, Actions.fadeOut(0.45f, Interpolation.fade)));
                    countGroup.addActor(iconGroup);
                    countGroup.addActor(labelGroup);
                    countGroup.setSize(labelGroup.getRight(), iconGroup.getHeight());
                    countGroup.setOrigin(1);
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, this.collectGroup);
                    ((GameStage)BaseScreen.current.stage).getRoot().addActorBefore(this.blockingOverlay, countGroup);
                    countGroup.setPosition(480.0f / 2.0f, 800.0f / 2.0f, 1);
                    // keep the scaled-up group at least 35 units above the hint text
                    float gap = ActorUtils.getAnchorY(1, countGroup) - countGroup.getHeight() * 2.4f * 0.5f - ActorUtils.getAnchorY(2, this.pulseHint);
                    if (gap < 35.0f) {
                        countGroup.setY(countGroup.getY() - gap + 35.0f);
                    }
                    // The marker's spot in root coordinates, minus the group's corner, becomes the
                    // spline target relative to the group.
                    Vector2 screenCenterBase = new Vector2(-Assets.getOffsetX(), -Assets.getOffsetY());
                    for (Actor actor = ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar.marker; actor != null; actor = actor.getParent()) {
                        screenCenterBase.x += actor.getX();
                        screenCenterBase.y += actor.getY();
                    }
                    screenCenterBase.x -= countGroup.getX();
                    screenCenterBase.y -= countGroup.getY();
                    Vector2 vector2 = new Vector2(0.0f, 0.0f);
                    Vector2 vector2_ = new Vector2();
                    Vector2 vector2_2 = new Vector2();
                    // Outer points (-2dx, dy) and (0, 2dy) surround the path from (0, 0) to the
                    // target.
                    vector2_.x = -2.0f * screenCenterBase.x;
                    vector2_.y = screenCenterBase.y;
                    vector2_2.y = 2.0f * screenCenterBase.y;
                    SplineMoveAction splineMoveAction = SplineMoveAction.along(new Vector2[]{vector2_, vector2, screenCenterBase, vector2_2}, false);
                    splineMoveAction.setDuration(0.5f);
                    splineMoveAction.rotationOffset = 270.0f;
                    splineMoveAction.setInterpolation(Interpolation.sineIn);
                    this.collectGroup.addAction(Actions.sequence(Actions.fadeIn(0.0f), Actions.delay(0.35f, Actions.fadeOut(0.2f, Interpolation.fade)), Actions.removeActor()));
                    // The group pops to 2.6x, settles near 2.4-2.5x, then shrinks to 1x along the
                    // spline for 0.5 s; at the end, PendingAction with code 22 receives the group.
                    countGroup.addAction(Actions.sequence(Actions.run(new GameBootTask(3)), Actions.scaleTo(2.6f, 2.6f, 0.1f, Interpolation.exp5Out), Actions.scaleTo(2.4f, 2.4f, 0.1f, Interpolation.exp5In), Actions.delay(0.2f, Actions.scaleTo(2.5f, 2.5f, 0.15f, Interpolation.fade)), Actions.run(new GameBootTask(4)), Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.linear), splineMoveAction), Actions.run(new PendingAction(22, this, countGroup))));
                    break block30;
                }
            }
        }
    }

    @Override
    public void start() {
        // Without an active level screen and its queue bar there is nothing to animate, so the
        // task ends at once.
        if (!LevelScreen2.isActive() || ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar == null) {
            this.finished = true;
            return;
        }
        Group group = new Group();
        group.setTransform(false);
        Image image = new Image(MatchGame.getAtlasRegion("meta_atlas", "white-quad"));
        // Three screens wide and high, shifted one screen left and down, so it covers the view
        // with a one-screen margin on each side.
        image.setSize(Assets.getScreenWidth() * 3.0f, Assets.getScreenHeight() * 3.0f);
        image.setPosition(-Assets.getScreenWidth(), -Assets.getScreenHeight());
        image.setColor(0.0f, 0.0f, 0.0f, 0.7f);
        group.addActor(image);
        float f = ActorUtils.getAnchorY(2, ((LevelScreen2)BaseScreen.current).getTopPanel().missionQueueBar);
        this.pulseHint = LabelFactory.createLocalizedLayer("mission_effect_tap_to_skip", GameConstants.creamColor, "MissionProgressTask_texts");
        this.pulseHint.setAlignment(1);
        // The hint sits at the layout's horizontal centre plus the offset, and vertically halfway
        // between 400 and the bar's top; for example, a bar top of 740 gives 570.
        this.pulseHint.setPosition(480.0f / 2.0f + Assets.getOffsetX(), (800.0f / 2.0f + f) / 2.0f, 1);
        group.addActor(this.pulseHint);
        group.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        // Shifted by minus the offset so the group's origin is the visible screen's corner.
        group.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
        this.collectGroup = group;
        MissionProgressTextActor missionProgressTextActor = new MissionProgressTextActor();
        missionProgressTextActor.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        // A tap anywhere on the overlay runs TaskStep with code 0 for this task.
        ActorUtils.setClickAction(missionProgressTextActor, new TaskStep(this, 0));
        missionProgressTextActor.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
        ((GameStage)BaseScreen.current.stage).getRoot().addActor(missionProgressTextActor);
        this.blockingOverlay = missionProgressTextActor;
        this.currentQueue = new LinkedList();
        // If anything is waiting to be collected, the fly-in and bar fill are queued. Otherwise
        // only a reached final stage queues the reward step, and an empty queue finishes at once.
        if (MissionQueueHandler.getInstance().pendingPrize > 0 || MissionQueueHandler.getInstance().queuedAmount > 0) {
            this.currentQueue.addLast(0);
            this.currentQueue.addLast(1);
        } else {
            MissionState missionState = MissionQueueHandler.getInstance().currentMission;
            boolean bl2 = missionState.getCurrentStage().level <= missionState.progress;
            // The last stage is index stages.length - 1; with the one-stage tiers in MissionState
            // that is index 0.
            if (bl2 && missionState.stageIndex == missionState.tier.stages.length - 1) {
                this.currentQueue.addLast(2);
            }
        }
        this.processNextStep();
    }

    @Override
    public int priority() {
        return 12;
    }

    /**
     * Clears both flags and frees this instance to the pool, then detaches the overlay if start
     * created one.
     */
    @Override
    public void recycle() {
        this.finished = false;
        this.skipAnimations = false;
        Pools.free(this);
        if (this.blockingOverlay != null) {
            this.blockingOverlay.remove();
        }
    }

    @Override
    public boolean isDone() {
        // True once the queue has emptied or start bailed out early.
        return this.finished;
    }
}
