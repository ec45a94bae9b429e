/*
 * Builds the slime contest end screen. A column is stacked bottom-up: a row of the other
 * contestants' avatars, a share line, the player's framed avatar, a coin ribbon with the
 * per-player coin amount, a "you" label, the grand-prize art and a congratulations banner, all
 * centred on the banner's width. The column is centred vertically in the space above a continue
 * label, and a tap on the screen-sized content runs ActionRunnable step 1. Closing claims the
 * contest reward through SlimeContestHandler and, on a LevelScreen2, queues an
 * IconListGroup.ResetAction.
 */
package app.slime;

import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest.SlimeContestHandler;
import app.effect.StringConcat;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.popup.TaskPopup;
import app.screen.LevelScreen2;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import game.ui.widgets.PopupWidget;
import app.effects5.RunOnClick;

public final class ContestEndPopup extends TaskPopup {
   public ContestEndPopup() {
      super("slime_start_popup_title", 5, 5);
   }

   @Override
   public final void buildContent(Group group) {
      UnifiedTextureAtlas atlas = Assets.getAtlas("slime_quest_main_atlas");
      AtlasImage congratulations = new AtlasImage(atlas, "congratulations_win");
      AtlasImage grandPrize = new AtlasImage(atlas, "grand_prize_big");
      AtlasImage coinRibbon = new AtlasImage(atlas, "coin_ribbon_win");
      AtlasImage avatarFrame = new AtlasImage(atlas, "avatar_frame_you_big");
      Image avatar = new Image(Assets.avatarsAtlas.findRegion(UserContestant.getUserAvatarPicRegion()));
      avatar.setSize(54.0F, 54.0F);
      ShaderLabel youLabel = LabelFactory.createLocalizedLayer("slime_end_popup_you", GameConstants.creamColor, "PopupAbs");
      // scores[7] - 1 is the count of other contestants, the same count StageAvatarRow draws, and
      // it fills the share string's format argument.
      ShaderLabel shareLabel = LabelFactory.createLayer(MatchGame.formatString("slime_end_popup_share", SlimeContestHandler.getInstance().scores[7] - 1), MatchGame.getStringRaw("slime_end_popup_share"), GameConstants.creamColor, "PopupAbs");
      ShaderLabel continueLabel = LabelFactory.createLocalizedLayer("slime_end_popup_continue", GameConstants.creamColor, "PopupAbs");
      continueLabel.setAlignment(1);
      // Integer division splits 1000 coins among scores[7] contestants and drops the remainder: 4
      // gives "250", 3 gives "333".
      ShaderLabel coinsLabel = LabelFactory.createLayer("" + 1000 / SlimeContestHandler.getInstance().scores[7], MatchGame.getStringRaw("slime_end_popup_coins"), GameConstants.creamColor, "PopupAbs");
      StageAvatarRow avatarRow = new StageAvatarRow();
      PopupWidget column = new PopupWidget(2);
      // From here the layout runs bottom-up in y. Each actor is anchored by its bottom edge (align
      // 4) a fixed gap above the top of the actor placed before it, so every line needs the
      // previous actor's final position, and reordering the lines breaks the stack.
      avatarRow.setX(congratulations.getWidth() / 2.0F, 1);
      shareLabel.setPosition(congratulations.getWidth() / 2.0F, avatarRow.getTop() + 6.0F, 4);
      avatarFrame.setPosition(congratulations.getWidth() / 2.0F, shareLabel.getTop() + 14.0F, 4);
      // Centred (align 1) on the frame's centre so the avatar sits inside the frame.
      avatar.setPosition(congratulations.getWidth() / 2.0F, avatarFrame.getY(1), 1);
      coinRibbon.setPosition(congratulations.getWidth() / 2.0F, avatarFrame.getTop() + 10.0F, 4);
      coinsLabel.setPosition(congratulations.getWidth() / 2.0F, coinRibbon.getY() + 2.0F, 4);
      youLabel.setPosition(congratulations.getWidth() / 2.0F, coinRibbon.getTop() + 6.0F, 4);
      grandPrize.setPosition(congratulations.getWidth() / 2.0F, youLabel.getTop() + 14.0F, 4);
      // The banner caps the stack, and its top becomes the column height on the next line.
      congratulations.setY(grandPrize.getTop() + 30.0F);
      column.setSize(congratulations.getWidth(), congratulations.getTop());
      column.addActor(avatarRow);
      column.addActor(shareLabel);
      // The avatar is added before its frame so the frame draws over it.
      column.addActor(avatar);
      column.addActor(avatarFrame);
      column.addActor(coinRibbon);
      column.addActor(coinsLabel);
      column.addActor(youLabel);
      column.addActor(grandPrize);
      column.addActor(congratulations);
      float labelBottom = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
      float centerX = 480 / 2.0F;
      // The continue label's bottom sits 20 above the top inset less the asset offset; the column
      // placement uses the label's resulting top.
      continueLabel.setPosition(480 / 2.0F, labelBottom + 20.0F, 4);
      // Centres the column in the space left above the continue label.
      float columnY = (Assets.getOffsetY() + 800 - continueLabel.getTop() - column.getHeight()) / 2.0F + continueLabel.getTop();
      this.content.addActor(continueLabel);
      // columnY puts the column's bottom halfway through the free band between the label's top and
      // 800 plus the offset. With offset 0, label top 60 and column height 500, the result is (800
      // - 60 - 500) / 2 + 60 = 180.
      column.setPosition(centerX, columnY, 4);
      this.content.addActor(column);
      this.content.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
      this.content.setOrigin(1);
      // The listener sits on content sized to the whole screen, so a tap anywhere on it fires.
      this.content.addListener(new RunOnClick(new ActionRunnable(this, 1)));
   }

   @Override
   public final void onCloseStart() {
      // The reward is claimed as soon as closing begins. The reset action is queued only when the
      // current screen's class is exactly LevelScreen2, because the == comparison of classes
      // excludes subclasses.
      SlimeContestHandler.getInstance().claimReward();
      if (MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
         app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
      }

   }

   /**
    * Draws a row of small framed avatars for the other contestants: at most 5, placed 6 px apart,
    * then a "+N" label for the rest. Avatars and frames go into two separate groups, with avatars
    * added first so each frame draws over its avatar. Example: scores[7] = 9 gives 8 others, five
    * frames and the label "+3".
    */
   public static final class StageAvatarRow extends PopupWidget {
      public StageAvatarRow() {
         super(2);
         int others = SlimeContestHandler.getInstance().scores[7] - 1;
         UnifiedTextureAtlas atlas = Assets.getAtlas("slime_quest_main_atlas");
         PopupWidget frames = new PopupWidget(2);
         PopupWidget avatars = new PopupWidget(2);
         float height = 0.0F;
         int index = 0;

         float right;
         // right starts at -6 so the first frame, placed at right + 6, lands at x = 0; after that
         // it tracks the last frame's right edge.
         for(right = -6.0F; index < others && index < 5; ++index) {
            AtlasImage frame = new AtlasImage(atlas, "avatar_frame_player_small");
            Image avatar = new Image(Assets.avatarsAtlas.findRegion(index < 9 ? SlimeContestHandler.getInstance().contestantRegions[7][index] : null));
            avatar.setSize(32.0F, 32.0F);
            frame.setPosition(right + 6.0F, 0.0F);
            avatar.setPosition(frame.getX(1), frame.getY(1), 1);
            avatars.addActor(avatar);
            frames.addActor(frame);
            right = frame.getRight();
            height = frame.getHeight();
         }

         avatars.setSize(right, height);
         frames.setSize(right, height);
         this.addActor(avatars);
         this.addActor(frames);
         // Contestants past the fifth are summed up in a label left-anchored (align 8) 6 px after
         // the last frame and centred on the row's height. The row then widens to the label's
         // right edge.
         if (others > 5) {
            ShaderLabel moreLabel = LabelFactory.createLayer(StringConcat.newBuilder("+").append(others - 5).toString(), MatchGame.getStringRaw("slime_end_popup_other_count"), GameConstants.paleYellowColor, "PopupAbs");
            moreLabel.setPosition(right + 6.0F, height / 2.0F, 8);
            this.addActor(moreLabel);
            right = moreLabel.getRight();
         }

         this.setSize(right, height);
      }
   }
}
