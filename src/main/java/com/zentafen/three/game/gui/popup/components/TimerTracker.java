/*
 * Keeps the booster countdown placed each frame: it packs the label, recentres it on the timer
 * image shifted by TIMER_X_OFFSET, and, if its right end runs past the unlimited badge's left
 * edge, moves it left to end 1 unit before the badge.
 */
package com.zentafen.three.game.gui.popup.components;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.bonus.CountdownLabel2;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;

public final class TimerTracker extends Actor {
   public final CountdownLabel2 countdown;
   public final AtlasImage timerImg;
   public final AtlasImage unlimImg;

   public TimerTracker(CountdownLabel2 countdown, AtlasImage timerImg, AtlasImage unlimImg) {
      this.countdown = countdown;
      this.timerImg = timerImg;
      this.unlimImg = unlimImg;
   }

   // Keeps the countdown centred on the timer image but left of the unlimited counter.
   @Override
   public final void act(float delta) {
      super.act(delta);
      ShaderLabel label = this.countdown.label;
      label.pack();
      this.countdown.setX(this.timerImg.getX(1) + BoostItemComp.TIMER_X_OFFSET, 1);
      float x = this.countdown.getX();
      float width = label.getWidth();
      // Example: x 40, width 30 and badge at 65 give an overlap of 5, so x becomes 34 and the
      // label ends at 64.
      if (x + width > this.unlimImg.getX()) {
         CountdownLabel2 label2 = this.countdown;
         label2.setX(label2.getX() - (x + width - this.unlimImg.getX()) - 1.0F);
      }

   }
}
