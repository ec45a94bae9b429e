/*
 * Assembles the level-complete screen and, each time hide() fills it, turns the level result into
 * rewards and contest progress. hide() rebuilds the dim overlay, aims the coin shower from the
 * stats panel's coin icon to the money counter and has every Hideable child fill itself. It then
 * dispatches a TaskProgressEvent with the star gain, records first-win rewards, and updates the
 * piggy race and weekly contest scores. It sizes the x5 reward and, when a contest is active,
 * inserts an animated leaderboard popup. act() advances the three stats panels each frame, and
 * DelayedAction later triggers their coin collection.
 */
package app.victory;

import app.assets.AssetLoader;
import app.bonus.CoinCounter;
import app.bonus.UpperPanel;
import app.booster.PopupManager;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import app.contest2.DecorContest;
import physics.Physics;
import app.effect.EffectHandler;
import app.effects5.ShaderLabel;
import app.input.Assets;
import app.input.ScreenMetrics;
import app.leaderboard.Contest;
import app.leaderboard.ContestManager;
import app.leaderboard.RealLeaderboardContest;
import app.level2.LevelManager;
import app.match3.BonusEffects;
import app.match3.GemTally;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;
import app.popup.DeferredAction3;
import app.progress.LevelStats;
import app.quests.TaskProgressEvent;
import app.room.PvpTournamentHandler;
import weeklycontest.WeeklyContest;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import game.leaderboard.LeaderboardPopup;
import game.ui.widgets.AbstractPanelGroup;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;
import game.ui.widgets.CoinShower;
import game.ui.widgets.Hideable;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Victory panel. Widgets are built once in the constructor, filled with level results in
 * hide() (the Hideable fill step), and placed in reset(). Other classes look up children by
 * their map keys.
 */
public final class VictoryScreen extends AbstractPanelGroup {
   /**
    * Font group names that FontLayerActor renders after the children added before it.
    */
   public static final String[] LAYER_NAMES = new String[]{"HYBRID_LAYER", "WeeklyContestProgressBar_fonts"};
   /**
    * Set by hide() to the event dispatched for the latest win; null until hide() first runs.
    */
   public TaskProgressEvent levelResult;
   /**
    * Holds the current leaderboard popup so hide() can remove the previous one before creating
    * another.
    */
   public AtomicReference<LeaderboardPopup> weeklyContest = new AtomicReference<>();
   /**
    * Read once from the game flag in the constructor. When true, hide() skips coin-shower setup,
    * and the stars, score panel and double-reward button receive the flag at construction.
    */
   public boolean noCoinsOnWin = false;
   /**
    * Actors that the leaderboard popup must stay below. showWeeklyContest takes the lowest of
    * their y values minus 35. The constructor fills at most the first two of the five entries.
    */
   public Actor[] slots = new Actor[5];
   public VictoryUpperPanel upperPanel;
   public VictoryPopup levelTitle;
   public StarRatingAnimated stars;
   public VictoryScorePopup statsPanel;
   public PlayButtonPanel playButton;
   public DoubleRewardButton victoryReward;
   public VictoryStatsPanel victoryStats;
   public LevelEndPanel extraStats;
   public VictoryStatsPanel thirdStats;
   public X4RewardButton rewardButton;
   public RemoveAdsPanel adsFreeButton;
   /**
    * Null unless the confetti flag was set when the screen was built.
    */
   public ConfettiEffect confetti;
   public FontLayerActor fontLayer;
   /**
    * Added last, so it draws over all other children when made visible; hide() leaves it hidden.
    */
   public DimmedOverlay dimOverlay;

   public VictoryScreen() {
      this.setTransform(false);
      this.noCoinsOnWin = MatchGame.getGameData().getFlag("flag.no.coins.on.win");
      float topInset = Assets.getOffsetY();
      MatchGame.getGameInfo().getTotalLevels();
      this.upperPanel = new VictoryUpperPanel();
      float moneyOffset = UpperPanel.MONEY_Y_OFFSET;
      // Example: a bottom inset of 20 gives 73 - 20 = 53 units added to the upper panel's y.
      float upperOffset = 73.0F - ScreenMetrics.getBottomInset();
      // The panel's top edge lands at worldWidth + topInset + upperOffset, and the panel is
      // centred on worldHeight / 2.
      this.upperPanel.setPosition(GameConstants.worldHeight / 2.0F - this.upperPanel.getWidth() / 2.0F, GameConstants.worldWidth + topInset - this.upperPanel.getHeight() + upperOffset);
      this.levelTitle = new VictoryPopup();
      this.stars = new StarRatingAnimated(this.noCoinsOnWin);
      this.statsPanel = new VictoryScorePopup(this.noCoinsOnWin);
      this.playButton = new PlayButtonPanel(Assets.atlas);
      this.victoryReward = new DoubleRewardButton(this.noCoinsOnWin);
      // Each widget is stacked under the previous one: the title 5 units below the upper panel,
      // the stars 80 below the title's top (align 2), and the stats panel 120 below the stars.
      this.levelTitle.setPosition(GameConstants.worldHeight / 2.0F - this.levelTitle.getWidth() / 2.0F, this.upperPanel.getY() - this.levelTitle.getHeight() - 5.0F);
      this.stars.setPosition(GameConstants.worldHeight / 2.0F, this.levelTitle.getY(2) - 80.0F);
      this.statsPanel.setPosition(GameConstants.worldHeight / 2.0F - this.statsPanel.getWidth() / 2.0F, this.stars.getY() - 120.0F);
      this.victoryStats = new VictoryStatsPanel();
      // Each stats panel is reset here and again by this.reset() at the end of the constructor.
      this.victoryStats.reset();
      this.extraStats = new LevelEndPanel();
      this.extraStats.reset();
      this.thirdStats = new VictoryStatsPanel();
      this.thirdStats.reset();
      this.children.put("UPPER_PANEL", this.upperPanel);
      this.children.put("LEVEL_TITLE", this.levelTitle);
      this.children.put("STARS", this.stars);
      this.children.put("STATS_PANEL", this.statsPanel);
      this.children.put("PLAY_BTN", this.playButton);
      this.children.put("REPLAY_BTN", (BaseGroup)null);
      this.children.put("VICTORY_REWARD_BTN", this.victoryReward);
      ScreenMetrics.getTotalTopInset();
      Assets.getOffsetY();
      int level = MatchGame.getGameData().currentLevel;
      // Reward and ads-free buttons exist only with this flag. Otherwise rewardButton stays null,
      // and hide() checks for that.
      if(MatchGame.getGameData().getFlag("flag.victory.replace.text")) {
         this.rewardButton = new X4RewardButton();
         this.adsFreeButton = new RemoveAdsPanel();
         this.children.put("REWARD_BTN", this.rewardButton);
         this.children.put("ADS_FREE_BTN", this.adsFreeButton);
         this.rewardButton.setPosition(this.statsPanel.getRight() - this.rewardButton.getWidth(), this.stars.getY() - 245.0F);
         this.adsFreeButton.setPosition(this.statsPanel.getX(), this.stars.getY() - 248.0F);
         this.addActor(this.rewardButton);
         this.addActor(this.adsFreeButton);
         // The leaderboard popup of showWeeklyContest ends below these two.
         this.slots[0] = this.rewardButton;
         this.slots[1] = this.adsFreeButton;
      }

      // Add order is draw order. The optional reward and ads-free buttons come first, then the
      // upper panel, title, stats and stars. Confetti follows over them, then the buttons and
      // coin-shower containers, the font layer and the overlay.
      this.addActor(this.upperPanel);
      this.addActor(this.levelTitle);
      this.addActor(this.statsPanel);
      this.addActor(this.stars);
      MatchGame.getGameData().initFlag("flag.fountain.confetti.level.complete", false);
      if(MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete")) {
         // The bounds reach 20 units past every screen edge and are shifted left by the horizontal
         // offset. The left burst adds that offset back and so starts at x = -20.
         this.confetti = new ConfettiEffect(new Rectangle(-20.0F - Assets.getOffsetX(), -20.0F, Assets.getScreenWidth() + 40.0F, Assets.getScreenHeight() + 40.0F));
         this.addActor(this.confetti);
      }

      this.addActor(this.playButton);
      if(this.victoryReward != null) {
         this.addActor(this.victoryReward);
      }

      this.addActor(this.victoryStats.container);
      this.addActor(this.extraStats.container);
      this.addActor(this.thirdStats.container);
      // reset() runs before the font layer and overlay are created, and it touches neither of
      // them.
      this.reset();
      this.fontLayer = new FontLayerActor();
      this.dimOverlay = new DimmedOverlay();
      this.addActor(this.fontLayer);
      this.addActor(this.dimOverlay);
   }

   @Override
   public final void act(float delta) {
      super.act(delta);
      // The stats panels advance their own coin animations here, in addition to any actions run by
      // super.act.
      this.victoryStats.animate(delta);
      this.extraStats.animate(delta);
      this.thirdStats.animate(delta);
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      SpriteBatch spriteBatch = (SpriteBatch)batch;
      int callsBefore = spriteBatch.totalRenderCalls;
      super.draw(batch, parentAlpha);
      int callsAfter = spriteBatch.totalRenderCalls;
   }

   @Override
   public final void hide() {
      if(PvpTournamentHandler.isTournamentActive()) {
         PvpTournamentHandler.joinRoom();
      }

      MatchGame.instance.inputHandler.refreshDaily();
      // The overlay is emptied and rebuilt on every show. It gets a black image at 60% alpha,
      // three world sizes wide and tall, starting one world size left and below the origin, plus
      // an empty group. It stays invisible here.
      DimmedOverlay overlay = this.dimOverlay;
      overlay.clear();
      MatchGame.instance.getClass();
      UnifiedTextureAtlas atlas = AssetLoader.instance.getAtlas("common");
      TextureAtlas.AtlasRegion region;
      // Without a loaded common atlas, the image is created with a null region.
      if(atlas == null) {
         region = null;
      } else {
         region = atlas.findRegion("white-quad");
      }

      overlay.overlayImage = new Image(region);
      overlay.overlayImage.setSize(GameConstants.worldHeight * 3.0F, GameConstants.worldWidth * 3.0F);
      overlay.overlayImage.setPosition(-GameConstants.worldHeight, -GameConstants.worldWidth);
      overlay.overlayImage.setColor(0.0F, 0.0F, 0.0F, 0.6F);
      overlay.addActor(overlay.overlayImage);
      overlay.addActor(new Group());
      overlay.setVisible(false);
      // The screen finds itself through Physics.panelLayout, so it must be registered as VICTORY_PANEL
      // before hide() runs.
      ChildrenGroup victoryPanel = (VictoryScreen)Physics.panelLayout.getChild("VICTORY_PANEL");
      ChildrenGroup statsGroup = (ChildrenGroup)victoryPanel.getChild("STATS_PANEL");
      VictoryUpperPanel upper = (VictoryUpperPanel)victoryPanel.getChild("UPPER_PANEL");
      ChildrenGroup moneyPanel = (UpperPanel)upper.getChild("UPPER_PANEL");
      float moneyOffset = UpperPanel.MONEY_Y_OFFSET;
      CoinCounter moneyItem = (CoinCounter)moneyPanel.getChild("money_item");
      moneyItem.reset();
      boolean noCoins = this.noCoinsOnWin;
      int contestFlag = 1;
      if(!noCoins) {
         // coins fly from the centre of the stats panel's coin icon to the money counter
         float panelX = statsGroup.getX();
         float coinX = statsGroup.getChild("COIN").getX() + panelX;
         float coinCenterX = statsGroup.getChild("COIN").getWidth() / 2.0F + coinX;
         float panelY = statsGroup.getY();
         float coinY = statsGroup.getChild("COIN").getY() + panelY;
         float coinCenterY = statsGroup.getChild("COIN").getHeight() / 2.0F + coinY;
         // The target is the money item's position inside the upper panel, shifted 20 right and 25
         // up; it is not centred on the item.
         float upperX = upper.getX() + 20.0F;
         float targetX = moneyItem.getX() + upperX;
         float upperY = upper.getY() + 25.0F;
         float targetY = moneyItem.getY() + upperY;
         // setupCoins begins with reset(), so the tier, spawn and target fields are assigned after
         // it returns.
         this.victoryStats.setupCoins();
         CoinShower shower = this.victoryStats;
         shower.tier = 1;
         shower.spawnX = coinCenterX;
         shower.spawnY = coinCenterY;
         shower.centerX = targetX;
         shower.centerY = targetY;
         this.extraStats.setupCoins();
      }

      // Every Hideable child fills itself with this level's results here, before the rewards below
      // are computed. The REPLAY_BTN entry holds null and fails the instanceof test.
      for(BaseGroup child : (Collection<BaseGroup>)this.children.values()) {
         if(child instanceof Hideable) {
            ((Hideable)child).hide();
         }
      }

      int score = LevelStats.score;
      int reward = Assets.starsForScore(score);
      // The stars this level had before this win (0 the first time it is won).
      int attempts = MatchGame.getGameData().getStarsForCurrentLevel();
      TaskProgressEvent event = new TaskProgressEvent();
      this.levelResult = event;
      event.gameStarted = attempts == 0;
      // Example: reward 3 with 1 star recorded before earns 2. The result can be zero or negative; the
      // weekly score below grows only when it is positive.
      int earned = reward - attempts;
      // loseCount carries the star gain, and winCount carries the moves left after removing the
      // moves bonus.
      event.loseCount = earned;
      event.winCount = LevelManager.instance.movesLeft - LevelStats.movesBonus;
      event.countsByKey = GemTally.counts;
      event.countsById = BonusEffects.totals;
      // Contest listeners receive the event before any score below is changed.
      EffectHandler.dispatchContests(event);
      // The game-start preference is cleared and flushed on every win.
      MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", false).flush();
      // First win only: stores the reward, marks the level completed, and adds one gold ticket
      // unless the decor contest has ended.
      if(attempts == 0) {
         PopupManager.collectedCount = reward;
         PopupManager.levelCompleted = true;
         if(!DecorContest.isEnded()) {
            InventoryTracker.changeItem(1, ItemTransactionEvent.Placement.level_end, "GOLD_TICKETS_ID");
         }
      }

      // This runs after attempts was read, so the first-win and earned checks above use the stars
      // recorded before this win.
      MatchGame.getGameData().onLevelCompleted(reward, score);
      // Piggy race in mode 3: a first win adds one point to the local entry while the race
      // runs, then entries are re-sorted. refresh() runs either way.
      if(TelneVoHelper.isVeteranPlayer() && TelneVoHelper.currentMode() == 3) {
         TelneVoContest race = TelneVoHelper.currentContest;
         if(!race.isFinished() && attempts <= 0) {
            ContestEntry entry = race.getLocalContestant();
            entry.setScore(entry.getScore().intValue() + 1);
            Collections.sort(race.entries);
         }

         race.refresh();
      }

      // The weekly contest receives the positive star gain only when it is unlocked and has an
      // active contest. Its rank is read both before and after the score change and refresh.
      if((!WeeklyContest.isWeeklyContestUnlocked() || WeeklyContest.activeContest == null ? 0 : contestFlag) != 0) {
         WeeklyContest.getInstance().getRank();
         AbstractContest weekly = WeeklyContest.getInstance();
         if(!weekly.isFinished() && earned > 0) {
            ContestEntry entry = weekly.getLocalContestant();
            entry.setScore(entry.getScore().intValue() + earned);
         }

         weekly.refresh();
         WeeklyContest.getInstance().getRank();
      }

      if(this.rewardButton != null) {
         // Example: a coinReward of 4 gives watchCount 20, while a coinReward of 0 hides the
         // button.
         int bonus = Physics.coinReward(attempts, reward);
         X4RewardButton button = this.rewardButton;
         int watchCount = button.watchCount = bonus * 5;
         button.x4Button.setText("x5");
         if(watchCount == 0) {
            button.setVisible(false);
         }
      }

      Assets.refresh();
      // Buttons sit 25 units above the lower edge, raised by the total top inset while a banner
      // shows. This replaces the y that reset() set from the side inset, and the double-reward
      // button loses the extra 3 units reset() gave it.
      float buttonY = (!MatchGame.getGameData().bannerVisible ? -Assets.getOffsetY() : ScreenMetrics.getTotalTopInset() - Assets.getOffsetY()) + 25.0F;
      this.playButton.setY(buttonY);
      if(this.victoryReward != null) {
         this.victoryReward.setY(buttonY);
      }

      if(!MatchGame.getGameData().bannerVisible) {
         MatchGame.getGameData().onAdsShown();
      }

      MatchGame.getGameInfo().getTotalLevels();
      int level = MatchGame.getGameData().currentLevel;
      if(this.weeklyContest.get() != null) {
         this.weeklyContest.get().remove();
      }

      ContestManager.getOrCreateContest();
      if(ContestManager.isContestActive()) {
         // The rank change animates over 2.5 seconds. Only a positive earned amount is added.
         this.showWeeklyContest(2.5F, Math.max(earned, 0));
      } else {
         // Without an active contest, only a current contest whose class is exactly
         // RealLeaderboardContest, not a subclass, gets its state updated.
         Contest current = ContestManager.current;
         if(current != null && current.getClass() == RealLeaderboardContest.class) {
            ((RealLeaderboardContest)ContestManager.current).updateState();
         }
      }

   }

   /**
    * Inserts a LeaderboardPopup between the play button and the lowest reward widget, then
    * animates the local player's rank change after adding amount stars to the current contest. The
    * result of getOrCreateContest is dereferenced, so a contest must exist, and victoryReward must
    * be non-null.
    */
   public final void showWeeklyContest(float duration, int amount) {
      float lowestY = this.statsPanel.getY();

      for(int index = 0; index < this.slots.length; ++index) {
         Actor slot = this.slots[index];
         if(slot != null) {
            // Example: with the stats panel at y 300 and a slot at y 250, lowestY becomes 215.
            lowestY = Math.min(lowestY, slot.getY() - 35.0F);
         }
      }

      float top = this.playButton.getTop();
      // The popup receives the space between the play button's top and lowestY, plus 30, together
      // with the DelayedAction code 0 callback.
      this.weeklyContest.set(new LeaderboardPopup(lowestY - top + 30.0F, new DelayedAction(this, 0)));
      this.weeklyContest.get().setY(top + 3.0F);
      // Centred horizontally on x 240, half of a fixed 480 width.
      this.weeklyContest.get().setX(480 / 2.0F, 1);
      // Inserted at child index 3, so it draws after the first three children and under the rest,
      // including the play button.
      this.addActorAt(3, this.weeklyContest.get());
      this.victoryReward.setVisible(true);
      this.children.put("WEEKLY_CONTEST", (BaseGroup)this.weeklyContest.get());
      Contest contest = ContestManager.getOrCreateContest();
      // Rank and score are captured before addStars and refresh, so rebuildRows can animate from
      // the old position to the new one over duration seconds.
      int oldRank = contest.getRank();
      int oldScore = contest.getLocalContestant().getScore();
      contest.addStars(amount);
      contest.refresh();
      LeaderboardPopup popup = this.weeklyContest.get();
      int newRank = contest.getRank();
      popup.rowList.rebuildRows(oldRank, oldScore, newRank, duration);
      popup.rowList.setX(popup.getWidth() / 2.0F, 1);
   }

   /**
    * Fires the left burst now and, after the effect's delay (0.25 s by default), runs
    * DeferredAction3 code 4 on the effect. confetti is null unless the flag was set at
    * construction.
    */
   public final void startConfetti() {
      ConfettiEffect effect = this.confetti;
      effect.leftBurst.spawn();
      effect.addAction(Actions.delay(effect.delay, Actions.run(new DeferredAction3(effect, 4))));
   }

   @Override
   public final void reset() {
      super.reset();
      this.victoryStats.reset();
      this.extraStats.reset();
      this.thirdStats.reset();
      Assets.getOffsetY();
      MatchGame.getGameInfo().getTotalLevels();
      // The play button is centred a quarter of worldHeight right of the middle and the
      // double-reward button a quarter left, 3 units higher. Both are then moved 10 right; for
      // example, a worldHeight of 480 gives centres of 370 and 130.
      float buttonY = (!MatchGame.getGameData().bannerVisible ? -Assets.getOffsetY() : ScreenMetrics.getScaledSideInset() - Assets.getOffsetY()) + 25.0F;
      int level = MatchGame.getGameData().currentLevel;
      this.playButton.setPosition(GameConstants.worldHeight / 4.0F + GameConstants.worldHeight / 2.0F - this.playButton.getWidth() / 2.0F, buttonY);
      if(this.victoryReward != null) {
         this.victoryReward.setPosition(GameConstants.worldHeight / 2.0F - GameConstants.worldHeight / 4.0F - this.victoryReward.getWidth() / 2.0F, buttonY + 3.0F);
         this.playButton.moveBy(10.0F, 0.0F);
         this.victoryReward.moveBy(10.0F, 0.0F);
      }

      // The panel is added back if something has detached it from this group.
      if(!this.playButton.hasParent()) {
         this.addActor(this.playButton);
      }

      // Leftover confetti particles are dropped only while the flag is still set and the effect
      // exists.
      if(MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete")) {
         ConfettiEffect effect = this.confetti;
         if(effect != null) {
            effect.clear();
         }
      }

   }

   /**
    * Dim layer that draws its children, then the fonts named in fontNames. hide() rebuilds it.
    */
   public static final class DimmedOverlay extends Group {
      /**
       * Black translucent image created by VictoryScreen.hide(); null after clear().
       */
      public Image overlayImage;
      /**
       * Three slots, all set to null by clear(). draw() passes this array to drawGroup whatever it
       * holds.
       */
      public String[] fontNames = new String[3];

      @Override
      public final void clear() {
         for(int index = 0; index < this.fontNames.length; ++index) {
            this.fontNames[index] = null;
         }

         this.clearChildren();
         this.overlayImage = null;
      }

      @Override
      public final void draw(Batch batch, float parentAlpha) {
         super.draw(batch, parentAlpha);
         ShaderLabel.drawGroup(batch, this.fontNames);
      }
   }
}
