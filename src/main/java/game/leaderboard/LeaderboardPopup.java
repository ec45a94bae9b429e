/*
 * Builds the contest leaderboard popup: a ribbon header with a localized title, a pedestal with a
 * countdown timer, and below them a RowList of contestant rows sized to the space under the
 * pedestal. RowList.rebuildRows uses rowWindow to choose which ranks to show. When the player's
 * rank is unchanged it lays them out statically. Otherwise the player row moves inside a clipped
 * group, RowShiftTask slides the overtaken rows, and RowRevealTask with RowScrollAction moves the
 * player row and counts its rank. addPoints later edits the player row built on that animated
 * path, and RowList.act hides rows outside the viewport each frame.
 */
package game.leaderboard;

import app.bonus.CountdownLabel2;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ScissorGroup;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.leaderboard.Contest;
import app.leaderboard.ContestManager;
import app.util.Pair2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

import java.util.ArrayList;

/**
 * Root group of the popup; its size spans from y 0 up to the ribbon's top.
 */
public final class LeaderboardPopup extends BaseGroup {
   /**
    * Row area; addPoints reaches the player row through it.
    */
   public LeaderboardPopup.RowList rowList;
   public static final int BASE_INDEX = 0;

   /**
    * pedestalYPos is where the ribbon's top edge goes. onTimeChanged reaches the countdown through
    * a mode-0 RunnableWrapper, which skips a null runnable, so null is accepted.
    */
   public LeaderboardPopup(float pedestalYPos, Runnable onTimeChanged) {
      AtlasImage headerRibbon = new AtlasImage(Assets.uiAtlas, "blue_ribbon");
      AtlasImage pedestal = new AtlasImage(Assets.uiAtlas, "pedestal");
      ShaderLabel headerText = LabelFactory.createLocalizedLayer("leaderboard_comp_title", Color.WHITE, "PopupAbs");
      LabelFactory.fitToWidth(headerText, 280.0F);
      CountdownLabel2 timeLeft = new CountdownLabel2(
         ContestManager.getOrCreateContest().getTimeLeft(),
         "leader_board_comp_timer",
         GameConstants.creamColor,
         "PopupAbs",
         (Runnable)new RunnableWrapper(onTimeChanged, 0)
      );
      // The Russian locale moves the title down 4 and the timer up 4.
      boolean needIndent = Localization.instance.gameLocale.equals("ru");
      // Align 2 is top, so the ribbon's top edge sits at pedestalYPos and every later position
      // derives from it.
      headerRibbon.setY(pedestalYPos, 2);
      // The title is centred (align 1) on the ribbon's horizontal centre, half its height below
      // the ribbon top, then raised 8.
      headerText.setPosition(headerRibbon.getX(1), headerRibbon.getY(2) - headerText.getHeight() / 2.0F + 8.0F + (float)(needIndent ? -4 : 0), 1);
      // The pedestal's top edge is 20 above the title's bottom, centred at half the ribbon width.
      pedestal.setPosition(headerRibbon.getWidth() / 2.0F, headerText.getY() + 20.0F, 2);
      timeLeft.setPosition(pedestal.getX() + 211.667F, pedestal.getY() + 22.0F + (float)(needIndent ? 4 : 0), 1);
      // The pedestal's bottom becomes the top of the row viewport, so row capacity is the space
      // between it and y 0.
      float rowsYStart = pedestal.getY();
      this.rowList = new LeaderboardPopup.RowList(rowsYStart);
      this.rowList.setX(headerRibbon.getX(1), 1);
      // Added first so the ribbon, title, pedestal and timer draw over the rows.
      this.addActor((Actor)this.rowList);
      this.addActor((Actor)headerRibbon);
      this.addActor((Actor)headerText);
      this.addActor((Actor)pedestal);
      this.addActor((Actor)timeLeft);
      // Added last, so it draws after all other children; it calls ShaderLabel.drawGroup with the
      // "PopupAbs" key the title and timer were created with.
      PopupBackground bg = new PopupBackground();
      this.addActor((Actor)bg);
      this.setSize(headerRibbon.getWidth(), headerRibbon.getTop());
   }

   /**
    * Adds points to the player row's score and resets pulseTime to 0 so PulsingRowGroup replays
    * the score pulse. playerRow is assigned only on the animated path of rebuildRows, so without
    * such a row the call changes nothing.
    */
   public final void addPoints(int points) {
      LeaderboardRow playerRow = this.rowList.playerRow;
      if (playerRow != null) {
         playerRow.score += points;
         playerRow.pulseTime = 0.0;
         // Player-style labels live inside PulsingRowGroup, where the background sits at 0,0, so y
         // is just half the row height; align 16 puts the right edge 46 from the row's right end.
         if (playerRow.playerScoreLabel != null) {
            playerRow.playerScoreLabel.setText(String.valueOf(playerRow.score));
            playerRow.playerScoreLabel.pack();
            playerRow
               .playerScoreLabel
               .setPosition(
                  playerRow.background.getWidth() - 46.0F, playerRow.background.getHeight() / 2.0F, 16
               );
         }

         // Shared-layer labels use absolute y, so the background's y is added.
         if (playerRow.scoreLabel != null) {
            playerRow.scoreLabel.setText(String.valueOf(playerRow.score));
            playerRow.scoreLabel.pack();
            Actor scoreActor = playerRow.scoreLabel;
            float scoreX = playerRow.background.getWidth() - 46.0F;
            float rowY = playerRow.background.getY();
            scoreActor.setPosition(scoreX, rowY + playerRow.background.getHeight() / 2.0F, 16);
         }
      }
   }

   /**
    * Stack of rows from y 0 up to viewportTop. rows holds the non-player rows in bottom-to-top
    * order, which RowShiftTask and RowScrollAction index into.
    */
   public static final class RowList extends BaseGroup {
      public ArrayList<LeaderboardRow> rows;
      /**
       * Top of the row area in this group's coordinates.
       */
      public float viewportTop;
      /**
       * Extra height above viewportTop in which rows still count as visible and the clip band
       * still reaches.
       */
      public float margin;
      /**
       * Set only by the animated branch of rebuildRows; null after a static build.
       */
      public LeaderboardRow playerRow;

      public RowList(float viewportTop) {
         this.rows = new ArrayList<>();
         this.viewportTop = viewportTop;
         this.margin = 21.333F;
      }

      // Returns the highest and the lowest rank shown when the list is centred on centerRank.
      public static Pair2<Integer, Integer> rowWindow(int centerRank, int visibleRows) {
         // Ranks with larger numbers than the centre; the first value returned is the largest rank
         // number shown, the second the smallest.
         int rowsBelow = ContestManager.getOrCreateContest().getContestants().size() - centerRank;
         int rowsAbove = centerRank - 1;
         int half = visibleRows / 2;
         int rowsAfter;
         // An even count puts one more row above the centre than below it; 4 rows around rank 5 of
         // 10 give (6,3).
         if (visibleRows % 2 == 0) {
            rowsAfter = half - 1;
         } else {
            rowsAfter = half;
         }

         // Shortfall on one side is moved to the other. With 10 contestants and 5 rows, centre 5
         // gives (7,3); centre 9 has only 1 below, so 3 go above and the result is (10,6); centre
         // 1 has none above, so 4 go below and the result is (5,1).
         if (rowsAfter > rowsBelow) {
            rowsAbove = rowsAfter - rowsBelow + half;
         } else if (half > rowsAbove) {
            rowsBelow = half - rowsAbove + rowsAfter;
         } else {
            rowsBelow = rowsAfter;
            rowsAbove = half;
         }

         return new Pair2<>(rowsBelow + centerRank, centerRank - rowsAbove);
      }

      @Override
      public final void act(float delta) {
         super.act(delta);

         // A visible row is hidden once its bottom is above viewportTop + margin or its top is
         // below 0. A hidden row is shown again once its bottom or its top lies strictly between 0
         // and viewportTop + margin.
         for (LeaderboardRow row : this.rows) {
            float rowY = row.background.getY();
            float rowTop = row.background.getTop();
            if (row.background.isVisible() && (rowY > this.viewportTop + this.margin || rowTop < 0.0F)) {
               row.setRowVisible(false);
            }

            if (!row.background.isVisible() && (rowY < this.viewportTop + this.margin && rowY > 0.0F || rowTop < this.viewportTop + this.margin && rowTop > 0.0F)) {
               row.setRowVisible(true);
            }
         }

      }

      /**
       * The player row starts at oldRank showing playerScore and ends at playerRank; delay
       * postpones the animation. Equal ranks give a static list.
       */
      public final void rebuildRows(int oldRank, int playerScore, int playerRank, float delay) {
         Contest currentContest = ContestManager.getOrCreateContest();
         int rowCount = 1;
         float remainingHeight = this.viewportTop - 46.6664F;

         // Counts rows of height 46.6664 with 4 spacing that fit under viewportTop: one row, then
         // one more for each further 50.6664. For viewportTop 300 this gives 6 rows, using
         // 299.998.
         for(; remainingHeight >= 50.6664F; remainingHeight = remainingHeight - 46.6664F - 4.0F) {
            ++rowCount;
         }

         // Never more rows than contestants.
         if (rowCount > ContestManager.getOrCreateContest().getContestants().size()) {
            rowCount = ContestManager.getOrCreateContest().getContestants().size();
         }

         Pair2<Integer, Integer> oldWindow = rowWindow(oldRank, rowCount);
         // Worked case used below: 10 contestants, 5 rows, oldRank 8 and playerRank 5 give
         // oldWindow (10,6) and newWindow (7,3).
         Pair2<Integer, Integer> newWindow = oldRank == playerRank ? oldWindow : rowWindow(playerRank, rowCount);
         Group avatarLayer = new Group();
         Group backgroundLayer = new Group();
         Group labelLayer = new Group();
         float groupWidth = 0.0F;
         // startY is the stack's bottom, chosen so the top row's top lands at viewportTop; each
         // next row sits 50.6664 higher.
         float startY = this.viewportTop - ((rowCount - 1) * 4.0F + rowCount * 46.6664F);
         float currentY = startY + 0.0F;
         this.playerRow = null;
         // If oldRank lies below oldWindow.first or above newWindow.second, the list is rebuilt
         // statically at the new rank. The recursive call has equal ranks, so it does not recurse
         // again.
         if (playerRank != oldRank && (oldWindow.first < oldRank || oldRank < newWindow.second)) {
            this.rebuildRows(playerRank, playerScore, playerRank, delay);
            return;
         }

         if (playerRank == oldRank) {
            // Ranks are built from the largest number down, so the best rank is the top row. Index
            // size - i maps rank 1 to the list's last entry.
            for(int i = oldWindow.first; i >= newWindow.second; --i) {
               ContestEntry entry = (ContestEntry)currentContest.getContestants().get(currentContest.getContestants().size() - i);
               LeaderboardRow r = new LeaderboardRow(entry.getContestant(), entry.getScore(), i);
               this.rows.add(r);
               r.addToGroups(avatarLayer, backgroundLayer, labelLayer, currentY);
               groupWidth = r.background.getWidth();
               currentY += 50.6664F;
            }

            this.addActor((Actor)avatarLayer);
            this.addActor((Actor)backgroundLayer);
            this.addActor((Actor)labelLayer);
            // Drawn after the label layer; it calls drawGroup for "leaderboard_comp_batch", the
            // key addToGroups creates row labels under.
            RowBatchActorA b = new RowBatchActorA();
            this.addActor((Actor)b);
         } else {
            ScissorGroup scissorGroup = new ScissorGroup();
            // The culling rect spans y 0 to viewportTop + margin and three screen widths across.
            scissorGroup.setCullingRect(-Assets.getScreenWidth(), 0.0F, Assets.getScreenWidth() * 3.0F, this.viewportTop + this.margin);
            float rowY = currentY;
            PulsingRowGroup playerHost = null;
            float scrollOffset = 0.0F;

            // The loop covers both windows. In the worked case it builds ranks 10 down to 3, eight
            // rows; act keeps only those inside the viewport visible. rows then holds 10 and 9 at
            // indices 0 and 1, then 7 down to 3.
            for(int rowIndex = oldWindow.first; rowIndex >= newWindow.second; --rowIndex) {
               if (rowIndex != oldRank) {
                  // ranks between the new and the old one still show the contestants as they stood before the player moved
                  int entryRank = rowIndex <= oldRank && rowIndex >= playerRank ? rowIndex + 1 : rowIndex;
                  ContestEntry entry = (ContestEntry)currentContest.getContestants().get(currentContest.getContestants().size() - entryRank);
                  LeaderboardRow r = new LeaderboardRow(entry.getContestant(), entry.getScore(), rowIndex);
                  this.rows.add(r);
                  r.addToGroups(avatarLayer, backgroundLayer, labelLayer, rowY);
                  groupWidth = r.background.getWidth();
               } else {
                  // The player row is built at oldRank with playerScore and laid out in
                  // PulsingRowGroup's own coordinates, with its background at 0,0. The group
                  // itself is placed at rowY.
                  ContestEntry entry = currentContest.getLocalContestant();
                  LeaderboardRow r = new LeaderboardRow(entry.getContestant(), playerScore, oldRank);
                  this.playerRow = r;
                  // This clears the row's label fields, so only the player label set created next
                  // is non-null; other methods test that.
                  this.playerRow.removeActors();
                  r.playerPosLabel = LabelFactory.createTextLayer(
                     String.valueOf(r.rank), MatchGame.getStringRaw("leader_board_player_row_pos"), GameConstants.creamColor
                  );
                  r.playerNameLabel = LabelFactory.createTextLayer(r.contestant.getName(), MatchGame.getStringRaw("leader_board_player_row_name"), GameConstants.brownColor);
                  r.playerScoreLabel = LabelFactory.createTextLayer(String.valueOf(r.score), MatchGame.getStringRaw("leader_board_player_row_score"), GameConstants.brownColor);
                  r.playerScoreLabel.setOrigin(1);
                  playerHost = new PulsingRowGroup(r);
                  r.background.setPosition(0.0F, 0.0F);
                  // A medal takes the place of the position label for ranks 1 to 3.
                  if (r.medal != null) {
                     r.medal.setPosition(31.333F, r.background.getHeight() / 2.0F, 1);
                  }

                  r.avatar.setPosition(96.0F, 24.333F, 1);
                  r.playerPosLabel.setPosition(31.333F, r.background.getHeight() / 2.0F, 1);
                  r.playerNameLabel.setPosition(121.0F, r.background.getHeight() / 2.0F, 8);
                  r.playerScoreLabel.setPosition(r.background.getWidth() - 46.0F, r.background.getHeight() / 2.0F, 16);
                  playerHost.addActor((Actor)r.avatar);
                  playerHost.addActor((Actor)r.background);
                  if (r.medal != null) {
                     playerHost.addActor((Actor)r.medal);
                  } else {
                     playerHost.addActor((Actor)r.playerPosLabel);
                  }

                  playerHost.addActor((Actor)r.playerNameLabel);
                  playerHost.addActor((Actor)r.playerScoreLabel);
                  playerHost.setSize(r.background.getWidth(), r.background.getHeight());
                  playerHost.setY(rowY);
               }

               // scrollOffset is zero or negative: the shift that brings the newWindow.first row
               // down to startY. In the worked case rank 7 is the fourth row, giving -151.9992.
               if (rowIndex == newWindow.first) {
                  scrollOffset = currentY - rowY;
               }

               rowY += 50.6664F;
            }

            // rowStep counts rows above the player's final slot (5 - 3 = 2). shiftSteps counts
            // rows below its start slot, which is also the index in rows of the first row above it
            // (10 - 8 = 2).
            int rowStep = playerRank - newWindow.second;
            int shiftSteps = oldWindow.first - oldRank;
            scissorGroup.addActor((Actor)avatarLayer);
            scissorGroup.addActor((Actor)backgroundLayer);
            scissorGroup.addActor((Actor)labelLayer);
            RowBatchActorB b = new RowBatchActorB();
            scissorGroup.addActor((Actor)b);
            // Added after the layers so the player row draws over the other rows.
            scissorGroup.addActor((Actor)playerHost);
            // Align 4 is bottom, so the squash to 0.8 high and the stretch to 1.2 by 1.4 grow from
            // the row's bottom edge.
            playerHost.setOrigin(4);
            Interpolation interpolator = Interpolation.linear;
            playerHost.addAction(
               Actions.delay(
                  delay,
                  Actions.sequence(
                     Actions.scaleTo(1.0F, 0.8F, 0.2F, interpolator), Actions.parallel(
                        Actions.scaleTo(1.2F, 1.4F, 0.3F, interpolator), Actions.moveBy(0.0F, 0.0F, 0.3F, Interpolation.fade)
                     )
                  )
               )
            );
            // Clamped to 1 to 2.5 seconds; for oldRank 8 and playerRank 5 the product is -0.6,
            // giving 1.0.
            float moveDuration = MathUtils.clamp((float)(playerRank - oldRank + 1) * 0.3F, 1.0F, 2.5F);
            // At delay + 0.2, when the squash ends, the oldRank - playerRank rows from index
            // shiftSteps (ranks 7, 6, 5 in the worked case) are re-ranked and dropped a slot.
            // Every row also scrolls by scrollOffset.
            this.addAction(Actions.delay(delay + 0.2F, Actions.run(new RowShiftTask(this, shiftSteps, oldRank - playerRank, scrollOffset, moveDuration))));
            // 23.3332 is half a row's height, so targetY is the centre of the slot rowStep rows
            // below the top.
            float targetY = this.viewportTop - (float)rowStep * 50.6664F - 23.3332F;
            // At delay + 0.5, after the stretch, the player row starts moving and counting its
            // rank.
            playerHost.addAction(Actions.delay(delay + 0.5F, Actions.run(new RowRevealTask(this, playerHost, oldRank, shiftSteps, playerRank, targetY, moveDuration, avatarLayer, backgroundLayer, labelLayer))));
            this.addActor((Actor)scissorGroup);
         }

         // Width comes from the last shared-layer row built; height matches the clip band.
         this.setSize(groupWidth, this.viewportTop + this.margin);
      }
   }
}
