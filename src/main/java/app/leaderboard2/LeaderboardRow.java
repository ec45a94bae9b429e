/*
 * Builds and places the actors for one leaderboard row: a contestant's avatar, a flag background,
 * a rank medal or rank number, and name and score labels. The constructor picks the background
 * from the contestant id and starts with rank 0, so no medal exists until setRank gives a rank
 * from 1 to 3. layout drops the row's actors from their parents, rebuilds the labels, positions
 * everything against the background at the given y, and hands the actors out in three lists for
 * the caller to attach. setRank swaps the medal and sets its position.
 */
package app.leaderboard2;

import app.bridge.GameConstants;
import app.contest2.ContestantInfo;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.room.PvpTournamentHandler;
import app.widgets.NinePatchActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;

import java.util.ArrayList;

public final class LeaderboardRow {
    public NinePatchActor background;
    public ContestantInfo player;
    public Image avatar;
    public ShaderLabel positionLabel;
    public ShaderLabel nameLabel;
    public ShaderLabel scoreLabel;

    public int score;

    public int rank;

    public AtlasImage medal;

    public LeaderboardRow(final ContestantInfo player, final int score) {
        super();
        this.player = player;
        this.score = score;
        this.rank = 0;
        this.avatar = new Image(Assets.gameAtlas.findRegion(player.getRegion()));
        this.avatar.setSize(32.0f, 32.0f);
        final String s;
        // The id "waiting" marks a placeholder row and gets its own flag; the local player,
        // matched by playerId as text, gets another; everyone else gets the third.
        if (this.player.getId().equals("waiting")) {
            s = "flag_2_container";
        }
        else if (this.player.getId().equals(String.valueOf(PvpTournamentHandler.playerId))) {
            s = "flag_3_container";
        }
        else {
            s = "flag_1_container";
        }
        this.background = new NinePatchActor(Assets.uiAtlas.createPatch(s), 350.0f, 48.6667f);
        this.createMedal();
    }

    /**
     * The lists receive avatars, then backgrounds with medals, then labels; n is the row's bottom
     * y.
     */
    public final void layout(final ArrayList<Actor> list, final ArrayList<Actor> list2, final ArrayList<Actor> list3, final float n) {
        // Removing first lets layout run repeatedly without leaving stale copies in the old
        // parents.
        this.avatar.remove();
        this.background.remove();
        if (this.medal != null) {
            this.medal.remove();
        }
        if (this.positionLabel != null) {
            this.positionLabel.remove();
            this.scoreLabel.remove();
            this.nameLabel.remove();
            this.positionLabel = null;
            this.scoreLabel = null;
            this.nameLabel = null;
        }
        if (this.player.getId().equals(String.valueOf(PvpTournamentHandler.playerId))) {
            this.nameLabel = LabelFactory.createLayer(MatchGame.translate("pvp_comp_local_player_name"), MatchGame.getStringRaw("leader_board_player_row_name"), GameConstants.brownColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
        }
        else {
            this.nameLabel = LabelFactory.createLayer(this.player.getName(), MatchGame.getStringRaw("leader_board_player_row_name"), GameConstants.brownColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
        }
        this.positionLabel = LabelFactory.createLayer(String.valueOf(this.rank), MatchGame.getStringRaw("leader_board_player_row_pos"), GameConstants.creamColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
        this.scoreLabel = LabelFactory.createLayer(String.valueOf(this.score), MatchGame.getStringRaw("leader_board_player_row_score"), GameConstants.brownColor, "TournamentBoardComp_BATCH_ROWS_LABELS_GROUP");
        this.background.setPosition(0.0f, n);
        if (this.medal != null) {
            // Medal and rank number share one centre 35 units in from the left, so only one of
            // them is handed out below.
            this.medal.setPosition(35.0f, this.background.getY() + this.background.getHeight() / 2.0f, 1);
        }
        this.avatar.setPosition(96.0f, this.background.getY() + 26.0f, 1);
        this.positionLabel.setPosition(35.0f, this.background.getY() + this.background.getHeight() / 2.0f, 1);
        this.nameLabel.setPosition(121.0f, this.background.getY() + this.background.getHeight() / 2.0f, 8);
        this.scoreLabel.setPosition(this.background.getWidth() - 46.0f, this.background.getY() + this.background.getHeight() / 2.0f, 16);
        if (this.player.getName().length() > 10) {
            LabelFactory.fitToWidth(this.nameLabel, 120.0f);
            final ShaderLabel nameLabel = this.nameLabel;
            // Shifts by half the width lost to scaling: a 200-wide label scaled to 0.6 moves 40
            // left; the score label below moves right by the same rule.
            nameLabel.moveBy(-(nameLabel.getWidth() * (1.0f - this.nameLabel.getScaleX()) / 2.0f), 0.0f);
        }
        if (this.score > 1000000) {
            LabelFactory.fitToWidth(this.scoreLabel, 60.0f);
            final ShaderLabel scoreLabel = this.scoreLabel;
            scoreLabel.moveBy(scoreLabel.getWidth() * (1.0f - this.scoreLabel.getScaleX()) / 2.0f, 0.0f);
        }
        list.add(this.avatar);
        list2.add(this.background);
        if (this.medal != null) {
            list2.add(this.medal);
        }
        else {
            list3.add(this.positionLabel);
        }
        list3.add(this.nameLabel);
        list3.add(this.scoreLabel);
    }

    public final void createMedal() {
        switch (this.rank) {
            default: {
                this.medal = null;
                break;
            }
            case 1: {
                this.medal = new AtlasImage(Assets.uiAtlas, "1s_place_medal");
                break;
            }
            case 2: {
                this.medal = new AtlasImage(Assets.uiAtlas, "2d_place_medal");
                break;
            }
            case 3: {
                this.medal = new AtlasImage(Assets.uiAtlas, "3d_place_medal");
                break;
            }
        }
    }

    /**
     * An unchanged rank keeps the current medal; a new rank outside 1 to 3 leaves none, so layout
     * shows the number instead. A new medal is positioned here but attached only when layout next
     * hands it out in the second list.
     */
    public final void setRank(final int rank) {
        if (this.rank != rank && this.medal != null) {
            this.medal.remove();
            this.medal = null;
        }
        this.rank = rank;
        if (this.medal == null && this.rank > 0 && this.rank <= 3) {
            this.createMedal();
            this.medal.setPosition(35.0f, this.background.getY() + this.background.getHeight() / 2.0f, 1);
        }
    }
}
