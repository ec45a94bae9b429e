/*
 * A group whose mode, fixed at construction, changes how it acts and draws. The no-argument
 * constructor builds a turquoise ribbon with a localized title and always uses mode 0. The int
 * constructor adds no children. Mode 1 pauses actions while any popup is open, and mode 2 draws
 * the children through the game's PolygonSpriteBatch instead of the given batch.
 */
package app.shop2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ModeGroup extends Group {
   public final int mode;

   public ModeGroup() {
      super();
      mode = 0;
      Actor bg = new app.game.ui.AtlasImage("champions_league_atlas", "ribbon_turquoise");

      Actor wt = app.input.LabelFactory.localizedLabel("race_win_popup_title");
      wt.setOrigin(Align.center);
      // The title's bottom centre sits 44 units above the ribbon's bottom, centred horizontally on
      // the ribbon.
      wt.setPosition(bg.getWidth() / 2f, 44f, Align.bottom);
      addActor(bg);
      addActor(wt);

      setSize(bg.getWidth(), bg.getTop());
      setOrigin(Align.center);
   }

   public ModeGroup(final int mode) {
      super();
      this.mode = mode;
   }

   @Override
   public void act(final float delta) {
      switch (mode) {
         case 1:
            // Children's actions only advance while PopupManager reports that no popup is open.
            if (popups.PopupManager.getInstance().isEmpty()) {
               super.act(delta);
            }
            break;
         default:
            super.act(delta);
            break;
      }
   }

   @Override
   public void draw(final Batch batch, final float parentAlpha) {
      switch (mode) {
         default:
            super.draw(batch, parentAlpha);
            break;
         case 2:
            // The caller's batch has to end before the polygon batch begins, and it is restarted
            // afterwards so that siblings drawn later still find it active. The polygon batch
            // copies its projection and takes this group's transform.
            batch.end();

            com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch polygonSpriteBatch = com.zentafen.three.game.MatchGame.instance.polygonBatch;
            polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonSpriteBatch.setTransformMatrix(computeTransform());
            polygonSpriteBatch.begin();
            drawChildren(polygonSpriteBatch, parentAlpha);
            polygonSpriteBatch.end();

            batch.begin();
            break;
      }
   }
}
