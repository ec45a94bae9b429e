/*
 * Non-touchable title block: a goal image with a label over its top edge showing the localized
 * victory title for the current level. The constructor builds both parts and then calls reset().
 * reset() sets the text for whatever level is current, re-packs the label and places it against
 * the image top.
 */
package app.victory;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.Hideable;

public final class VictoryPopup extends BaseGroup implements Hideable {
   public AtlasImage goalImage;
   public TransformableLabel titleLabel;

   public VictoryPopup() {
      this.setTransform(false);
      Touchable disabled = Touchable.disabled;
      this.setTouchable(disabled);
      int level = MatchGame.getGameData().currentLevel;
      this.goalImage = new AtlasImage(Assets.atlas, "goal");
      // The text set here is used only to measure the label for horizontal centring; reset() sets
      // the text again.
      this.titleLabel = LabelFactory.labelWithFontKey(MatchGame.formatString("victory_popup_title", Integer.valueOf(level)), MatchGame.getStringRaw("button_standard_font"));
      this.titleLabel.setX(this.goalImage.getWidth() / 2.0F - this.titleLabel.getWidth() / 2.0F);
      this.titleLabel.setTouchable(disabled);
      this.addActor(this.goalImage);
      this.addActor(this.titleLabel);
      // The height ends at the image top, so the part of the title above it lies outside the
      // group's bounds. VictoryScreen places the group by this height.
      this.setSize(this.goalImage.getWidth(), this.goalImage.getTop());
      this.reset();
   }

   @Override
   public final void hide() {
   }

   @Override
   public final void reset() {
      super.reset();
      int level = MatchGame.getGameData().currentLevel;
      this.titleLabel.setText(MatchGame.formatString("victory_popup_title", Integer.valueOf(level)));
      this.titleLabel.pack();
      // Centred half its height below the image top, raised 18 units, the label's top edge stands
      // 18 units above the image top, as LeaderboardPopup places its header. For the "ru" locale
      // it drops a further 5.
      this.titleLabel.setY(this.goalImage.getTop() - this.titleLabel.getHeight() / 2.0F + 18.0F, 1);
      if(Localization.instance.gameLocale.equals("ru")) {
         this.titleLabel.moveBy(0.0F, -5.0F);
      }

   }
}
