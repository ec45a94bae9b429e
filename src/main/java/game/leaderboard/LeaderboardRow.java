/*
 * Holds one contestant's row: avatar, container background, a medal for ranks 1 to 3, and one of
 * two label sets. addToGroups gives shared-layer rows posLabel, nameLabel and scoreLabel, placed
 * in absolute y inside layer groups the caller supplies. The player row gets the player* labels,
 * placed in its own group's coordinates. removeActors nulls both sets, so methods test which set
 * is non-null and act on each actor separately, since the actors sit in different parents.
 */
package game.leaderboard;

import app.bridge.GameConstants;
import app.contest2.ContestantInfo;
import app.effects5.ShaderLabel;
import app.effects5.ShaderTextLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.leaderboard.ContestManager;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

public final class LeaderboardRow {
    public AtlasImage medal;
    public ContestantInfo contestant;
    public int score;
    public int rank;
    public Image avatar;
    public NinePatchActor background;
    public ShaderTextLabel playerPosLabel;
    public ShaderTextLabel playerNameLabel;
    public ShaderTextLabel playerScoreLabel;
    public ShaderLabel posLabel;
    public ShaderLabel nameLabel;
    public ShaderLabel scoreLabel;
    /**
     * Seconds since the last score pulse. Starting at the pulse length, 0.2, means no pulse plays
     * until addPoints resets it to 0.
     */
    public double pulseTime = 0.20000000298023224D;
    /**
     * Extra score-label scale written by PulsingRowGroup, from 0 to 0.5.
     */
    public double pulseScale;

    public LeaderboardRow(ContestantInfo contestant, int score, int rank) {
        this.contestant = contestant;
        this.score = score;
        this.rank = rank;
        this.avatar = new Image(Assets.avatarsAtlas.findRegion(contestant.getRegion()));
        this.avatar.setSize(32.0F, 32.0F);
        // The player's own row is recognised by its class or by matching the local contestant's
        // id, and gets the yellow container.
        boolean isPlayer = contestant.getClass() == UserContestant.class || contestant.getId().equals(ContestManager.getOrCreateContest().getLocalContestant().getContestant().getId());
        // 46.6664 is the row height RowList's 50.6664 spacing is built on.
        this.background = new NinePatchActor(Assets.uiAtlas.createPatch(isPlayer ? "yellow_container" : "blue_container"), 350.0F, 46.6664F);
        this.createMedal();
    }

    public static Action moveAction(float y, float duration, Interpolation interpolation) {
        return Actions.moveBy(0.0F, y, duration, interpolation);
    }

    /**
     * group1 receives the avatar, group2 the background and medal, group3 the labels. y is the
     * background's absolute bottom, and every other actor is placed relative to it.
     */
    public final void addToGroups(Group group1, Group group2, Group group3, float y) {
        // Detaches earlier actors and labels so a repeat call doesn't leave duplicates.
        this.removeActors();
        // Labels are created under the "leaderboard_comp_batch" key that RowBatchActorA and
        // RowBatchActorB draw.
        this.posLabel = LabelFactory.createLayer(String.valueOf(this.rank), MatchGame.getStringRaw("leader_board_player_row_pos"), GameConstants.creamColor, "leaderboard_comp_batch");
        this.nameLabel = LabelFactory.createLayer(this.contestant.getName(), MatchGame.getStringRaw("leader_board_player_row_name"), GameConstants.brownColor, "leaderboard_comp_batch");
        this.scoreLabel = LabelFactory.createLayer(String.valueOf(this.score), MatchGame.getStringRaw("leader_board_player_row_score"), GameConstants.brownColor, "leaderboard_comp_batch");
        this.background.setPosition(0.0F, y);
        if (this.medal != null) {
            Actor medalActor = this.medal;
            float medalRowY = this.background.getY();
            medalActor.setPosition(31.333F, medalRowY + this.background.getHeight() / 2.0F, 1);
        }

        Image avatarImage = this.avatar;
        float rowY = this.background.getY();
        // The avatar is centred 96 from the left and 24.333 up, one unit above the row's
        // mid-height.
        avatarImage.setPosition(96.0F, rowY + 24.333F, 1);
        Actor label = this.posLabel;
        rowY = this.background.getY();
        label.setPosition(31.333F, rowY + this.background.getHeight() / 2.0F, 1);
        label = this.nameLabel;
        rowY = this.background.getY();
        label.setPosition(121.0F, rowY + this.background.getHeight() / 2.0F, 8);
        label = this.scoreLabel;
        float scoreX = this.background.getWidth() - 46.0F;
        rowY = this.background.getY();
        label.setPosition(scoreX, rowY + this.background.getHeight() / 2.0F, 16);
        group1.addActor(this.avatar);
        group2.addActor(this.background);
        // posLabel is always created but added only when no medal occupies that spot.
        if (this.medal != null) {
            group2.addActor(this.medal);
        } else {
            group3.addActor(this.posLabel);
        }

        group3.addActor(this.nameLabel);
        group3.addActor(this.scoreLabel);
    }

    /**
     * Ranks 1, 2 and 3 get their medal image; any other rank leaves medal null.
     */
    public final void createMedal() {
        switch (this.rank) {
            case 1:
                this.medal = new AtlasImage(Assets.uiAtlas, "1s_place_medal");
                break;
            case 2:
                this.medal = new AtlasImage(Assets.uiAtlas, "2d_place_medal");
                break;
            case 3:
                this.medal = new AtlasImage(Assets.uiAtlas, "3d_place_medal");
                break;
            default:
                this.medal = null;
        }

    }

    /**
     * Moves by y relative to the current position; each actor needs its own action because they
     * sit in separate groups.
     */
    public final void animateMove(float y, float duration, Interpolation interpolation) {
        this.avatar.addAction(moveAction(y, duration, interpolation));
        this.background.addAction(moveAction(y, duration, interpolation));
        if (this.medal != null) {
            this.medal.addAction(moveAction(y, duration, interpolation));
        }

        if (this.playerPosLabel != null) {
            this.playerPosLabel.addAction(moveAction(y, duration, interpolation));
            this.playerNameLabel.addAction(moveAction(y, duration, interpolation));
            this.playerScoreLabel.addAction(moveAction(y, duration, interpolation));
        }

        if (this.posLabel != null) {
            this.posLabel.addAction(moveAction(y, duration, interpolation));
            this.scoreLabel.addAction(moveAction(y, duration, interpolation));
            this.nameLabel.addAction(moveAction(y, duration, interpolation));
        }

    }

    /**
     * Avatar, background and medal stay referenced so they can be added again; only the label
     * fields are nulled.
     */
    public final void removeActors() {
        this.avatar.remove();
        this.background.remove();
        if (this.medal != null) {
            this.medal.remove();
        }

        if (this.playerPosLabel != null) {
            this.playerPosLabel.remove();
            this.playerNameLabel.remove();
            this.playerScoreLabel.remove();
            this.playerPosLabel = null;
            this.playerNameLabel = null;
            this.playerScoreLabel = null;
        }

        if (this.posLabel != null) {
            this.posLabel.remove();
            this.scoreLabel.remove();
            this.nameLabel.remove();
            this.posLabel = null;
            this.scoreLabel = null;
            this.nameLabel = null;
        }

    }

    /**
     * Swaps between a medal for ranks 1 to 3 and the number label. The chosen actor goes back into
     * the background's parent, or into the label layer for a shared row without a medal. During a
     * climb RowScrollAction calls this every frame, including when the rank is unchanged.
     */
    public final void setRank(int rank) {
        this.rank = rank;
        // An existing medal is replaced by the new rank's medal, or by null past rank 3.
        if (this.medal != null) {
            this.medal.remove();
            this.createMedal();
        }

        if (this.playerPosLabel != null) {
            this.playerPosLabel.remove();
            if (rank <= 3) {
                this.createMedal();
                // Player-row positions are in its own group's coordinates, so y is half the row
                // height.
                this.medal.setPosition(31.333F, this.background.getHeight() / 2.0F, 1);
                this.background.getParent().addActor(this.medal);
            } else {
                this.playerPosLabel.setText(String.valueOf(rank));
                this.playerPosLabel.setPosition(31.333F, this.background.getHeight() / 2.0F, 1);
                this.background.getParent().addActor(this.playerPosLabel);
            }
        } else if (this.posLabel != null) {
            this.posLabel.remove();
            this.posLabel.setText(String.valueOf(rank));
            this.posLabel.pack();
            Actor rankActor = this.posLabel;
            float rowY = this.background.getY();
            // Shared rows use absolute y, so the background's y is added.
            rankActor.setPosition(31.333F, rowY + this.background.getHeight() / 2.0F, 1);
            if (rank <= 3) {
                this.createMedal();
                rankActor = this.medal;
                rowY = this.background.getY();
                rankActor.setPosition(31.333F, rowY + this.background.getHeight() / 2.0F, 1);
                this.background.getParent().addActor(this.medal);
            } else {
                this.nameLabel.getParent().addActor(this.posLabel);
            }
        }

    }

    /**
     * Toggles every actor currently created for the row; RowList.act calls it.
     */
    public final void setRowVisible(boolean visible) {
        this.avatar.setVisible(visible);
        this.background.setVisible(visible);
        if (this.medal != null) {
            this.medal.setVisible(visible);
        }

        if (this.playerPosLabel != null) {
            this.playerPosLabel.setVisible(visible);
            this.playerNameLabel.setVisible(visible);
            this.playerScoreLabel.setVisible(visible);
        }

        if (this.posLabel != null) {
            this.posLabel.setVisible(visible);
            this.scoreLabel.setVisible(visible);
            this.nameLabel.setVisible(visible);
        }

    }
}
