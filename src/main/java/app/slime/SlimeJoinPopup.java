/*
 * Shows a join screen where 25 question-mark avatars, clustered around the player's own avatar,
 * change to contestant icons over 3.5 seconds. Meanwhile a counter under the banner climbs from
 * 1/100 to 100/100. buildContent lays the widgets out in a fixed 480 by 800 area. It also adds an
 * invisible actor whose draw reads AvatarGrid.elapsed each frame and replaces the popup with
 * ContestResultPopup once that reaches 3.5 seconds. The level progress read in buildContent is
 * kept in index and passed to the level screen when the popup is dismissed.
 */
package app.slime;

import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.popup.TaskPopup;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import game.ui.widgets.PopupWidget;
import popups.PopupManager;
import app.contest.SlimeContestHandler;

public final class SlimeJoinPopup extends TaskPopup
{
   /**
    * Level progress captured in buildContent and handed to the level screen by markDismissed, so
    * it stays 0 if dismissal comes before the content is built.
    */
   public int index;

   @Override
   public final void buildContent(Group root)
   {
      UnifiedTextureAtlas atlas = Assets.getAtlas("slime_quest_main_atlas");

      ShaderLabel title = LabelFactory.createLocalizedLayer("slime_info_popup_title", GameConstants.creamColor, "PopupAbs");
      Actor top = new AtlasImage(atlas, "grand_prize_big");
      Actor separator = new AtlasImage(atlas, "slime_quest_banner_start");
      Actor finding = LabelFactory.createLocalizedLayer("slime_join_popup_finding", GameConstants.creamColor, "PopupAbs");
      final ShaderLabel findingCounter = LabelFactory.createLayer("1/100", MatchGame.getStringRaw("slime_join_popup_finding_progress"),
            GameConstants.creamColor, "PopupAbs");
      final AvatarGrid grid = new AvatarGrid();

      index = BaseScreen.current.getProgress();

      // y is the lowest usable height and f is the vertical space left in the 800-high area after
      // the four stacked widgets. The grid sits f/3 above y and three gaps of f/9 separate the
      // widgets, so the title's top lands at offset + 800 - f/3, leaving the last third of the
      // free space above it. With f = 270 the grid bottom is y + 90 and each gap is 30.
      float y = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
      float f = Assets.getOffsetY() + 800 - y - title.getHeight() - top.getHeight() - separator.getHeight() - grid.getHeight();
      float width = 480;
      float midX = width / 2;
      float spacing = f / 9;
      grid.setPosition(midX, f / 3 + y, Align.bottom);
      separator.setPosition(midX, grid.getTop() + spacing, Align.bottom);
      // The finding label rests on the banner's middle line and the counter hangs just below it,
      // both centred at midX.
      finding.setPosition(midX, separator.getY(Align.center), Align.bottom);
      findingCounter.setPosition(midX, separator.getY(Align.center), Align.top);
      top.setPosition(midX, separator.getTop() + spacing, Align.bottom);
      title.setPosition(midX, top.getTop() + spacing, Align.bottom);

      content.addActor(grid);
      content.addActor(separator);
      content.addActor(finding);
      content.addActor(findingCounter);
      content.addActor(top);
      content.addActor(title);
      content.setSize(width, 800);
      content.setOrigin(Align.center);

      // Invisible actor used only as a per-frame hook: its draw runs once per rendered frame and
      // drives the counter from the grid's timer.
      content.addActor(new Actor()
      {
         @Override
         public final void draw(Batch batch, float parentAlpha)
         {
            super.draw(batch, parentAlpha);

            // search progress follows the grid's reveal time
            float progress = Math.min(1, grid.elapsed / 3.5F);

            // Clamped to at least 1 so the counter never shows 0; for example, elapsed 1.75 s
            // gives progress 0.5 and the text 50/100.
            int percent = Math.max(1, (int) (progress * 100));

            findingCounter.setText(percent + "/100");
            // The text width changes with the digits, so the label is repacked and re-anchored
            // each frame to stay centred under the banner.
            findingCounter.pack();
            findingCounter.setPosition(midX, separator.getY(Align.center), Align.top);

            // The grid keeps adding to elapsed until its last icon is revealed, and that reveal
            // needs elapsed of at least 3.5, so this branch is reached once the grid has acted
            // long enough.
            if(progress >= 1)
            {
               PopupManager.getInstance().replaceTop(new ContestResultPopup());
            }
         }
      });
   }

   /**
    * Marks the popup dismissed and applies the progress captured in index; the cast throws
    * ClassCastException if the current screen is not a LevelScreen2.
    */
   @Override
   public final void markDismissed()
   {
      dismissed = true;

      ((LevelScreen2)BaseScreen.current).applyAction(index);
   }

   public SlimeJoinPopup()
   {
      super("slime_start_popup_title", 5, 5);
   }

   /**
    * Hand-placed cluster of 25 avatar frames around the player's large frame; each frame carries a
    * 32 by 32 icon that starts as a question mark and is swapped for a contestant picture in act.
    */
   public static final class AvatarGrid extends PopupWidget
   {
      public AtlasImage[] frames = new AtlasImage[25];
      public Image[] icons = new Image[25];
      public float elapsed;
      public int revealed;

      public AvatarGrid()
      {
         super(2);

         Assets.getAtlas("slime_quest_main_atlas");

         elapsed = 0;
         revealed = 0;
         
         // Frames and icons are created unpositioned; icons are centred on their frames only after
         // the frames have been shifted.
         for(int i = 0; i < frames.length; i++)
         {
            this.frames[i] = new AtlasImage(Assets.uiAtlas, "avatar_frame_player_small");

            icons[i] = new Image(Assets.uiAtlas.findRegion("question_mark"));
            icons[i].setSize(32, 32);
         }

         Actor userFrame = new AtlasImage(Assets.uiAtlas, "avatar_frame_you_big");
         Actor userPic = new Image(Assets.uiAtlas.findRegion(UserContestant.getUserAvatarPicRegion()));
         userPic.setSize(54, 54);

         float y = 3;

         // Each frame is placed relative to the user frame or to frames set earlier, so every line
         // depends on the ones above it and reordering them changes the layout.
         float x = userFrame.getX();
         frames[0].setPosition(x, userFrame.getTop() + y, Align.top);
         frames[1].setPosition(userFrame.getRight(), userFrame.getTop() + y, Align.top);

         x = frames[0].getX();
         frames[2].setPosition(x + 18, frames[0].getTop() + 10, Align.topRight);
         frames[3].setPosition(frames[1].getRight() - 18, frames[0].getTop() + 14, Align.topLeft);

         x = userFrame.getX(Align.center) - 1;
         frames[4].setPosition(x, userFrame.getTop() - 19, Align.bottom);
         frames[5].setPosition(frames[4].getX() + 14, frames[4].getTop() + 10, Align.topRight);
         frames[6].setPosition(frames[4].getRight() - 10, frames[4].getTop() + 10, Align.topLeft);
         frames[7].setPosition(frames[5].getX() + 14, frames[5].getTop() + 6, Align.topRight);
         frames[8].setPosition(frames[6].getRight() - 12, frames[6].getTop() + 7, Align.topLeft);

         frames[9].setPosition(frames[8].getX(Align.center) + 6, frames[8].getY(Align.center), Align.topLeft);
         frames[10].setPosition(frames[7].getX(Align.center) - 6, frames[7].getY(Align.center) + 10, Align.topRight);

         frames[11].setPosition(frames[5].getX(Align.center) - 13, frames[5].getY(Align.center));
         frames[12].setPosition(frames[6].getX(Align.center) + 12, frames[6].getY(Align.center), Align.bottomRight);

         frames[13].setPosition(frames[11].getX(Align.right) - 14, frames[11].getY() + 5);
         frames[14].setPosition(frames[5].getX(), frames[11].getY() + 13);

         frames[15].setPosition(frames[13].getRight() - 6, frames[13].getY() + 10);

         frames[16].setPosition(frames[8].getRight() - 8, frames[8].getTop() - 8, Align.center);
         frames[17].setPosition(frames[7].getX() + 10, frames[7].getTop() - 14);

         frames[18].setPosition(frames[14].getRight() - 8, frames[15].getTop() + 12, Align.topLeft);
         frames[19].setPosition(frames[17].getRight() - 18, frames[17].getY(Align.center));

         frames[20].setPosition(frames[13].getX(Align.center), frames[18].getTop() + 12, Align.topLeft);

         frames[21].setPosition(frames[17].getX() - 7, frames[17].getY() + 16);
         frames[22].setPosition(frames[16].getX(Align.center), frames[16].getY(Align.center), Align.bottomRight);
         frames[23].setPosition(frames[18].getX() - 6, frames[18].getTop() - 14);
         frames[24].setPosition(frames[10].getX() + 10, frames[7].getY(Align.center) - 6);

         // The bounds start at zero so the origin, where the user frame's lower-left corner sits,
         // stays inside the box. Walking from index 24 down adds higher-numbered frames first, so
         // lower-numbered ones draw over them, and each icon is added just before its frame so the
         // frame ring draws over the icon.
         float minX = 0, minY = 0, maxRight = 0, maxTop = 0;
         for(int i = frames.length - 1; i >= 0; i--)
         {
            maxTop = Math.max(maxTop, frames[i].getTop());
            minY = Math.min(minY, frames[i].getY());
            minX = Math.min(minX, frames[i].getX());
            maxRight = Math.max(maxRight, frames[i].getRight());

            addActor(icons[i]);
            addActor(frames[i]);
         }

         // shift everything so the grid starts at the origin
         userFrame.setPosition(userFrame.getX() - minX, userFrame.getY() - minY);
         userPic.setPosition(userFrame.getX(Align.center), userFrame.getY(Align.center), Align.center);

         for(int i = 0; i < frames.length; i++)
         {
            frames[i].setPosition(frames[i].getX() - minX, frames[i].getY() - minY);
            icons[i].setPosition(frames[i].getX(Align.center), frames[i].getY(Align.center), Align.center);
         }

         // Added last so the player's avatar draws over the whole cluster, with its frame over its
         // picture.
         addActor(userPic);
         addActor(userFrame);

         // The size is the shifted bounding box, so Align.bottom placement in the popup refers to
         // the lowest frame.
         setSize(maxRight - minX, maxTop - minY);

      }

      @Override
      public final void act(float delta)
      {
         super.act(delta);

         int old = revealed;

         if(old < icons.length)
         {
            // all icons are revealed evenly over 3.5 seconds
            int reveal = (int) ((elapsed += delta) / (3.5F / icons.length));

            // At most one icon is revealed per call, even when a long frame crosses several 0.14 s
            // steps, so reveals can lag behind elapsed. elapsed keeps growing until the last icon
            // is shown; for example, elapsed 0.3 gives reveal 2.
            if(reveal > old)
            {
               SlimeContestHandler handler = SlimeContestHandler.getInstance();

               // Contestant regions are read row by row in rows of nine: icon 10 uses [1][1] and
               // icon 24 uses [2][6], so the handler's table needs three rows, the third with at
               // least seven entries.
               String region = handler.contestantRegions[revealed / 9][revealed % 9];
               icons[revealed].setDrawable(new TextureRegionDrawable(Assets.uiAtlas.findRegion(region)));
               revealed++;
            }
         }
      }
   }
}
