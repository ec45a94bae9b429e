/*
 * Draws the three-rival PvP race board from a Spine skeleton and keeps it in step with
 * RivalManager. Each frame act eases every competitor's bar bone toward its share of the target
 * score and swaps a line's medal when that competitor's rank changes. It plays the winner sequence
 * once when the manager reports a leader, and switches between reconnect and no-internet
 * animations when the manager's active flag flips. Lines map to competitors as second line to 0,
 * first to 1 and third to 2. reset zeroes bars and flags and rebuilds avatars and medals from the
 * setup pose.
 */
package app.game.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;
import app.animation.StageHolder;
import app.assets.SoundPlayer;
import app.assets2.FinishLineAsset;
import app.input.Assets;
import game.rivals.Competitor;
import game.rivals.RivalManager;
import game.ui.widgets.BaseGroup;

public final class PvpMedalPanel extends BaseGroup {
    public StageHolder animator;
    /**
     * Last seen RivalManager.active; reset sets it true, so the no-internet animation plays on the
     * first act that sees the manager inactive.
     */
    public boolean connected;
    public Bone firstLineBone;
    public Bone secondLineBone;
    public Bone thirdLineBone;
    /**
     * Limits the winner sequence to one play until reset.
     */
    public boolean winnerShown;

    public PvpMedalPanel() {
        // The finish-line asset is built once and shared by every panel through its static
        // instance.
        if (FinishLineAsset.instance == null) {
            FinishLineAsset.instance = new FinishLineAsset();
        }
        StageHolder stageHolder = new StageHolder(FinishLineAsset.instance);
        this.animator = stageHolder;
        this.secondLineBone = stageHolder.findBySlotName("second_line_main_bone");
        this.firstLineBone = this.animator.findBySlotName("first_line_main_bone");
        this.thirdLineBone = this.animator.findBySlotName("third_line_main_bone");
        Bone topRight = this.animator.findBySlotName("top_right");
        addActor(this.animator.actor);
        // The panel's size is taken from the top_right bone's position, so the skeleton sets the
        // bounds; touches pass through.
        setSize(topRight.getX(), topRight.getY());
        setTouchable(Touchable.disabled);
        setTransform(false);
        this.winnerShown = false;
    }

    // Eases the bar toward a length proportional to the score, with a small bonus once the target is reached.
    public static void smoothBar(Bone boneInfo, Competitor competitor) {
        // A score of 0 or less leaves the bar as it is.
        if (competitor.getScore() > 0) {
            // Scale runs from 1 to 13 with the score share, plus 0.15 at or past the target: 50 of
            // 100 gives 7, and 100 gives 13.15. Each call moves a fifth of the way, so from 0
            // toward 7 the scale goes 1.4, then 2.52.
            float target = Math.min((float) competitor.getScore() / RivalManager.getInstance().targetScore, 1.0f) * 12.0f + 1.0f;
            if (competitor.getScore() >= RivalManager.getInstance().targetScore) {
                target += 0.15f;
            }
            float current = boneInfo.getScaleX();
            boneInfo.setScaleX(Math.min(target, (target - current) / 5.0f + current));
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        boolean medalChanged;
        RivalManager instance = RivalManager.getInstance();
        medalChanged = false;
        smoothBar(this.secondLineBone, instance.getCompetitor(0));
        smoothBar(this.firstLineBone, instance.getCompetitor(1));
        smoothBar(this.thirdLineBone, instance.getCompetitor(2));
        Skeleton boardModel = (Skeleton) this.animator.actor.getSkeleton();
        // A medal changes only when the slot's attachment name differs from the rank's medal, so a
        // steady rank triggers no animation; one sound plays per frame however many medals
        // changed.
        if (!boardModel.findSlot("second_line_place").getAttachment().getName().equals(medalFor(RivalManager.getInstance().rankOf(0)))) {
            boardModel.setAttachment("second_line_place", medalFor(RivalManager.getInstance().rankOf(0)));
            this.animator.createEntry(4, "medal_change_second", false);
            medalChanged = true;
        }
        if (!boardModel.findSlot("first_line_place").getAttachment().getName().equals(medalFor(RivalManager.getInstance().rankOf(1)))) {
            boardModel.setAttachment("first_line_place", medalFor(RivalManager.getInstance().rankOf(1)));
            this.animator.createEntry(3, "medal_change_first", false);
            medalChanged = true;
        }
        if (!boardModel.findSlot("third_line_place").getAttachment().getName().equals(medalFor(RivalManager.getInstance().rankOf(2)))) {
            boardModel.setAttachment("third_line_place", medalFor(RivalManager.getInstance().rankOf(2)));
            this.animator.createEntry(5, "medal_change_third", false);
            medalChanged = true;
        }
        if (medalChanged) {
            SoundPlayer.playSound(60);
        }
        if (!this.winnerShown && instance.isLeading()) {
            RivalManager instance2 = RivalManager.getInstance();
            Array array = instance2.order;
            // The winner is the last entry in the manager's order array; its avatar fills the
            // avatar_winner slot and its line's winner animation runs on track 2.
            int winnerIndex = ((Integer) array.get(array.size - 1)).intValue();
            this.animator.createEntry(1, "first_place_winner", false);
            SoundPlayer.playSound(83);
            SoundPlayer.playSound(34);
            switch (winnerIndex) {
                case 0:
                    Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_winner", instance2.getCompetitor(0).getTextureRegion(), Scaling.fill);
                    this.animator.createEntry(2, "winner_second", false);
                    break;
                case 1:
                    Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_winner", instance2.getCompetitor(1).getTextureRegion(), Scaling.fill);
                    this.animator.createEntry(2, "winner_first", false);
                    break;
                default:
                    Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_winner", instance2.getCompetitor(2).getTextureRegion(), Scaling.fill);
                    this.animator.createEntry(2, "winner_third", false);
                    break;
            }
            this.winnerShown = true;
        }
        boolean active = instance.active;
        // Track 0 is cleared before the connection animation, so reconnect and no_internet never
        // queue behind each other.
        if (active != this.connected) {
            this.connected = active;
            if (active) {
                this.animator.controller.clearTrack(0);
                this.animator.createEntry(0, "reconnect", false);
            } else {
                this.animator.controller.clearTrack(0);
                this.animator.createEntry(0, "no_internet", false);
                SoundPlayer.playSound(97);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        RivalManager instance = RivalManager.getInstance();
        this.secondLineBone.setScaleX(0.0f);
        this.firstLineBone.setScaleX(0.0f);
        this.thirdLineBone.setScaleX(0.0f);
        this.connected = true;
        this.winnerShown = false;
        ((AnimationState) this.animator.actor.getAnimationState()).clearTracks();
        // Without a RivalManager the skeleton keeps its current attachments, but the reconnect
        // animation below still starts.
        if (instance != null) {
            ((Skeleton) this.animator.actor.getSkeleton()).setToSetupPose();
            // Avatars a, b and c follow the line mapping: a is competitor 1, b is 0 and c is 2.
            Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_a", instance.getCompetitor(1).getTextureRegion(), Scaling.fill);
            this.animator.setAttachment("txt_avatar_a", "avatar_a$bitmap_23.txt", instance.getCompetitor(1).getName());
            Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_b", instance.getCompetitor(0).getTextureRegion(), Scaling.fill);
            this.animator.setAttachment("txt_avatar_b", "avatar_b$bitmap_23.txt", instance.getCompetitor(0).getName());
            Assets.setSlotRegion((Skeleton) this.animator.actor.getSkeleton(), "avatar_c", instance.getCompetitor(2).getTextureRegion(), Scaling.fill);
            this.animator.setAttachment("txt_avatar_c", "avatar_c$bitmap_23.txt", instance.getCompetitor(2).getName());
            ((Skeleton) this.animator.actor.getSkeleton()).setAttachment("first_line_place", medalFor(RivalManager.getInstance().rankOf(1)));
            ((Skeleton) this.animator.actor.getSkeleton()).setAttachment("second_line_place", medalFor(RivalManager.getInstance().rankOf(0)));
            ((Skeleton) this.animator.actor.getSkeleton()).setAttachment("third_line_place", medalFor(RivalManager.getInstance().rankOf(2)));
        }
        this.animator.controller.clearTrack(0);
        this.animator.createEntry(0, "reconnect", false);
    }

    public static String medalFor(int place) {
        // Any rank other than 1 or 2 gets the third-place medal.
        switch (place) {
            case 1:
                return "first_place_medal";
            case 2:
                return "second_place_medal";
            default:
                return "third_place_medal";
        }
    }
}
