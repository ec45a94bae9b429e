/*
 * Shows the slime contest progress screen as a skeletal animation. BoneWidget plays an idle loop,
 * a static pose for stages already shown, and a win or fail animation for the current stage, with
 * the nine bot slots and the player slot filled from the contest's avatar regions. A footer shows
 * the title, timer and the levels and players counts, or a failure message once the contest is
 * over. buildContent both reads and changes SlimeContestHandler state, using up one completed
 * stage for each win animation it shows. open fades the content in and runs TaskRunnable steps
 * 0-2; tryClose fades it out, runs steps 3-5 and removes the popup, and onCloseStart claims the
 * reward when the contest is finished.
 */
package app.slime;

import com.esotericsoftware.spine.Skeleton;
import app.bonus.CountdownLabel;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest.SlimeContestHandler;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.popup.HudHidingPopup;
import app.popups.ActionTask;
import app.screen.GameScreen;
import app.screen.LevelScreen2;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import game.ui.widgets.PopupWidget;
import app.effects5.RunOnClick;
import popups.PopupManager;

public final class ContestResultPopup extends HudHidingPopup {
   /**
    * The animated skeleton widget, replaced on every buildContent.
    */
   public BoneWidget content2;
   /**
    * Reset to false at the start of each build and set true only when the finished-contest fail
    * animation is chosen.
    */
   public boolean finished;
   public ContestResultPopup.ResultPopupContent footer;

   /**
    * Adds an overlay as large as the content, with a continue label whose tap runs TaskRunnable
    * step 6. It relies on buildContent having set footer. The overlay is inserted just before the
    * footer in the child order, so the footer draws above it. Because scene2d hit-tests children
    * from last to first, the footer's cross and info icons still get taps before the overlay.
    */
   public final void addContinueButton() {
      PopupWidget overlay = new PopupWidget(2);
      overlay.setSize(this.content.getWidth(), this.content.getHeight());
      ShaderLabel label = LabelFactory.createLocalizedLayer("slime_contest_popup_continue_label", GameConstants.creamColor, "PopupAbs");
      label.setPosition(this.content.getWidth() / 2.0F, ScreenMetrics.getTotalTopInset() + 20.0F, 4);
      overlay.addActor(label);
      overlay.addListener(new RunOnClick(new TaskRunnable(this, 6)));
      this.content.addActorBefore(this.footer, overlay);
      label.setAlignment(1);
   }

   // Puts random fake contestant avatars into the slots that fall during the given stage.
   public final void playFallAnimations(int stage) {
      String[] slots = new String[3];
      switch(stage) {
      case 1:
         slots[0] = "avatar_bot_stage_a_fall_1";
         slots[1] = "avatar_bot_stage_a_fall_2";
         slots[2] = "avatar_bot_stage_a_fall_3";
         break;
      case 2:
         slots[0] = "avatar_bot_stage_b_fall_1";
         slots[2] = "avatar_bot_stage_b_fall_3";
         break;
      case 3:
         slots[0] = "avatar_bot_stage_c_fall_1";
         slots[2] = "avatar_bot_stage_c_fall_3";
         break;
      case 4:
         slots[1] = "avatar_bot_stage_d_fall_2";
         slots[2] = "avatar_bot_stage_d_fall_3";
         break;
      case 5:
         slots[0] = "avatar_bot_stage_e_fall_1";
         slots[1] = "avatar_bot_stage_e_fall_2";
         break;
      case 6:
         slots[0] = "avatar_bot_stage_f_fall_1";
         slots[1] = "avatar_bot_stage_f_fall_2";
         slots[2] = "avatar_bot_stage_f_fall_3";
         break;
      case 7:
         slots[0] = "avatar_bot_stage_g_fall_1";
         slots[2] = "avatar_bot_stage_g_fall_3";
         break;
      default:
         break;
      }

      // Each stage names up to three fall slots and null entries are skipped. Stage 2 fills only
      // fall slots 1 and 3, and a stage outside 1-7, such as 0 or 8, fills none.
      for(int i = 0; i < 3; ++i) {
         if (slots[i] != null) {
            // MathUtils.random(int, int) includes both bounds, so any entry of
            // FakeContestant.REGIONS can be picked, and two slots may get the same one.
            String regionName = FakeContestant.REGIONS[MathUtils.random(0, FakeContestant.REGIONS.length - 1)];
            TextureAtlas.AtlasRegion region = Assets.avatarsAtlas.findRegion(regionName);
            Assets.setSlotRegion(this.content2.skeleton.model, slots[i], region, Scaling.fill);
         }
      }

   }

   @Override
   public final void buildContent(Group group) {
      // The group is cleared so a rebuild does not stack a second skeleton and footer over the old
      // ones.
      group.clear();
      BoneWidget widget = this.content2 = new BoneWidget();
      this.finished = false;
      GameEventListener listener = new GameEventListener(this);
      widget.skeleton.handleEvent(listener);
      // The idle animation goes on track 0, the static pose on track 1 and the result animation on
      // track 2.
      this.content2.skeleton.addItem(0, "00_idle_animation", true, 0.0F);
      SlimeContestHandler.getInstance();
      // passedStages is the stage index minus the wins not yet shown. For example, getStageIndex()
      // 3 with completedStages 1 gives 2, and track 1 gets "static_3". A value of 0 or less adds
      // nothing to track 1.
      int passedStages = SlimeContestHandler.getStageIndex() - SlimeContestHandler.getInstance().completedStages;
      if (passedStages > 0) {
         String staticAnimation = StringConcat.newBuilder("static_").append(passedStages + 1).toString();
         this.content2.skeleton.addItem(1, staticAnimation, false, 0.0F);
      }

      SlimeContestHandler.getInstance();
      // This is the same value as passedStages. The result animation's number is this value plus
      // one, so 2 gives "win_stage_3" or "fail_stage_3", and the same number picks the fall slots.
      int stageIndex = SlimeContestHandler.getStageIndex() - SlimeContestHandler.getInstance().completedStages;
      // Branch order matters here. A contest that is over and not lost takes the fail animation
      // and marks the popup finished; otherwise pending wins are shown one per build; only after
      // that is a loss shown. If none of these holds, track 2 stays empty.
      if (!SlimeContestHandler.getInstance().lost && SlimeContestHandler.getInstance().isContestOver()) {
         BoneWidget failWidget = this.content2;
         StringBuilder builder = StringConcat.newBuilder("fail_stage_");
         int stage = stageIndex + 1;
         String animation = builder.append(stage).toString();
         failWidget.skeleton.addItem(2, animation, false, 0.5F);
         this.playFallAnimations(stage);
         this.finished = true;
         // Steps the skeleton's stage forward by 5.0 in one call, and only on this branch.
         this.content2.skeleton.stage.act(5.0F);
      } else if (SlimeContestHandler.getInstance().completedStages > 0) {
         StringBuilder builder = StringConcat.newBuilder("win_stage_");
         int stage = stageIndex + 1;
         String animation = builder.append(stage).toString();
         this.content2.skeleton.addItem(2, animation, false, 0.5F);
         SlimeContestHandler handler = SlimeContestHandler.getInstance();
         // Uses up one pending win, so on the next build passedStages is one higher and the next
         // win, if any, gets the following stage number.
         --handler.completedStages;
         this.playFallAnimations(stage);
      } else if (SlimeContestHandler.getInstance().lost) {
         BoneWidget failWidget = this.content2;
         StringBuilder builder = StringConcat.newBuilder("fail_stage_");
         int stage = stageIndex + 1;
         String animation = builder.append(stage).toString();
         failWidget.skeleton.addItem(2, animation, false, 0.5F);
         this.playFallAnimations(stage);
      }

      SlimeContestHandler.getInstance();
      // Bot avatars come from the row for the full stage index, not from the reduced index used
      // for the animations.
      int currentStage = SlimeContestHandler.getStageIndex();
      TextureAtlas.AtlasRegion botFrame = Assets.avatarsAtlas.findRegion("frame_bot");
      TextureAtlas.AtlasRegion playerFrame = Assets.avatarsAtlas.findRegion("frame_player");

      // Bots are numbered 1 to 9 in the slot names while contestantRegions is zero-based, hence
      // bot - 1. Every bot frame slot gets the same frame_bot region.
      for(int bot = 1; bot <= 9; ++bot) {
         TextureAtlas.AtlasRegion botAvatar = Assets.avatarsAtlas.findRegion(SlimeContestHandler.getInstance().contestantRegions[currentStage][bot - 1]);
         Skeleton model = this.content2.skeleton.model;
         String slot = androidx.appcompat.graphics.drawable.d.m("avatar_bot_", bot);
         Scaling fill = Scaling.fill;
         Assets.setSlotRegion(model, slot, botAvatar, fill);
         Assets.setSlotRegion(this.content2.skeleton.model, "frame_bot_" + bot, botFrame, fill);
      }

      TextureAtlas.AtlasRegion playerAvatar = Assets.avatarsAtlas.findRegion(UserContestant.getUserAvatarPicRegion());
      Skeleton playerModel = this.content2.skeleton.model;
      Scaling fill = Scaling.fill;
      Assets.setSlotRegion(playerModel, "avatar_player", playerAvatar, fill);
      Assets.setSlotRegion(this.content2.skeleton.model, "frame_player", playerFrame, fill);
      this.footer = new ContestResultPopup.ResultPopupContent();
      // Once the contest is over, the footer hides its stats group and shows the failure message.
      if (SlimeContestHandler.getInstance().isContestOver()) {
         ContestResultPopup.ResultPopupContent resultFooter = this.footer;
         resultFooter.contentGroup.setVisible(false);
         resultFooter.failedGroup.setVisible(true);
      }

      group.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
      // Centres the screen-sized group on (240, 400), the middle of a 480 by 800 layout, with its
      // origin at its centre.
      group.setPosition(240.0F, 400.0F, 1);
      group.setOrigin(1);
      this.content2.setPosition(Assets.getScreenWidth() / 2.0F, Assets.getScreenHeight() / 2.0F, 1);
      // The footer is top-anchored (align 2) 20 below the screen height less the bottom inset.
      this.footer.setPosition(Assets.getScreenWidth() / 2.0F, Assets.getScreenHeight() - ScreenMetrics.getBottomInset() - 20.0F, 2);
      group.addActor(this.content2);
      group.addActor(this.footer);
   }

   @Override
   public final boolean tryClose() {
      // A second call while closing, or a call after the popup has left its parent, returns false
      // and does nothing.
      if (!this.closing && this.hasParent()) {
         this.setTouchable(Touchable.disabled);
         this.closing = true;
         this.shown = false;
         int soundId = this.soundId;
         if (soundId != 0) {
            RateLimiter.addTokens(soundId);
         }

         // The content fades out only when this is the sole popup; otherwise it stays as it is
         // until removal.
         if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(Actions.fadeOut(0.2F));
         } else {
            PopupManager.getInstance().getLastPopup();
            PopupManager.getInstance().getSecondPopup();
         }

         this.onCloseStart();
         // These durations are not scaled by GameSpeed. After 0.5 s, steps 3-5 run in order and
         // then the popup removes itself.
         this.addAction(Actions.sequence(Actions.delay(0.5F), Actions.run(new TaskRunnable(this, 3)), Actions.run(new TaskRunnable(this, 4)), Actions.run(new TaskRunnable(this, 5)), Actions.removeActor()));
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void onCloseStart() {
      super.onCloseStart();
      // The reward is claimed only when it is ready and the contest is over, and a ResetAction is
      // queued after it. Another ResetAction is queued on LevelScreen2 if isReadyToClaim still
      // holds at that point.
      if (SlimeContestHandler.isReadyToClaim() && SlimeContestHandler.getInstance().isContestOver()) {
         SlimeContestHandler.getInstance().claimReward();
         app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
      }

      if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class && SlimeContestHandler.isReadyToClaim()) {
         app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
      }

   }

   @Override
   public final void open() {
      this.setTouchable(Touchable.enabled);
      this.shown = true;
      this.soundId = RateLimiter.nextToken();
      this.setVisible(true);
      this.opening = true;
      GameScreen screen = GameScreen.instance;
      if (screen != null) {
         this.pendingId = screen.takeScore();
      }

      PopupManager.getInstance().size();
      // open does no scaling here: the content fades in over 0.4 s with fade interpolation, after
      // step 0 and before steps 1 and 2.
      this.content.addAction(Actions.sequence(Actions.run(new TaskRunnable(this, 0)), Actions.fadeIn(0.4F, Interpolation.fade), Actions.run(new TaskRunnable(this, 1)), Actions.run(new TaskRunnable(this, 2))));
   }

   @Override
   public final void show2() {
   }

   @Override
   public final void hide2() {
   }

   /**
    * The footer widget is 440 wide (480 minus 40), and its height ends at the goal bar's top. The
    * title, cross and info icons always show. contentGroup (timer, description, two value boxes)
    * and failedGroup (failure text) share the same area, and buildContent makes only one of them
    * visible.
    */
   public static final class ResultPopupContent extends PopupWidget {
      public AtlasImage goalBar;
      public PopupWidget contentGroup;
      public PopupWidget failedGroup;
      public ShaderLabel titleLabel;
      public ShaderLabel descriptionLabel;
      public ShaderLabel failedLabel;
      public NinePatchActor levelsBox;
      public NinePatchActor playersBox;
      public ShaderLabel levelsLabel;
      public ShaderLabel playersLabel;
      public ShaderLabel levelsValue;
      public ShaderLabel playersValue;
      public PopupWidget timerGroup;
      public AtlasImage crossIcon;
      public AtlasImage infoIcon;

      public ResultPopupContent() {
         super(2);
         this.goalBar = new AtlasImage("density_in_game_ui_atlas", "goal");
         this.goalBar.rescale(0.55F);
         this.contentGroup = new PopupWidget(2);
         this.failedGroup = new PopupWidget(2);
         this.titleLabel = LabelFactory.createLocalizedLayer("slime_contest_popup_title", GameConstants.creamColor, "PopupAbs");
         this.descriptionLabel = LabelFactory.createLocalizedLayer("slime_contest_popup_description", GameConstants.brownColor, "PopupAbs");
         this.descriptionLabel.setAlignment(1);
         this.failedLabel = LabelFactory.createLocalizedLayer("slime_contest_popup_failed", GameConstants.brownColor, "PopupAbs");
         this.failedLabel.setAlignment(1);
         NinePatch patch = Assets.getAtlas("slime_quest_main_atlas").createPatch("back_container");
         this.levelsBox = new NinePatchActor(patch, 100.0F, 0.0F);
         this.playersBox = new NinePatchActor(patch, 100.0F, 0.0F);
         this.levelsLabel = LabelFactory.createLocalizedLayer("slime_contest_popup_levels_label", GameConstants.brownColor, "PopupAbs");
         this.playersLabel = LabelFactory.createLocalizedLayer("slime_contest_popup_players_label", GameConstants.brownColor, "PopupAbs");
         StringBuilder builder = new StringBuilder();
         SlimeContestHandler handler = SlimeContestHandler.getInstance();
         int stageIndex = SlimeContestHandler.getStageIndex();
         // The levels value reads the score at the current stage index; the players value shows
         // that index over 7.
         this.levelsValue = LabelFactory.createLayer(androidx.appcompat.view.a_2.l(builder, handler.scores[stageIndex], "/100"), MatchGame.getStringRaw("slime_contest_popup_value"), GameConstants.brownColor, "PopupAbs");
         SlimeContestHandler.getInstance();
         this.playersValue = LabelFactory.createLayer(SlimeContestHandler.getStageIndex() + "/7", MatchGame.getStringRaw("slime_contest_popup_value"), GameConstants.brownColor, "PopupAbs");
         PopupWidget timerWidget = new PopupWidget(2);
         Actor timerBack = new NinePatchActor(Assets.getAtlas("slime_quest_main_atlas").createPatch("blue_timer"), 140.0F, 0.0F);
         // The countdown runs off the handler's timer and is centred on a 140-wide blue back.
         Actor countdown = new CountdownLabel(SlimeContestHandler.getInstance().timer, "slime_contest_popup_timer", GameConstants.creamColor, "PopupAbs", new ActionRunnable(this, 0));
         countdown.setPosition(timerBack.getWidth() / 2.0F, timerBack.getHeight() / 2.0F, 1);
         timerWidget.addActor(timerBack);
         timerWidget.addActor(countdown);
         timerWidget.setSize(timerBack.getWidth(), timerBack.getHeight());
         this.timerGroup = timerWidget;
         this.crossIcon = new AtlasImage(Assets.getAtlas("slime_quest_main_atlas"), "cross_icon");
         this.infoIcon = new AtlasImage(Assets.getAtlas("slime_quest_main_atlas"), "info_icon");
         ActorUtils.setClickAction(this.crossIcon, new ActionTask(2));
         ActorUtils.setClickAction(this.infoIcon, new ActionTask(3));
         // In the "ru" locale the description and both boxes move up by the same 5, so they stay
         // aligned with each other.
         boolean russian = Localization.instance.gameLocale.equals("ru");
         float width = 480 - 40.0F;
         this.timerGroup.setX(width / 2.0F, 1);
         // Coordinates run upward from the goal bar, which is rescaled to 0.55 and bottom-anchored
         // at y 6. The title's top sits 10 below the bar's top.
         this.goalBar.setPosition(width / 2.0F, 6.0F, 4);
         this.titleLabel.setPosition(width / 2.0F, this.goalBar.getTop() - 10.0F, 2);
         // The cross is right-aligned to the full width and the info icon left-aligned at 0, both
         // centred 10 below the title's middle.
         this.crossIcon.setPosition(width, this.titleLabel.getY(1) - 10.0F, 16);
         this.infoIcon.setPosition(0.0F, this.titleLabel.getY(1) - 10.0F, 8);
         this.descriptionLabel.setPosition(width / 2.0F, this.titleLabel.getY() - 30.0F + (float)(russian ? 5 : 0), 2);
         this.failedLabel.setPosition(width / 2.0F, this.titleLabel.getY() - 40.0F, 2);
         // playersBox's top-right corner (align 18) sits 8 left of centre and levelsBox's top-left
         // corner (align 10) 8 right of centre, leaving a 16 px gap. Each box gets a label
         // bottom-anchored on its centre and a value top-anchored 2 above it. The left box carries
         // levelsLabel and playersValue; the right box carries playersLabel and levelsValue.
         this.playersBox.setPosition(width / 2.0F - 8.0F, this.descriptionLabel.getY() - 10.0F + (float)(russian ? 5 : 0), 18);
         this.levelsLabel.setPosition(this.playersBox.getX(1), this.playersBox.getY(1), 4);
         this.playersValue.setPosition(this.playersBox.getX(1), this.playersBox.getY(1) + 2.0F, 2);
         this.levelsBox.setPosition(width / 2.0F + 8.0F, this.descriptionLabel.getY() - 10.0F + (float)(russian ? 5 : 0), 10);
         this.playersLabel.setPosition(this.levelsBox.getX(1), this.levelsBox.getY(1), 4);
         this.levelsValue.setPosition(this.levelsBox.getX(1), this.levelsBox.getY(1) + 2.0F, 2);
         this.contentGroup.addActor(this.timerGroup);
         this.contentGroup.addActor(this.descriptionLabel);
         this.contentGroup.addActor(this.playersBox);
         this.contentGroup.addActor(this.levelsLabel);
         this.contentGroup.addActor(this.playersValue);
         this.contentGroup.addActor(this.levelsBox);
         this.contentGroup.addActor(this.playersLabel);
         this.contentGroup.addActor(this.levelsValue);
         this.failedGroup.addActor(this.failedLabel);
         // Hidden by default; buildContent swaps it with contentGroup when the contest is over.
         this.failedGroup.setVisible(false);
         this.addActor(this.goalBar);
         this.addActor(this.titleLabel);
         this.addActor(this.contentGroup);
         this.addActor(this.failedGroup);
         this.addActor(this.crossIcon);
         this.addActor(this.infoIcon);
         this.setSize(width, this.goalBar.getTop());
         this.contentGroup.setSize(width, this.goalBar.getTop());
         this.failedGroup.setSize(width, this.goalBar.getTop());
      }
   }
}
