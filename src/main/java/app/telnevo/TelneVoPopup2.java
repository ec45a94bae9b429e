/*
 * Shows the coin-fill race popup. buildContent lays out a full-screen backdrop, a spine animation
 * whose coin counter climbs from the last snapshot's reward pool to the current one, and a lane
 * track where contestants move from their snapshot scores to their current scores. buildContent
 * fills pendingStages with stage animation names and starts the first one. While the counter is
 * behind, act plays each further name once every spine track has completed, and raises shownCoins
 * in small random steps toward targetCoins. The coin counter and the track both read
 * TelneVoHelper.lastSnapshot before takeSnapshot is called; open and tryClose pair a RateLimiter
 * token and run fade and dim actions on this popup or the one below.
 */
package app.telnevo;

import app.attachment.SpineActor;
import app.input.Assets;
import app.input.Localization;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;

import app.bridge.GameConstants;

import app.bonus.CountdownLabel2;
import app.bonus.TimerTextSync;

import app.animation.StageHolder;

import app.action2.FollowAction;

import app.assets.Task2;

import app.assets2.TelneVoCoinFillAsset;

import app.contest2.ContestEntry;

import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;

import app.experiment.ExperimentUtils;

import app.game.ui.AtlasImage;

import app.popups.ActionTask;

import app.screen.GameScreen;

import com.applovin.exoplayer2.runnables.a0_2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import game.ui.widgets.BaseGroup;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;

import app.widgets.NinePatchActor;

import popups.AbstractPopup;
import popups.PopupManager;

import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;

import androidx.core.view.inputmethod.InputCallbackDispatcher;

import java.util.ArrayList;

public final class TelneVoPopup2 extends TelneVoPopupBase {

    /**
     * Twelve ascending reward-pool thresholds; buildContent turns a pool into a stage number from
     * 1 to 12 by finding the first threshold above it.
     */
    public static int[] STAGE_COINS = new int[]{100, 300, 900, 1900, 2900, 4000, 5000, 6000, 7000, 8100, 9200, 10000};

    public ScrollPane scrollPane;
    /**
     * Copied from TrackGroup.contentWidth, which holds a vertical extent (the top of the highest
     * lane occupied in the snapshot), not a width.
     */
    public float trackHeight;

    public StageHolder animation;
    /**
     * Animation names still to play on track 1, filled once in buildContent and taken from the
     * front by playNextStage.
     */
    public ArrayList<String> pendingStages;

    /**
     * Zero-pads stage numbers below 10, so 3 gives "03_stage_static" and 12 gives
     * "12_stage_static".
     */
    public static String stageName(int value) {
        return (value < 10 ? "0" : "") + value + "_stage_static";
    }

    /**
     * Seconds left before act swaps this popup for TelneVoFinishPopup; it only counts down while
     * closePending is true.
     */
    public float closeTimer = 5f;
    public boolean closePending = false;

    /**
     * Current reward pool that the counter climbs toward; shownCoins starts at the snapshot's pool
     * and act raises it until it equals this value.
     */
    public int targetCoins;
    public int shownCoins;

    /**
     * Precondition: pendingStages is not empty, since ArrayList.remove(0) throws on an empty list.
     * Names without "static" are transition clips, so they also queue ActionTask(9) 0.2 s later;
     * the closing static name does not.
     */
    public final void playNextStage() {
        final String nextStage = pendingStages.remove(0);
        animation.createEntry(1, nextStage, false);
        if (!nextStage.contains("static"))
            animation.actor.addAction(Actions.delay(0.2f, Actions.run(new ActionTask(9))));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // Everything below runs only while the counter still has coins to show, so stage clips
        // stop being chained once it catches up.
        if (targetCoins > shownCoins) {
            Array<AnimationState.TrackEntry> entries = animation.controller.getTracks();
            // Stays true for an empty track array, so with no tracks the next clip starts at once;
            // a null or unfinished entry blocks it.
            boolean finished = true;
            for (int i = 0; i < entries.size; i++) {
                AnimationState.TrackEntry entry = entries.get(i);
                // every track has to be active and played to its end
                if (entry == null || !entry.isComplete()) {
                    finished = false;
                    break;
                }
            }

            // Pending stage clips take priority; once the list is used up, a random
            // "1_stage_random" to "3_stage_random" clip plays on track 2 with ActionTask(8), each
            // time all tracks complete while the counter is still behind.
            if (finished) {
                if (pendingStages.size() > 0) {
                    playNextStage();
                } else {
                    final String stage = MathUtils.random(1, 3) + "_stage_random";
                    animation.createEntry(2, stage, false);
                    animation.actor.addAction(Actions.delay(0.2f, Actions.run(new ActionTask(8))));
                }
            }

            // Adds 0 to 20 coins per frame, capped at the remaining gap so it never overshoots;
            // for example, with 990 shown of 1000 and a roll of 15 it adds 10, and the block stops
            // on the next frame.
            shownCoins += Math.min(MathUtils.random(0, 20), targetCoins - shownCoins);
            animation.setAttachment("text_coins", "500k$bitmap_35.txt", TelneVoHelper.formatCompact(shownCoins));
        }

        if (closePending) {
            // The check comes before the decrement, so the swap happens on the first frame after
            // the timer reaches zero or below; clearing closePending makes it happen once.
            if (closeTimer <= 0) {
                closePending = false;
                PopupManager.getInstance().replaceTop(new TelneVoFinishPopup());
            }
            closeTimer -= delta;
        }
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Draws the "PopupAbs" label group after the popup itself; this is the same group key that
        // buildContent gives the button label and the countdown label.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void buildContent(Group pad) {
        UnifiedTextureAtlas atlas = Assets.getAtlas("piggy_race_atlas");

        // Removes earlier children, so a rebuild starts from an empty pad.
        pad.clear();
        TelneVoHelper.currentContest.refresh();

        NinePatch patch = atlas.createPatch("dark_blue_bg");
        // Screen size plus 20, placed at (-10, -10) further down, so the backdrop overhangs every
        // screen edge by 10.
        final float effectsWidth = Assets.getScreenWidth() + 20;
        final float effectsHeight = Assets.getScreenHeight() + 20;
        NinePatchActor effectsRectangle = new NinePatchActor(patch, effectsWidth, effectsHeight);

        TextureAtlas.AtlasRegion flagRegion = atlas.findRegion("Piggy_race_bg_flag");
        Image image = new Image(flagRegion);
        // Scales the flag up to the backdrop width when it is narrower, keeping its aspect ratio;
        // a flag that is already wide enough keeps its own size.
        final float ratio = effectsRectangle.getWidth() / image.getWidth();
        if (ratio > 1) image.setSize(image.getWidth() * ratio, image.getHeight() * ratio);

        closeButton = new AtlasImage(atlas, "Piggy_race_close_btn");
        ActorUtils.setClickAction(closeButton, new TimedPopupAction(this, 0));

        UnifiedTextureAtlas atlas1 = Assets.getAtlas("piggy_race_atlas");
        Group content = new Group();
        NinePatch popup = atlas1.createPatch("popup");
        // Creates the shared coin-fill asset lazily once, and later builds reuse it.
        if (TelneVoCoinFillAsset.instance == null) {
            TelneVoCoinFillAsset.instance = new TelneVoCoinFillAsset();
        }
        TelneVoCoinFillAsset asset = TelneVoCoinFillAsset.instance;

        animation = new StageHolder(asset);
        animation.addListener(new EmptyPopupListener());
        Bone trBone = animation.findBySlotName("tr_bone");
        Bone tube_start = animation.findBySlotName("tube_start");

        // Vertical room left after 90 units, the top and bottom insets, and the 6-unit gap that
        // py.setY(6) leaves below the panel.
        final float contentHeight = Assets.getScreenHeight() - 90 - ScreenMetrics.getTotalTopInset() - ScreenMetrics.getBottomInset() - 6;

        final NinePatchActor py = new NinePatchActor(popup, 440, contentHeight);
        final AtlasImage logo = new AtlasImage(atlas1, "Throne_race_info_icon");

        ActorUtils.setClickAction(logo, new ActionTask(10));

        // The counter starts at the pool in the last snapshot and climbs to the current pool in
        // act.
        targetCoins = TelneVoHelper.currentContest.rewardPool;
        shownCoins = TelneVoHelper.lastSnapshot.rewardPool;
        animation.setAttachment("text_coins", "500k$bitmap_35.txt", TelneVoHelper.formatCompact(shownCoins));

        // one past the index of the first threshold above the coins, at most 12
        int seenStage = 0;
        // For 500 coins the loop passes 100 and 300 and stops at 900 with seenStage 3; 50 coins
        // give 1, and 10000 or more runs through all twelve thresholds to 12.
        while (seenStage < 12) {
            int threshold = STAGE_COINS[seenStage++];
            if (shownCoins < threshold) break;
        }

        // The same mapping applied to the current pool; when the pool has grown, stage is at least
        // seenStage.
        int stage = 0;
        while (stage < 12) {
            int threshold = STAGE_COINS[stage++];
            if (TelneVoHelper.currentContest.rewardPool < threshold) break;
        }

        pendingStages = new ArrayList<>();

        // An empty pool gets no base entry on track 0. Otherwise the static clip of the
        // already-seen stage is set, with the last flag true only when there is no increase to
        // animate.
        if (TelneVoHelper.currentContest.rewardPool != 0) {
            animation.createEntry(0, stageName(seenStage), shownCoins == TelneVoHelper.currentContest.rewardPool);
        }

        if (shownCoins < TelneVoHelper.currentContest.rewardPool) {
            // For example, seenStage 3 and stage 5 queue "04_stage", "05_stage", then
            // "05_stage_static". Staying in the same stage queues one random clip before that
            // stage's static clip.
            if (seenStage < stage) {
                for (int i = seenStage + 1; i <= stage; i++) {
                    pendingStages.add((i < 10 ? "0" : "") + (i) + "_stage");
                }
                pendingStages.add(stageName(stage));
            } else {
                pendingStages.add(MathUtils.random(1, 3) + "_stage_random");
                pendingStages.add(stageName(stage));
            }
            // Starts the first queued clip now; act plays the rest as the tracks complete.
            playNextStage();
        }


        TextureAtlas buttonAtlas = Assets.getAtlas("piggy_race_atlas");
        Group buttonGroup = new Group();
        ShaderLabel info = LabelFactory.createLocalizedLayer("piggy_race_table_popup_btn", GameConstants.creamColor, "PopupAbs");

        NinePatch buttonPatch = buttonAtlas.createPatch("action_btn");
        // The button width is the label width plus 70; the group below copies the rectangle's size
        // after placeAtHeightRatio has placed it with the label.
        NinePatchActor buttonRectangle = new NinePatchActor(buttonPatch, info.getWidth() + 70, 0);
        ExperimentUtils.placeAtHeightRatio(buttonRectangle, 2, info, buttonRectangle.getWidth() / 2, Align.center);
        buttonGroup.addActor(buttonRectangle);

        buttonGroup.addActor(info);
        buttonGroup.setSize(buttonRectangle.getWidth(), buttonRectangle.getHeight());
        ActorUtils.setClickAction(buttonGroup, new ActionTask(11));


        TelneVoContest.Snapshot snapshot = TelneVoHelper.lastSnapshot;
        // The track is built from the snapshot read before takeSnapshot runs, so avatars start at
        // their old scores and animate to their current ones.
        TrackGroup trackGroup = new TrackGroup(snapshot, new InputCallbackDispatcher(this, 21));
        trackHeight = trackGroup.contentWidth;

        // Called only after every read of lastSnapshot in this method.
        TelneVoHelper.takeSnapshot();

        // The 156 matches the offset at which the track's top is placed below the panel top, and
        // 80 is kept free below the track.
        final float trackGroupMaxHeight = py.getHeight() - 80 - 156;

        Group trackGroupAll;
        // A track that fits is added as it is; a taller one is wrapped in a fixed-width group
        // inside a ScrollPane of the maximum height.
        if (trackGroup.getHeight() <= trackGroupMaxHeight) {
            trackGroupAll = trackGroup;
        } else {
            Group trackGroup1 = new Group();
            trackGroup1.addActor(trackGroup);
            trackGroup1.setSize(py.getWidth() - 33.333f, trackGroup.getHeight());
            trackGroup.setX(trackGroup1.getWidth() / 2, Align.center);

            scrollPane = new ScrollPane(trackGroup1);
            scrollPane.setSize(py.getWidth() - 33.333f, trackGroupMaxHeight);
            trackGroup.setX(scrollPane.getWidth() / 2, Align.center);
            // Scrolls so that the band ending at contentWidth, the top of the highest snapshot
            // lane, is in view; updateVisualScroll jumps there without the scroll animation.
            scrollPane.scrollTo(0, trackGroup.contentWidth - scrollPane.getHeight(), scrollPane.getWidth(), scrollPane.getHeight());
            scrollPane.updateVisualScroll();
            trackGroupAll = this.scrollPane;
        }

        py.setY(6);
        // Offsets x from the panel centre by half the tr_bone x, and puts the tube_start bone 15
        // units below the panel top.
        animation.actor.setPosition(py.getWidth() / 2 - trBone.getX() / 2, py.getTop() - (tube_start.getY()) - 15);
        logo.setPosition(py.getRight() - 20, py.getTop() - 28, Align.topRight);
        trackGroupAll.setPosition(py.getX(Align.center), py.getTop() - 156, Align.top);
        buttonGroup.setPosition(py.getX(Align.center), py.getY() + 40, Align.center);

        final long timeLeft = TelneVoHelper.currentContest.getTimeLeft();
        // A hidden countdown for the contest time left; it is handed to TimerTextSync together
        // with the animation below.
        CountdownLabel2 shareFinishButton = new CountdownLabel2(timeLeft, "piggy_race_info_popup_share", GameConstants.creamColor, "PopupAbs", new a0_2(this, timeLeft, 2));
        shareFinishButton.setVisible(false);

        content.addActor(py);
        content.addActor(animation.actor);
        content.addActor(logo);
        content.addActor(trackGroupAll);
        content.addActor(shareFinishButton);
        content.addActor(buttonGroup);

        ((SpineActor) animation.model.findSlot("text_timer").getAttachment()).setLabelText(MatchGame.translate("piggy_race_fill_timer_attachment"));
        content.addActor(new TimerTextSync(shareFinishButton, animation, MatchGame.translate("piggy_race_fill_timer_attachment")));
        content.setSize(py.getWidth(), py.getHeight());
        // Centred horizontally, with its bottom edge at the total top inset.
        content.setPosition(Assets.getScreenWidth() / 2, ScreenMetrics.getTotalTopInset(), Align.bottom);

        // tubeY is the screen top plus 20, in the animation actor's coordinates. The tube_control
        // scale maps it onto the tube_start-to-tr_bone span: tube_start 100, tr_bone 300 and tubeY
        // 700 give (700 - 100) / 200 = 3, which stretches the tube past the top of the screen.
        final float tubeY = Assets.getScreenHeight() + 20 - content.getY() - animation.actor.getY();
        float tubeRange = trBone.getY() - tube_start.getY();
        animation.findBySlotName("tube_control").setScaleY((tubeY - tube_start.getY()) / tubeRange);

        effectsRectangle.setPosition(-10, -10);
        image.setPosition(effectsRectangle.getX(Align.center), effectsRectangle.getTop(), Align.top);
        closeButton.setPosition(Assets.getScreenWidth() - 10f, Assets.getScreenHeight() - ScreenMetrics.getBottomInset() - 10f, Align.topRight);

        pad.addActor(effectsRectangle);
        pad.addActor(image);
        pad.addActor(content);
        pad.addActor(closeButton);
        pad.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
        // Offsets the pad by the screen offset, so its screen-sized children line up with the
        // screen.
        pad.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
    }


    /**
     * Builds one lane per stage up to the leader's tier, with the lowest tier at the bottom. Each
     * contestant's avatar is placed on the lane of its snapshot score, and contestants whose score
     * changed get a climbing path to their current score.
     */
    public static final class TrackGroup extends BaseGroup {
        public static final int FLAG_NONE = 0;

        public float laneHeight = 0f;
        public float laneWidth = 0f;
        public float laneSpacing = 6f;
        public InputCallbackDispatcher callback;
        public int stageCount;
        /**
         * Vertical extent: the top of the highest lane reached by any snapshot score, which the
         * popup uses to scroll.
         */
        public float contentWidth;

        public TrackGroup(TelneVoContest.Snapshot snapshot, InputCallbackDispatcher callback) {
            UnifiedTextureAtlas atlas = Assets.getAtlas("piggy_race_atlas");

            this.callback = callback;
            ArrayList<ContestEntry> contestEntries = TelneVoHelper.currentContest.entries;
            // The last entry is shown as position 1, and its tier sets the lane count; an empty
            // entry list throws on get(-1).
            stageCount = TelneVoContest.tierForScore(contestEntries.get(contestEntries.size() - 1).getScore());
            this.contentWidth = 0f;

            float trackContentWidth = 0f;

            for (int stageIndex = 0; stageIndex < stageCount; ++stageIndex) {
                // The top lane (index 0) gets green and yellow, the next gray, then orange, and
                // every further lane blue.
                String pig = stageIndex == 0 ? "green_container" : "gray_container";
                AtlasImage iamge = new AtlasImage(atlas, pig);

                // Placement below uses the size of the last container built.
                this.laneWidth = iamge.getWidth();
                this.laneHeight = iamge.getHeight();

                Actor stage = new AtlasImage(atlas, stageIndex == 0 ? "yellow_stage" : stageIndex == 1 ? "gray_stage" : stageIndex == 2 ? "orange_stage" : "blue_stage");
                ShaderLabel stageLabel;
                stageLabel = LabelFactory.createLayer(String.valueOf(stageCount - stageIndex), MatchGame.getStringRaw("piggy_race_table_popup_stage"), stageIndex == 0 ? GameConstants.orangeColor : stageIndex == 1 ? GameConstants.grayColor : stageIndex == 2 ? GameConstants.amberColor : GameConstants.blueColor, "piggy_race_table_stages_batch");
                LabelFactory.fitToWidth(stageLabel, stage.getWidth() - 4);

                // Index 0 goes to the top: lane y is the pitch times the number of lanes below it.
                // The badge shows stageCount - index, so the bottom lane reads 1.
                iamge.setPosition(0, (laneHeight + laneSpacing) * (stageCount - (stageIndex + 1)));
                stage.setPosition(iamge.getRight() + 12, iamge.getY(Align.center), Align.left);
                stageLabel.setPosition(stage.getX(Align.center), stage.getY() + 40, Align.center);
                addActor(iamge);
                addActor(stage);
                addActor(stageLabel);
                // Every badge shares the same x, so the last right edge becomes the track width.
                trackContentWidth = stage.getRight();
            }

            Group all = new Group();
            Group numbers = new Group();
            Group you = new Group();

            // The order of adding sets the draw order: other avatars, then their position numbers,
            // then the user's avatar and labels on top.
            addActor(all);
            addActor(numbers);
            addActor(you);

            //avatars
            for (int i = 0; i < contestEntries.size(); i++) {
                ContestEntry entry = contestEntries.get(i);
                AtlasImage avatar = new AtlasImage(Assets.uiAtlas, entry.getContestant().getRegion());
                // The user is recognised by exact class, not by subclass.
                Actor frame = new AtlasImage(Assets.uiAtlas, entry.getContestant().getClass() == UserContestant.class ? "piggy_your_frame" : "piggy_avatar_frame");
                avatar.rescale(43 / avatar.getWidth() * avatar.contentScale);

                // Positions count down from the list size, so the last entry is 1.
                int position = contestEntries.size() - i;
                Actor label = LabelFactory.labelWithFontKey(String.valueOf(position), MatchGame.getStringRaw("piggy_race_table_popup_player_pos"));


                //calculate position
                int rewardPool = snapshot.scores.get(entry.getContestant().getId());
                int diff1 = TelneVoContest.tierForScore(rewardPool);
                float ratio1 = TelneVoContest.progressWithin(rewardPool, diff1);


                // Tiers count from 1 at the bottom: tier 1's centre is half a lane up, and each
                // higher tier adds one pitch.
                float startY = laneHeight / 2 + (diff1 - 1) * (laneSpacing + laneHeight);
                // Progress 0 puts the frame's left edge 10 in, and progress 1 puts its right edge
                // 10 from the lane end. With laneWidth 400, frame 50 and progress 0.5, x = 10 + 25
                // + 0.5 * 330 = 200.
                float startX = 10 + frame.getWidth() / 2 + ratio1 * (laneWidth - frame.getWidth() - 20);


                // The top of the highest snapshot lane; for example, tier 3 with laneHeight 60 and
                // spacing 6 gives 180 + 12 = 192.
                contentWidth = Math.max(contentWidth, (diff1) * laneHeight + (diff1 - 1) * laneSpacing);

                // The frame and the number overlap by 7, and the stack is centred vertically on
                // the lane.
                frame.setPosition(startX, startY - (frame.getHeight() + label.getHeight() - 7) / 2, Align.bottom);
                avatar.setPosition(startX, frame.getY(Align.center), Align.center);
                label.setPosition(startX, frame.getTop() - 7, Align.bottom);

                all.addActor(avatar);
                all.addActor(frame);
                // The label is added to this group first and then moved into numbers or you, since
                // adding an actor to another group detaches it from its previous parent.
                addActor(label);
                Actor label1 = null;
                if (entry.getContestant().getClass() == UserContestant.class) {
                    you.addActor(avatar);
                    you.addActor(frame);
                    you.addActor(label);
                    label1 = LabelFactory.createLocalizedTextLayer("piggy_race_table_popup_player_you", GameConstants.purpleColor);
                    // The "you" label's bottom sits at the frame's bottom edge, one unit lower for
                    // the "ru" locale.
                    label1.setPosition(frame.getX(Align.center), frame.getY() - (Localization.instance.gameLocale.equals("ru") ? 1 : 0), Align.bottom);
                    you.addActor(label1);
                } else {
                    all.addActor(avatar);
                    all.addActor(frame);
                    numbers.addActor(label);
                }


                // Only contestants whose score changed since the snapshot get a path.
                if (rewardPool != entry.getScore()) {
                    int diff = TelneVoContest.tierForScore(entry.getScore());
                    float ratio = TelneVoContest.progressWithin(entry.getScore(), diff);

                    float startY2 = laneHeight / 2 + (diff - 1) * (laneSpacing + laneHeight);
                    float startX2 = 10 + frame.getWidth() / 2 + ratio * (laneWidth - frame.getWidth() - 20);

                    // s is the lane pitch; startMoveX is the lane-start x, and targetX is the far
                    // end the avatar runs to before climbing.
                    final float s = (laneHeight + laneSpacing);
                    float startMoveX = 10 + frame.getWidth() / 2;
                    float targetX = laneWidth - frame.getWidth() / 2;



                    //path
                    float delay;

                    float delaySum = 0;
                    // Actions.sequence() returns a SequenceAction, a ParallelAction subclass, so
                    // the added steps run one after another.
                    ParallelAction paralleltAction = Actions.sequence();
                    // Staggers start times by position: 0.02 s per step within a group of five and
                    // 0.1 s per group, so position 7 waits 0.04 + 0.1 = 0.14 s.
                    paralleltAction.addAction(Actions.delay((position % 5) * 0.02f + (position / 5) * 0.1f));
                    {
                        float lastx = startX;
                        float lasty = startY;
                        // Builds the path: run to the lane end, jump instantly one lane up to that
                        // lane's start, and repeat until in the target lane, then run to the
                        // target x. lasty only grows, so the path only climbs, and each run lasts
                        // 0.6 s times the fraction of a full run it covers.
                        while (lasty != startY2 || lastx != startX2) {
                            if (lastx != targetX && lasty != startY2) {
                                delay = (targetX - lastx) / (targetX - startMoveX);
                                paralleltAction.addAction(Actions.moveBy(targetX - lastx, 0, delay * 0.6f, Interpolation.fade));
                                lastx = targetX;
                                delaySum += delay * 0.6f;
                            }

                            if (lasty != startY2) {
                                // The jump takes no time and runs Task2 with the y of the lane
                                // being left.
                                paralleltAction.addAction(Actions.sequence(Actions.moveBy(-(targetX - startMoveX), s, 0), Actions.run(new Task2(this, lasty, 1))));
                                lastx -= (targetX - startMoveX);
                                lasty += s;
                            } else if (lastx != startX2) {
                                delay = (startX2 - lastx) / (targetX - startMoveX);
                                delaySum += delay * 0.6f;
                                paralleltAction.addAction(Actions.moveBy(startX2 - lastx, 0, delay * 0.6f, Interpolation.fade));
                                lastx = startX2;
                            }
                        }
                    }

                    avatar.addAction(paralleltAction);
                    // Followers keep tracking for one second past the summed run time; the start
                    // stagger is not counted in delaySum.
                    float followDuration = delaySum + 1f;
                    frame.addAction(new FollowAction(frame, avatar, followDuration));
                    label.addAction(new FollowAction(label, avatar, followDuration));

                    if (label1 != null) {
                        label1.addAction(new FollowAction(label1, avatar, followDuration));
                    }
                }
            }

            // The height is stageCount lanes plus the gaps between them.
            setSize(trackContentWidth, (stageCount - 1) * laneSpacing + (stageCount * laneHeight));
            all.setSize(getWidth(), getHeight());

            // Added last, so it draws over the lanes and avatars at the group's full size.
            TelneVoStagesActor actor = new TelneVoStagesActor();
            actor.setSize(getWidth(), getHeight());
            addActor(actor);
        }
    }

    @Override
    public final boolean tryClose() {
        // Works only once per open: a second call while closing, or a call while detached, returns
        // false.
        if (!closing && hasParent()) {
            setTouchable(Touchable.disabled);

            closing = true;
            shown = false;
            // Returns the RateLimiter token taken in open, when one is held.
            if (soundId != 0) RateLimiter.addTokens(soundId);
            // As the only popup it fades itself out. Otherwise it lowers the top popup's dim to
            // the second popup's dimAlpha and hides through hide2.
            if (PopupManager.getInstance().size() <= 1) {
                content.addAction(Actions.fadeOut(0.2f));
                background.addAction(Actions.alpha(0f, 0.2f));
            } else {
                AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
                AbstractPopup secondLast = PopupManager.getInstance().getSecondPopup();

                lastPopup.background.addAction(Actions.alpha(secondLast.dimAlpha, 0.1f));
                hide2();
            }
            onCloseStart();
            // After 0.5 s, runs TimedPopupAction steps 4, 5 and 6 in that order, then removes this
            // actor from the stage.
            addAction(Actions.sequence(
                    Actions.delay(0.5f),
                    Actions.run(new TimedPopupAction(this, 4)),
                    Actions.run(new TimedPopupAction(this, 5)),
                    Actions.run(new TimedPopupAction(this, 6)),
                    Actions.removeActor())
            );

            return true;
        }
        return false;
    }


    @Override
    public final void show2() {
        shown = true;
        content.addAction(Actions.fadeIn(0.4f, Interpolation.fade));
    }

    @Override
    public final void open() {
        setTouchable(Touchable.enabled);
        shown = true;
        // This token is paired with the addTokens call in tryClose.
        soundId = RateLimiter.nextToken();
        setVisible(true);
        opening = true;
        GameScreen screen = GameScreen.instance;
        if (screen != null) {
            // Read only when a game screen exists; otherwise pendingId keeps its value.
            pendingId = screen.takeScore();
        }

        // With only this popup open it dims its own background; otherwise the dim is applied to
        // the last popup's background.
        if (PopupManager.getInstance().size() == 1) {
            background.addAction(Actions.alpha(dimAlpha, 0.3f));
        } else {
            PopupManager.getInstance().getLastPopup().background.addAction(Actions.alpha(dimAlpha, 0.3f));
        }

        // Runs TimedPopupAction step 1 before the fade-in, and steps 2 and 3 after it.
        content.addAction(Actions.sequence(
                Actions.run(new TimedPopupAction(this, 1)),
                Actions.fadeIn(0.4f, Interpolation.fade),
                Actions.run(new TimedPopupAction(this, 2)),
                Actions.run(new TimedPopupAction(this, 3))
        ));
    }
}
