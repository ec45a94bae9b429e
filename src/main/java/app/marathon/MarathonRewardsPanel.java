/*
 * Shows the marathon contest rankings as a standings table, passing the entries to StandingsWidget
 * with a style built from the marathon atlas. The style reads the contest variant once, when it is
 * constructed: 0 selects the hyper beige and violet row patches and the hyper chest region, and
 * any other value selects the lightning ones. The style also supplies the chest badge through
 * createBadge.
 */
package app.marathon;

import app.contest2.ContestEntry;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.ui.standings.StandingsWidget;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;
import marathon.MarathonHandler;

public final class MarathonRewardsPanel extends StandingsWidget {
   public MarathonRewardsPanel(ArrayList<ContestEntry> rankings) {
      super(rankings, new RewardsPanelStyle());
   }

   /**
    * All row layout values are fixed except scoreInset, which is 45 for the hyper variant and 46
    * otherwise.
    */
   public static final class RewardsPanelStyle extends StandingsWidget.RowStyle {
      public String regionName;

      public RewardsPanelStyle() {
         int type = MarathonHandler.contest.variant;
         this.atlas = Assets.getAtlas("marathon_atlas");
         if(type == 0) {
            this.rowBackground = this.atlas.createPatch("hyper_beige_container");
            this.highlightBackground = this.atlas.createPatch("hyper_violet_container");
            this.regionName = "chest_hyper_S_info";
         } else {
            this.rowBackground = this.atlas.createPatch("lightning_beige_container");
            this.highlightBackground = this.atlas.createPatch("lightning_blue_container");
            this.regionName = "lighting_chest_S_info";
         }

         this.rowWidth = 410.0F;
         this.iconSize = 45.33F;
         this.nameX = 96.0F;
         this.rightInset = 114.0F;
         this.iconX = 68.333F;
         this.iconYOffset = 30.6667F;
         this.rankX = 26.0F;
         this.scoreInset = type == 0?45.0F:46.0F;
         this.scoreYOffset = 31.333F;
         this.badgeInset = 114.0F;
         this.rankStyle = "marathon_table_pos";
         this.scoreStyle = "marathon_table_score";
         this.nameStyle = "marathon_table_name";
         this.labelFont = "PopupAbs";
      }

      // Only the top rank gets a chest badge.
      @Override
      public final Actor createBadge(int rank) {
         // Any rank of 1 or less passes this check. Each call builds a new chest image with its
         // own toggle click action, and every higher rank returns null.
         if(rank <= 1) {
            final AtlasImage chestImage = new AtlasImage(Assets.getAtlas("marathon_atlas"), this.regionName);
            ActorUtils.setClickAction(chestImage, new SettingsToggleAction(chestImage, 0));
            return chestImage;
         } else {
            return null;
         }
      }
   }
}
