/*
 * Builds the marathon contest popup, choosing violet "hyper" or blue "lightning" artwork from the
 * contest variant (0 picks hyper, any other value lightning). buildContent makes a title ribbon
 * with a close button, a looping Spine board animation, an info button, a countdown timer and a
 * rewards standings table. It then stacks them from the top down: the title is placed first, the
 * skeleton is placed from a named bone's offset relative to the title, and the timer and table
 * hang below the skeleton's origin. The close button dismisses the popup, and the countdown label
 * is given an action that removes it through the popup manager.
 */
package app.marathon;

import app.animation.AssetBundle;
import app.assets2.MarathonImagesAsset;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.utils.SkeletonActor;
import app.bonus.IconListGroup;
import app.bonus.CountdownLabel;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.widgets.NinePatchActor;
import app.popup.FadingPopup;
import app.screen.LevelScreen2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.PopupWidget;
import java.util.ArrayList;
import marathon.MarathonHandler;

public final class MarathonPopup extends FadingPopup {
   public static final int BASE_STATE = 0;
   /**
    * Set from the contest in buildContent; RewardsPanelStyle applies the same rule (0 hyper,
    * otherwise lightning) on its own.
    */
   public int variant;

   @Override
   public final TextureRegion getBackgroundRegion() {
      return Assets.getAtlas("marathon_atlas").findRegion("marathon_background");
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
      // Draws the "PopupAbs" label group after the popup body. The title, timer and table labels
      // are all created with that name, so they are drawn over the body.
      ShaderLabel.drawGroup(batch, "PopupAbs");
   }

   @Override
   public final void onCloseStart() {
      super.onCloseStart();
      // Exact class comparison: a subclass of LevelScreen2 does not queue the reset action.
      if(MatchGame.getCurrentScreen().getClass() == LevelScreen2.class) {
         app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
      }

   }

   @Override
   public final void buildContent(Group content) {
      super.buildContent(content);
      this.variant = MarathonHandler.contest.variant;
      PopupWidget titleGroup = new PopupWidget(2);
      Actor ribbon = new AtlasImage(Assets.getAtlas("marathon_atlas"), this.variant == 0?"hyper_big_violet_ribbon":"lightning_big_blue_ribbon");
      Actor closeBtn = new AtlasImage(Assets.getAtlas("marathon_atlas"), "exit_btn");
      ActorUtils.setClickAction(closeBtn, new PopupClickAction(this, 0));
      Actor title = LabelFactory.createLocalizedLayer(this.variant == 0?"hyper_marathon_popup_title":"lightning_marathon_popup_title", GameConstants.creamColor, "PopupAbs");
      // Right-aligns the button (align 16) 4 units inside a 480-wide span centred on the ribbon;
      // for a 560-wide ribbon the right edge lands at 480 + 40 - 4 = 516.
      closeBtn.setPosition(480.0F + (ribbon.getWidth() - 480.0F) / 2.0F - 4.0F, 88.0F, 16);
      title.setPosition(ribbon.getWidth() / 2.0F, 88.0F, 1);
      titleGroup.addActor(ribbon);
      titleGroup.addActor(closeBtn);
      titleGroup.addActor(title);
      titleGroup.setSize(ribbon.getWidth(), ribbon.getHeight());
      AssetBundle assetBundle = MarathonImagesAsset.getInstance();
      Skeleton boardModel = new Skeleton(assetBundle.modelData);
      AnimationState boardController = new AnimationState(assetBundle.controllerData);
      SkeletonActor actor2 = new SkeletonActor();
      actor2.setRenderer(MatchGame.instance.uiStage);
      actor2.setSkeleton(boardModel);
      actor2.setAnimationState(boardController);
      boardController.setAnimation(0, this.variant == 0?"hyper_marathon_wide":"lightning_marathon_wide", true);
      String ribbonName = this.variant == 0?"hyper_wide_tr":"lightning_wide_tr";
      // Find the bone that anchors the header layout.
      Array bones = boardModel.getBones();
      // The loop keeps the first bone whose data name equals ribbonName; that bone's offsets
      // position the skeleton, the info button and, through the skeleton, everything below.
      Bone bone;
      int i = 0;
      while(true) {
         if(i >= bones.size) {
            bone = null;
            break;
         }

         if(((Bone)bones.get(i)).getData().getName().equals(ribbonName)) {
            bone = (Bone)bones.get(i);
            break;
         }

         i++;
      }

      Actor infoBtn = new AtlasImage(Assets.getAtlas("marathon_atlas"), "info_btn");
      ActorUtils.setClickAction(infoBtn, new ActionTask(27));
      PopupWidget timerGroup = new PopupWidget(2);
      NinePatchActor timerBg = new NinePatchActor(Assets.getAtlas("marathon_atlas").createPatch("hyper_timer"), 140.0F, 0.0F);
      Actor timerLabel = new CountdownLabel(MarathonHandler.contest.resetTimer, "marathon_table_popup_timer", GameConstants.creamColor, "PopupAbs", new PopupClickAction(this, 1));
      // Centres the label 12 units right of the background's centre; for a 140-wide background
      // that is (140 + 24) / 2 = 82.
      timerLabel.setPosition((timerBg.getWidth() + 24.0F) / 2.0F, timerBg.getHeight() / 2.0F, 1);
      timerGroup.addActor(timerBg);
      timerGroup.addActor(timerLabel);
      timerGroup.setSize(timerBg.getWidth(), timerBg.getHeight());
      ArrayList<ContestEntry> rankings = MarathonHandler.contest.entries;
      Actor rewardsTable = new MarathonRewardsPanel(rankings);
      float contentCx = content.getWidth() / 2.0F;
      // Top-aligned (align 2) 10 units below the content height minus the bottom inset.
      titleGroup.setPosition(contentCx, content.getHeight() - ScreenMetrics.getBottomInset() - 10.0F, 2);
      // Moves the skeleton so the anchor bone ends up 35 units above the title group's bottom
      // edge. The x value subtracts half the bone's x offset from the content centre.
      actor2.setPosition(contentCx - bone.getX() / 2.0F, titleGroup.getY() + 35.0F - bone.getY());
      // Top-left aligned, 15 units right of the skeleton origin and 15 units below the anchor
      // bone's height.
      infoBtn.setPosition(actor2.getX() + 15.0F, actor2.getY() + bone.getY() - 15.0F, 10);
      // Centred on the skeleton's origin height; after this, getY() returns the timer's bottom
      // edge, which the table placement reads.
      timerGroup.setPosition(contentCx, actor2.getY(), 1);
      // The table's top sits 5 units under the timer's bottom edge.
      rewardsTable.setPosition(contentCx, timerGroup.getY() - 5.0F, 2);
      // Add order sets draw order, so actors added later draw over earlier ones.
      content.addActor(titleGroup);
      content.addActor(actor2);
      content.addActor(infoBtn);
      content.addActor(timerGroup);
      content.addActor(rewardsTable);
   }
}
