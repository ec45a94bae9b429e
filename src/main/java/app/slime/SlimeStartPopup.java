/*
 * Builds the slime contest start popup as a stack rising from the bottom of root. The stack holds
 * a start button, a centred description, a countdown to the event queue's last day, and a
 * background picture on top. Opening and closing report funnel events, and closing reports a skip
 * only while contestShown is false.
 */
package app.slime;

import app.bonus.CountdownLabel;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.events.EventManager;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.popup.TaskPopup;
import app.popups.ActionTask;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Align;
import com.velnedex.vanEvents.FunnelEvent;
import app.widgets.NinePatchActor;

public final class SlimeStartPopup extends TaskPopup
{
   public static final int TYPE;
   public UnifiedTextureAtlas atlas;
   public AtlasImage background2;
   /**
    * Read by onCloseStart to decide whether closing counts as skipping the contest.
    */
   public boolean contestShown;

   static
   {
      TYPE = 0;
   }

   public SlimeStartPopup()
   {
      super("slime_start_popup_title", 5, 5);
      contestShown = false;
   }

   @Override
   public final void onOpenFinished()
   {
      FunnelEvent.funnelScreenShown("slime_contest");
   }

   @Override
   public final void onCloseStart()
   {
      if(!contestShown)
         FunnelEvent.funnelSkipped("slime_contest");

   }

   @Override
   public final void buildContent(Group root)
   {
      super.buildContent(root);

      atlas = Assets.getAtlas("slime_quest_main_atlas");

      Actor btnText = LabelFactory.createLocalizedLayer("slime_start_popup_btn", GameConstants.creamColor, "PopupAbs");

      NinePatch patch = atlas.createPatch("action_button");
      // The button background is the label's width plus 40 on each side, and the whole group is
      // the click target.
      Actor actionBg = new NinePatchActor(patch, btnText.getWidth() + 80, 0);
      ScalableNonTransformableGroup action = new ScalableNonTransformableGroup();
      action.addActor(actionBg);
      action.addActor(btnText);

      // Russian text is nudged 2 units lower, on top of the general 2-unit drop below centre.
      float yOffset = Localization.instance.gameLocale.equals("ru") ? -2 : 0;

      btnText.setPosition(actionBg.getWidth() / 2, actionBg.getHeight() / 2 - 2 + yOffset, Align.center);
      action.setSize(actionBg.getWidth(), actionBg.getHeight());

      ActorUtils.setClickAction(action, new ActionRunnable(this, 2));

      NinePatch patch1 = atlas.createPatch("hyper_timer");
      // The timer plate has a fixed width of 140, whatever the countdown text.
      Actor timerBg = new NinePatchActor(patch1, 280 / 2, 0);

      Actor timerText = new CountdownLabel(EventManager.getInstance().eventQueue.lastDay, "slime_start_popup_timer", GameConstants.creamColor,
            "PopupAbs", new ActionTask(4));
      ScalableNonTransformableGroup count = new ScalableNonTransformableGroup();
      count.addActor(timerBg);
      count.addActor(timerText);

      float yOffset2 = Localization.instance.gameLocale.equals("ru") ? 4 : 0;
      timerText.setPosition(timerBg.getWidth() / 2, timerBg.getHeight() / 2 + yOffset2, Align.center);
      count.setSize(timerBg.getWidth(), timerBg.getHeight());

      ShaderLabel descr = LabelFactory.createLocalizedLayer("slime_start_popup_description", GameConstants.brownColor, "PopupAbs");
      descr.setAlignment(Align.center);

      background2 = new AtlasImage(atlas, "Slime quest_BG_ popup_");

      float midX = root.getWidth() / 2;

      // Layout runs bottom-up from y = 0: the button, then the description 30 above it, the timer
      // 2 above that, and the background picture resting on the timer's top edge.
      action.setPosition(midX, 0, Align.bottom);
      descr.setPosition(midX, action.getTop() + 30, Align.bottom);
      count.setPosition(midX, descr.getTop() + 2, Align.bottom);
      background2.setPosition(midX, count.getTop(), Align.bottom);

      root.addActor(action);
      root.addActor(descr);
      root.addActor(background2);
      // The timer group is added last so it draws over everything added before it.
      root.addActor(count);


   }
}
