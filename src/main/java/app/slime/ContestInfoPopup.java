/*
 * Shows the slime contest rules popup. It is built from an InfoPopup whose text keys, colours and
 * gaps come from ContestInfoStyle, plus a header with a title and close icon, with a description
 * line placed under the base content. open scales the content from 0.6 to 1 and runs PopupStep 3,
 * 4 and 5; tryClose shrinks or hides it and, after a delay, runs PopupStep 0, 1 and 2 before
 * removing the popup. Every duration is divided by GameSpeed's speedRoot, so at a speedRoot of 2
 * the 0.35 s open scale lasts 0.175 s. The pendingId taken from the game screen on open goes back
 * to GameScreen.applyMoves through the step that PopupStep 1 schedules.
 */
package app.slime;

import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.marathon.CloseAction;
import app.popup.InfoPopup;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import game.ui.widgets.PopupWidget;
import popups.PopupManager;
import app.effects5.ShaderLabel;

public final class ContestInfoPopup extends InfoPopup {
   public ContestInfoPopup() {
      super(new ContestInfoPopup.ContestInfoStyle());
   }

   @Override
   public final Group buildContent2() {
      Group baseContent = super.buildContent2();
      Group group = new Group();
      ShaderLabel description = LabelFactory.createLocalizedLayer("slime_info_popup_description", GameConstants.creamColor, "PopupAbs");
      // The width is the wider of the two parts so both can be centred on one axis. The base
      // content's bottom sits 30 above the description's top, and the group's height ends at the
      // base content's top.
      float width = Math.max(description.getWidth(), baseContent.getWidth());
      description.setX(width / 2.0F, 1);
      description.setAlignment(1);
      baseContent.setPosition(width / 2.0F, description.getTop() + 30.0F, 4);
      group.addActor(description);
      group.addActor(baseContent);
      group.setSize(width, baseContent.getTop());
      return group;
   }

   @Override
   public final boolean tryClose() {
      this.setTouchable(Touchable.disabled);
      this.closing = true;
      this.shown = false;
      int soundId = this.soundId;
      // A non-zero soundId is the token taken from RateLimiter in open, and it is handed back
      // here.
      if (soundId != 0) {
         RateLimiter.addTokens(soundId);
      }

      // Only when this is the sole popup does the content shrink to 0.7 and fade; with other
      // popups stacked it uses the quick hide2 fade instead.
      if (PopupManager.getInstance().size() <= 1) {
         this.content.addAction(Actions.parallel(Actions.scaleTo(0.7F, 0.7F, 0.4F / GameSpeed.getInstance().speedRoot, Interpolation.swingIn), Actions.fadeOut(0.4F / GameSpeed.getInstance().speedRoot)));
      } else {
         PopupManager.getInstance().getLastPopup();
         PopupManager.getInstance().getSecondPopup();
         this.hide2();
      }

      this.onCloseStart();
      // The scaled 0.5 delay is longer than the 0.4 close animation, so steps 0-2 and the removal
      // run after the animation ends.
      this.addAction(Actions.sequence(Actions.delay(0.5F / GameSpeed.getInstance().speedRoot), Actions.run(new PopupStep(this, 0)), Actions.run(new PopupStep(this, 1)), Actions.run(new PopupStep(this, 2)), Actions.removeActor()));
      return true;
   }

   @Override
   public final void show2() {
      this.shown = true;
      // Restarts from scale 0.6, with a short 0.15 fade-in running alongside the longer swing-out
      // scale.
      this.content.setScale(0.6F);
      this.content.addAction(Actions.parallel(Actions.scaleTo(1.0F, 1.0F, 0.35F / GameSpeed.getInstance().speedRoot, Interpolation.swingOut), Actions.fadeIn(0.15F / GameSpeed.getInstance().speedRoot)));
   }

   @Override
   public final void hide2() {
      this.shown = false;
      this.content.addAction(Actions.fadeOut(0.05F / GameSpeed.getInstance().speedRoot));
   }

   @Override
   public final void open() {
      this.setTouchable(Touchable.enabled);
      // The origin is set to the centre (align 1) so the scale animation grows from the middle.
      this.content.setOrigin(1);
      this.shown = true;
      this.soundId = RateLimiter.nextToken();
      this.content.setScale(0.6F);
      this.setVisible(true);
      this.opening = true;
      GameScreen screen = GameScreen.instance;
      if (screen != null) {
         // The value taken from the screen is held in pendingId until the close sequence passes it
         // back.
         this.pendingId = screen.takeScore();
      }

      PopupManager.getInstance().size();
      this.content.addAction(Actions.sequence(Actions.run(new PopupStep(this, 3)), Actions.scaleTo(1.0F, 1.0F, 0.35F / GameSpeed.getInstance().speedRoot, Interpolation.swingOut), Actions.run(new PopupStep(this, 4)), Actions.run(new PopupStep(this, 5))));
   }

   @Override
   public final TextureRegion getBackgroundRegion() {
      return null;
   }

   @Override
   public final void onOpenFinished() {
   }

   /**
    * Supplies the InfoPopup text keys, a cream colour for the title and first two lines, and gaps
    * of 200 horizontally and 20 vertically.
    */
   public static final class ContestInfoStyle extends InfoPopup.PopupConfig {
      public ContestInfoStyle() {
         this.atlas = Assets.getAtlas("slime_quest_main_atlas");
         this.subtitleText = "avatars_pile_explanation";
         this.secondLineText = "gems_explanation";
         this.firstLineKey = "grand_prize_explanation";
         this.secondLineKey = "hyper_arrow_pointer";
         this.firstLineText = "slime_info_popup_levels";
         this.thirdLineText = "slime_info_popup_prize";
         this.titleText = "slime_info_popup_start";
         Color cream = GameConstants.creamColor;
         this.secondLineColor = cream;
         this.firstLineColor = cream;
         this.titleColor = cream;
         this.gapX = 200.0F;
         this.gapY = 20.0F;
      }

      @Override
      public final PopupWidget createContent(InfoPopup popup) {
         PopupWidget header = new PopupWidget(2);
         ShaderLabel title = LabelFactory.createLocalizedLayer("slime_info_popup_title", GameConstants.creamColor, "PopupAbs");
         Actor closeIcon = new AtlasImage(this.atlas, "cross_icon");
         ActorUtils.setClickAction(closeIcon, new CloseAction(popup, 3));
         title.setX((float)Assets.getScreenWidth() / 2.0F, 1);
         // The close icon is right-aligned (align 16) 10 px inside the screen edge and centred
         // vertically on the title; tapping it runs CloseAction with code 3 on the given popup.
         closeIcon.setPosition((float)Assets.getScreenWidth() - 10.0F, title.getY(1), 16);
         header.addActor(title);
         header.addActor(closeIcon);
         header.setSize((float)Assets.getScreenWidth(), title.getHeight());
         return header;
      }
   }
}
