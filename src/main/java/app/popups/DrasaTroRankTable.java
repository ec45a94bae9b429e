/*
 * Standings list for the contest, built by StandingsWidget from the given entries and styled by
 * the nested RowStyle. That style supplies the atlas patches, fixed row geometry and label style
 * names. createBadge adds a coin ribbon showing the reward for ranks 3 and below and returns null
 * for any other rank. draw only delegates.
 */
package app.popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;

import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.drasatro.DrasaTroContest;
import app.ui.standings.StandingsWidget;
import com.zentafen.three.game.MatchGame;

public final class DrasaTroRankTable extends StandingsWidget {
    public DrasaTroRankTable(ArrayList<ContestEntry> list) {
        super(list, new DrasaTroRankTableConfig());
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public static final class DrasaTroRankTableConfig extends StandingsWidget.RowStyle {
        public DrasaTroRankTableConfig() {
            this.atlas = Assets.getAtlas("marathon_atlas");
            this.rowBackground = this.atlas.createPatch("shield_beige_container");
            this.highlightBackground = this.atlas.createPatch("shield_blue_container");
            // The x offsets and insets below are fixed numbers matched to this 410 row width;
            // changing the width does not move them.
            this.rowWidth = 410.0f;
            this.iconSize = 45.33f;
            this.nameX = 96.0f;
            this.rightInset = 114.0f;
            this.iconX = 68.333f;
            this.iconYOffset = 30.6667f;
            this.rankX = 26.0f;
            this.scoreInset = 46.0f;
            this.scoreYOffset = 31.333f;
            this.badgeInset = 114.0f;
            this.rankStyle = "marathon_table_pos";
            this.scoreStyle = "marathon_table_score";
            this.nameStyle = "marathon_table_name";
            // Also used by createBadge for the coin amount label.
            this.labelFont = "DrasaTroConfig";
        }

        @Override
        public final Actor createBadge(int rank) {
            // ranks up to 3 get a coin ribbon; everything besides 1 and 2 uses the third-place one
            if (rank <= 3) {
                int coins;
                String region;
                if (rank != 1) {
                    if (rank != 2) {
                        // Each amount comes from the "COINS_ID" entry of the matching static
                        // reward table on DrasaTroContest.
                        coins = DrasaTroContest.rewardBronze.pointsByKey.get("COINS_ID").intValue();
                        region = "coin_ribbon_third_place";
                    } else {
                        coins = DrasaTroContest.rewardSilver.pointsByKey.get("COINS_ID").intValue();
                        region = "coin_ribbon_second_place";
                    }
                } else {
                    coins = DrasaTroContest.rewardGold.pointsByKey.get("COINS_ID").intValue();
                    region = "coin_ribbon_first_place";
                }
                Actor ribbon = new AtlasImage(Assets.getAtlas("marathon_atlas"), region);
                // The style string is looked up through scoreStyle, so coin amounts match the
                // score column's look.
                Actor coinsLabel = LabelFactory.createLayer(coins + "", MatchGame.getStringRaw(this.scoreStyle), GameConstants.creamColor, this.labelFont);
                Group badge = new Group();
                // Centred horizontally on the ribbon, 14 px above its bottom.
                coinsLabel.setPosition(ribbon.getWidth() / 2.0f, 14.0f, 1);
                badge.addActor(ribbon);
                badge.addActor(coinsLabel);
                // Sized to the ribbon so the widget can place the badge by its bounds.
                badge.setSize(ribbon.getWidth(), ribbon.getHeight());
                return badge;
            }
            // Ranks above 3 get no badge.
            return null;
        }
    }
}
