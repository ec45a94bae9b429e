/*
 * Group that holds a single play button image. A click on the button runs DeferredAction3 with
 * code 5 on this panel.
 */
package app.victory;

import app.game.ui.ClickableAtlasImage;
import app.popup.DeferredAction3;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.Hideable;

public final class PlayButtonPanel extends BaseGroup implements Hideable {
   public static final int buttonId;

   public PlayButtonPanel(UnifiedTextureAtlas atlas) {
      this.setTransform(false);
      DeferredAction3 action = new DeferredAction3(this, 5);
      Actor button = new ClickableAtlasImage(atlas, "play_btn", action);
      this.addActor(button);
      // The panel takes the button's size, so VictoryScreen can centre it by its width and place
      // the leaderboard popup from its top.
      this.setSize(button.getWidth(), button.getHeight());
   }

   @Override
   public final void hide() {
      int level = MatchGame.getGameData().currentLevel;
   }

   @Override
   public final void reset() {
      this.hide();
   }

   static {
      buttonId = 0;
   }
}
