/*
 * Lays out and animates a row of contest racers as scene2d actors. Each RacerBar builds an avatar,
 * frame, level counter, medal and three ShaderLabels from a ContestEntry, and addRacerActors
 * stacks every racer's parts into this group. When a racer changes place, animateShift slides its
 * actors sideways after a one-second delay. A RaceBarUpdateAction that fires two seconds in then
 * swaps the medal and the rank text. MedalRacerBar also builds a medalGroup that is shown in place
 * of the bar's own actors during the slide, with its labels moved to the first label layer
 * meanwhile. The rank shown is 5 minus the index passed as newRank.
 */
package app.confetti;

import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import game.ui.widgets.BaseGroup;
import app.widgets.NinePatchActor;
import app.race.RaceContest;
import app.race.RaceContestManager;

import java.util.ArrayList;

public final class RaceBar extends BaseGroup {

    /**
     * Source of the entries that indexOfContestant searches.
     */
    public RaceContest model;
    public RacerBar[] racers;
    public float[] positions;
    /**
     * Each layer actor draws one ShaderLabel key group, so where it sits in the child order
     * decides when those labels appear.
     */
    public FirstLabelLayer layerOne = new FirstLabelLayer();
    public SecondLabelLayer layerTwo = new SecondLabelLayer();

    /**
     * Adds children in three passes over all racers, so every avatar draws under every frame,
     * medal and counter, and every label draws above all of them. A single pass per racer would
     * let a later racer's avatar cover an earlier racer's labels.
     */
    public final void addRacerActors() {
        for (int i = 0; i < racers.length; i++) {
            addActor(racers[i].avatarImage);
        }

        for (int i = 0; i < racers.length; i++) {
            for (int j = 0; j < racers[i].baseActors.length; j++) {
                addActor(racers[i].baseActors[j]);
            }
        }

        for (int i = 0; i < racers.length; i++) {
            for (int j = 0; j < racers[i].labelActors.length; j++) {
                addActor(racers[i].labelActors[j]);
            }
        }
    }

    /**
     * Scans model.entries in order, comparing contestant ids with equals. It returns the first
     * matching index, or -1 when nothing matches or the list is empty. A stored id of null throws
     * before the comparison.
     */
    public final int indexOfContestant(String id) {
        ArrayList<ContestEntry> entries = this.model.entries;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getContestant().getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * Variant of RacerBar whose medalGroup bundles a board, an avatar mask, a frame, a level
     * border and a medal into one Group, so they can slide as a unit.
     */
    public static final class MedalRacerBar extends RacerBar {

        public AtlasImage rankMedal;
        public Group medalGroup;

        public MedalRacerBar(float lblX, float lblY, ContestEntry entry, int rank) {
            super(lblX, lblY, entry, rank);
            TextureRegion avatarMask = MatchGame.getAtlas("avatars").findRegion("elipse_black_mask");
            // The shared avatar texture is built on first use, and every later bar reuses it.
            if (RaceContestManager.avatarTexture == null) {
                RaceContestManager.buildAvatarTexture();
            }
            Texture tex = RaceContestManager.avatarTexture;
            // Takes a mask-sized region of the shared texture, starting one mask width in from its
            // left edge.
            TextureRegion maskPart = new TextureRegion(tex, avatarMask.getRegionWidth(), 0, avatarMask.getRegionWidth(), avatarMask.getRegionHeight());
            Image maskImage = new Image(maskPart);
            float s = 0.3911111F;
            maskImage.setSize(maskImage.getWidth() * s, maskImage.getHeight() * s);
            String medalName;
            // Same mapping as RacerBar.medalNameFor: ranks 1 to 3 pick gold, silver and bronze,
            // and anything else picks the plain medal.
            switch (rank) {
                case 1:
                    medalName = "golden_medal";
                    break;
                case 2:
                    medalName = "silver_medal";
                    break;
                case 3:
                    medalName = "bronze_medal";
                    break;
                default:
                    medalName = "simple_medal";
                    break;
            }
            this.rankMedal = new AtlasImage("champions_league_atlas", medalName);
            AtlasImage frameImg = new AtlasImage("champions_league_atlas", "current_player_frame_only");
            NinePatch boardPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("players_info_bar");
            NinePatch levelBorderPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("level counter");
            float frameY = 110.0F - frameImg.getHeight() / 2.0F;
            float boardX = 58.666668F;
            NinePatchActor board = new NinePatchActor(boardPatch, boardX, frameY);
            float borderX = board.getWidth() - 6.0F;
            NinePatchActor levelBorder = new NinePatchActor(levelBorderPatch, borderX, 18.0F);
            // Medals for ranks above 3 sit one unit further right than those for the top three;
            // the base RacerBar uses a fixed 1.5 offset.
            float medalX = lblX + (rank > 3 ? 2 : 1);
            float medalY = lblY - 2.0F;
            // These are libgdx Align values: 1 centres the actor on the point, 2 puts its top edge
            // there, and 4 puts its bottom edge there.
            this.rankMedal.setPosition(medalX, medalY, 1);
            float innerY = lblY - 4.0F;
            frameImg.setPosition(lblX, innerY, 2);
            maskImage.setPosition(lblX, innerY, 2);
            // The board's top edge is lined up with the frame image's vertical centre.
            board.setPosition(lblX, frameImg.getY(1), 2);
            levelBorder.setPosition(lblX, board.getY() + 6.0F, 4);
            // Children draw in insertion order, so the medal ends up over the border, frame, mask
            // and board. The group is not attached here; animateShift adds it to the avatar's
            // parent.
            Group medalParent = new Group();
            medalParent.addActor(board);
            medalParent.addActor(maskImage);
            medalParent.addActor(frameImg);
            medalParent.addActor(levelBorder);
            medalParent.addActor(this.rankMedal);
            this.medalGroup = medalParent;
        }

        @Override
        public final void animateShift(float newX, int newRank) {
            // dx must be taken before updatePosition, because that call overwrites barX with newX.
            float dx = newX - this.barX;
            // The parent is read before removeActors detaches the avatar, since getParent returns
            // null after that.
            Group parentGroup = this.avatarImage.getParent();
            String curText = this.positionLabel.getText().toString();
            // updatePosition jumps every part to newX and applies the new rank. The next two lines
            // put back the old medal and text, so the sliding bar still shows its previous place.
            // Example: text "3" with newRank 1 gives shown rank 4 and simple_medal, then
            // bronze_medal and "3" are restored.
            updatePosition(newX, newRank);
            replaceMedal(RacerBar.medalNameFor(Integer.valueOf(curText)));
            this.positionLabel.setText(curText);
            removeActors();
            for (int i = 0; i < this.labels.length; i++) {
                // Moves the labels into the first layer's draw group while the medalGroup is
                // shown; the update action switches them back to layer 2.
                this.labels[i].setKey("RACE_BAR_LABELS_LAYER_1");
            }
            parentGroup.addActor(this.medalGroup);
            for (int i = 0; i < this.labelActors.length; i++) {
                Actor actor = this.labelActors[i];
                // updatePosition already moved the labels by dx, so subtracting dx returns them to
                // the old spot. The delayed one-second slide then carries them to newX.
                actor.setX(actor.getX() - dx);
                parentGroup.addActor(this.labelActors[i]);
                this.labelActors[i].addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            }
            // updatePosition never moved the medalGroup, so it slides from its old position by the
            // same dx.
            this.medalGroup.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            final MedalRacerBar self = this;
            // Fires after the one-second delay plus the one-second slide; type 0 selects the medal
            // branch of RaceBarUpdateAction.
            this.medalGroup.addAction(Actions.delay(2.0F, Actions.run(new RaceBarUpdateAction(self, newX, newRank, 0))));
        }
    }

    /**
     * Holds one racer's actors, placed around a label point (lblX, lblY). barX is that point's
     * current x, and every horizontal move is computed as a difference from it.
     */
    public static class RacerBar {

        public float barX;
        public String contestantId;
        public AtlasImage avatarImage;
        public AtlasImage medalBadge;
        public Actor avatarMask;
        public NinePatchActor frame;
        public NinePatchActor levelCounter;
        public ShaderLabel nameLabel;
        public ShaderLabel levelLabel;
        public ShaderLabel positionLabel;
        /**
         * Slot 1 must stay the medal, because replaceMedal and RaceBarUpdateAction overwrite it
         * with each new medal.
         */
        public Actor[] baseActors;
        public Actor[] labelActors;
        /**
         * Holds the same three labels as labelActors in a different order, used when switching
         * their draw-group key.
         */
        public ShaderLabel[] labels;

        public RacerBar(float lblX, float lblY, ContestEntry entry, int rank) {
            this.barX = lblX;
            this.contestantId = entry.getContestant().getId();
            AtlasImage avatar = new AtlasImage(MatchGame.getAtlas("avatars"), entry.getContestant().getRegion());
            this.avatarImage = avatar;
            this.avatarImage.rescale(0.36080003F);
            String medalName = medalNameFor(rank);
            AtlasImage badge = new AtlasImage("champions_league_atlas", medalName);
            this.medalBadge = badge;
            NinePatch framePatch;
            // This is an exact class match, so a subclass of UserContestant gets the ordinary
            // player_frame.
            if (entry.getContestant().getClass() == UserContestant.class) {
                framePatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("current_player_frame");
            } else {
                framePatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("player_frame");
            }
            NinePatch levelPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("level counter");
            NinePatchActor frameActor = new NinePatchActor(framePatch, 0.0F, 110.0F);
            this.frame = frameActor;
            NinePatchActor levelActor = new NinePatchActor(levelPatch, this.frame.getWidth() - 6.0F, 18.0F);
            this.levelCounter = levelActor;
            String rawName = entry.getContestant().getName();
            String displayName = rawName;
            // Names over nine characters are cut to five plus "...": an 11-character name becomes
            // 8 characters, while a 9-character name stays whole.
            if (displayName.length() > 9) {
                displayName = displayName.substring(0, 5) + "...";
            }
            String fmt = MatchGame.getStringRaw("levels_race_racer_name");
            ShaderLabel nameLbl = LabelFactory.createLayer(displayName, fmt, GameConstants.brownColor, "RACE_BAR_LABELS_LAYER_2");
            MatchGame.fitLabelWidth(nameLbl, this.frame.getWidth() - 4.0F);
            this.nameLabel = nameLbl;
            String scoreText = MatchGame.formatString("levels_race_racer_level_format", entry.getScore(), 15);
            String scoreFmt = MatchGame.getStringRaw("levels_race_racer_level_format");
            this.levelLabel = LabelFactory.createLayer(scoreText, scoreFmt, GameConstants.creamColor, "RACE_BAR_LABELS_LAYER_2");
            ShaderLabel posLbl = LabelFactory.createLayer(String.valueOf(rank), MatchGame.getStringRaw("levels_race_racer_name"), GameConstants.creamColor, "RACE_BAR_LABELS_LAYER_2");
            this.positionLabel = posLbl;
            // The layout hangs from (lblX, lblY): rank label and medal are centred there, the
            // frame's top sits 4 below and the avatar's top 5 below. The level counter's bottom
            // sits 6 above the frame's bottom, and the name is centred 15 below the avatar's
            // bottom. Later lines read earlier positions, so this order matters.
            this.medalBadge.setPosition(1.5F + lblX, lblY - 2.0F, 1);
            this.positionLabel.setPosition(lblX, lblY, 1);
            this.frame.setPosition(lblX, lblY - 4.0F, 2);
            this.avatarImage.setPosition(lblX, lblY - 5.0F, 2);
            this.levelCounter.setPosition(lblX, this.frame.getY() + 6.0F, 4);
            this.nameLabel.setPosition(lblX, this.avatarImage.getY() - 15.0F, 1);
            ShaderLabel lvlLbl = this.levelLabel;
            NinePatchActor lvlCounter = this.levelCounter;
            // Centres the level text on the level counter's centre.
            lvlLbl.setPosition(lvlCounter.getX(1), lvlCounter.getY(1), 1);
            this.baseActors = new Actor[]{this.frame, this.medalBadge, this.levelCounter};
            this.labelActors = new Actor[]{this.nameLabel, this.positionLabel, this.levelLabel};
            this.labels = new ShaderLabel[]{this.nameLabel, this.levelLabel, this.positionLabel};
        }

        /**
         * Queues the same delayed one-second slide on all seven actors. barX, the medal and the
         * text change only when the type-1 update action fires at two seconds, so a second call
         * before then measures dx from the old x.
         */
        public void animateShift(float newX, int newRank) {
            float dx = newX - this.barX;
            this.avatarImage.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.frame.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.levelCounter.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.medalBadge.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.nameLabel.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.levelLabel.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            this.positionLabel.addAction(Actions.delay(1.0F, Actions.moveBy(dx, 0.0F, 1.0F, Interpolation.fade)));
            final RacerBar self = this;
            // Any type other than 0 takes the plain branch of RaceBarUpdateAction.
            this.positionLabel.addAction(Actions.delay(2.0F, Actions.run(new RaceBarUpdateAction(self, newX, newRank, 1))));
        }

        /**
         * Moves instantly instead of animating: shifts every part by newX minus barX, records
         * newX, and shows the rank for newRank.
         */
        public final void updatePosition(float newX, int newRank) {
            float dx = newX - this.barX;
            this.avatarImage.setX(this.avatarImage.getX() + dx);
            this.frame.setX(this.frame.getX() + dx);
            this.levelCounter.setX(this.levelCounter.getX() + dx);
            this.medalBadge.setX(this.medalBadge.getX() + dx);
            this.nameLabel.setX(this.nameLabel.getX() + dx);
            this.levelLabel.setX(this.levelLabel.getX() + dx);
            this.positionLabel.setX(this.positionLabel.getX() + dx);
            this.barX = newX;
            // displayed place counts from the other end of the rank index
            int displayRank = 5 - newRank;
            this.positionLabel.setText(String.valueOf(displayRank));
            // pack resizes the label to its new text, so it is centred on newX again afterwards.
            this.positionLabel.pack();
            ShaderLabel posLbl = this.positionLabel;
            posLbl.setX(newX, 1);
            // For example, newRank 4 shows 1 with golden_medal, and newRank 0 shows 5 with
            // simple_medal.
            String medalName = medalNameFor(displayRank);
            replaceMedal(medalName);
        }

        /**
         * The new medal takes the old one's bottom-left corner and its slot in the parent's child
         * order, so draw order is kept. Without a parent it stays detached, but it still replaces
         * the field and baseActors[1].
         */
        public final void replaceMedal(String name) {
            AtlasImage newMedal = new AtlasImage("champions_league_atlas", name);
            newMedal.setPosition(this.medalBadge.getX(), this.medalBadge.getY());
            if (this.medalBadge.getParent() != null) {
                AtlasImage old = this.medalBadge;
                old.getParent().addActorBefore(old, newMedal);
            }
            this.baseActors[1] = newMedal;
            this.medalBadge.remove();
            this.medalBadge = newMedal;
        }

        /**
         * Any rank outside 1 to 3, including zero and negatives, gets simple_medal.
         */
        public static String medalNameFor(int rank) {
            String name;
            switch (rank) {
                case 1:
                    name = "golden_medal";
                    break;
                case 2:
                    name = "silver_medal";
                    break;
                case 3:
                    name = "bronze_medal";
                    break;
                default:
                    name = "simple_medal";
                    break;
            }
            return name;
        }

        /**
         * Detaches the seven parts built in the constructor; avatarMask and a MedalRacerBar's
         * medalGroup are not touched.
         */
        public final void removeActors() {
            this.avatarImage.remove();
            this.medalBadge.remove();
            this.frame.remove();
            this.levelCounter.remove();
            this.nameLabel.remove();
            this.levelLabel.remove();
            this.positionLabel.remove();
        }
    }
}
