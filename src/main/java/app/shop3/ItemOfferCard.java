/*
 * Builds the purchase popup for one booster pack. It shows a picture of the pack's first reward, a
 * pair of quantity labels, a centred description and a buy button with the coin price. The
 * constructor passes the translated title and popup type 3 to PopupBase, stores the pack, and then
 * fills the inherited content group. Every position is derived from that group's width and height,
 * so the group must already be sized when buildContent runs. Building also sets a game-data flag
 * and shifts the exit button.
 */
package app.shop3;

import app.bridge.GameConstants;
import app.effect.StringConcat;
import app.effects5.ActorUtils;
import app.effects5.ShaderTextLabel;
import app.input.Assets;
import app.input.LabelFactory;
import app.popup.DeferredAction3;
import app.popup.PopupBase;
import app.shop.BoosterPackCatalog;
import app.game.ui.AtlasImage;
import physics.Physics;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class ItemOfferCard extends PopupBase {

   /**
    * Used below only as a zero offset in the layout arithmetic, never as an index.
    */
   public static final int defaultIndex = 0;
   public BoosterPackCatalog.BoosterPack item;

   public ItemOfferCard(BoosterPackCatalog.BoosterPack item) {
      super(MatchGame.translate(item.titleKey), 3);
      this.item = item;
      // item is assigned before this call because buildContent reads it straight away.
      buildContent(content);
   }

   @Override
   public final void buildContent(Group group) {
      // Calls the no-argument overload first, then adds this card's actors to the given group.
      buildContent();

      // Only the first reward drives the layout: its first element is the id, and its second
      // element, read below, is the quantity shown.
      String id = item.rewards.getFirst().first;
      UnifiedTextureAtlas atlas = Assets.shopAtlas;
      String atlasRegion = null;

      // The id maps to a code and the code maps to an atlas region. An id outside these seven
      // leaves b at -1 and atlasRegion null.
      byte b = -1;
      switch(id) {
         case "HAMMER_ID"->{ b = 0;}
         case "ARROW_ID"->{b = 1;}
         case "ROCKET_ID"->{b = 2;}
         case "HYPER_ID"->{b = 3;}
         case "SHUFFLE_ID"->{b = 4;}
         case "LIGHTENING_ID"->{b = 6;}
         case "DYNAMITE_ID"->{b = 5;}
      }

      switch(b) {
         case 0: atlasRegion = "hammer_full"; break;
         case 1: atlasRegion = "arrow_full"; break;
         case 2: atlasRegion = "rocket_full"; break;
         case 3: atlasRegion = "diamond_full"; break;
         case 4: atlasRegion = "shuffle_full"; break;
         case 5: atlasRegion = "dynamite_full"; break;
         case 6: atlasRegion = "lightening_full"; break;
      }

      Actor offerImage = new AtlasImage(atlas, atlasRegion);
      // The base y puts the picture 220 below the group's top, less half its height. For example,
      // a 600-high group and a 100-high picture give 600 - 50 - 220 = 330.
      float y = group.getHeight() - offerImage.getHeight() / 2.0f - 220 * 1;

      float yOff = 0;

      // Per-id vertical adjustment added to the base y; ids not listed keep 0.
      switch(id) {
         case "HAMMER_ID": yOff = -5; break;
         case "ARROW_ID": yOff = defaultIndex; break;
         case "ROCKET_ID": yOff = defaultIndex; break;
         case "HYPER_ID": yOff = 5; break;
         case "SHUFFLE_ID": yOff = -20; break;
         case "DYNAMITE_ID": yOff = -20; break;
         case "LIGHTENING_ID": yOff = -10; break;
      }

      offerImage.setY(yOff * 1 + y);

      // Centres the picture horizontally; only HYPER_ID and LIGHTENING_ID then move right, by 15
      // and 20.
      float x = group.getWidth() / 2.0f - offerImage.getWidth() / 2.0f - defaultIndex * 1;
      String id1 = id;
      float zOff = 0;

      switch(id1) {
         case "HYPER_ID": zOff = 15; break;
         case "LIGHTENING_ID": zOff = 20; break;
      }

      float xOff = zOff;
      offerImage.setX(xOff * 1 + x);
      Actor roots_foreground = LabelFactory.createLocalizedTextLayer("wooden_popup_shop_item_x_mult", GameConstants.brownColor);
      // The amount text is the first reward's second element converted to a string.
      String text = StringConcat.newBuilder("").append(item.rewards.getFirst().second).toString();
      Actor item_x = LabelFactory.createTextLayer(text, MatchGame.getStringRaw("wooden_popup_shop_item_amount"), GameConstants.brownColor);
      // Both labels are placed relative to item_x's width rather than their own. The multiplier
      // label starts 55 and the amount starts 80 right of where item_x would be centred. Both then
      // get the same per-id offsets from Physics.offsetXFor and offsetYFor.
      float x_mult_x = 55 * 1 + (group.getWidth() / 2.0f - item_x.getWidth() / 2.0f);

      float x_mult_xOff = Physics.offsetXFor(id1);

      roots_foreground.setX(x_mult_xOff * 1 + x_mult_x);
      float x_mult_y = group.getHeight() - 290 * 1;

      float x_mult_yOff = Physics.offsetYFor(id1);

      roots_foreground.setY(x_mult_yOff * 1 + x_mult_y);
      float item_x_x = 80 * 1 + (group.getWidth() / 2.0f - item_x.getWidth() / 2.0f);

      float item_x_xOff = Physics.offsetXFor(id1);

      item_x.setX(item_x_xOff * 1 + item_x_x);
      float item_x_y = group.getHeight() - 295 * 1;

      float item_x_yOff = Physics.offsetYFor(id1);

      item_x.setY(item_x_yOff * 1 + item_x_y);

      Group lbDesc = new Group();
      ShaderTextLabel itemDesc = LabelFactory.createTextLayer(MatchGame.translate(item.descKey),
              MatchGame.getStringRaw("item_shop_popup_desc"), GameConstants.brownColor);
      itemDesc.setAlignment(Align.center);
      itemDesc.setOrigin(Align.center);
      // validate and pack size the label to its text, so its width can size lbDesc and drive the
      // scaling check below.
      itemDesc.validate();
      itemDesc.pack();
      lbDesc.addActor(itemDesc);
      lbDesc.setSize(itemDesc.getWidth(), itemDesc.getHeight());
      lbDesc.setOrigin(Align.center);
      lbDesc.setX(group.getWidth() / 2.0f - itemDesc.getWidth() / 2.0f);
      lbDesc.setY(group.getHeight() - 420 * 1);

      // A description wider than 350 is shrunk about its centre origin. For example, a width of
      // 500 gives a scale of 0.7, bringing it to 350.
      if(itemDesc.getWidth() > 350) {
         lbDesc.setScale(350 / itemDesc.getWidth());
      }

      NinePatch ninePatch = atlas.createPatch("action_button");
      Group contBtn = new Group();
      Actor buyText = LabelFactory.labelWithFont("wooden_popup_shop_item_buy", MatchGame.getStringRaw("wooden_popup_shop_item_price"));
      // The frame is 220 wider than the buy text and exactly as tall as it.
      float buttonWidth = buyText.getWidth() + 220;
      float buttonHeight = buyText.getHeight();
      NinePatchActor contFrame = new NinePatchActor(ninePatch, buttonWidth, buttonHeight);
      String bankAtlas = PopupBase.getAtlasName(popupType);
      Actor itemCoin = new AtlasImage(bankAtlas, "coin");
      Actor itemPrice = LabelFactory.labelWithFontKey(StringConcat.newBuilder("").append(item.amount).toString(),
              MatchGame.getStringRaw("wooden_popup_shop_item_price"));
      // Subtracting -12 puts the centres of the buy text and the price 12 above the frame's
      // middle. The coin sits 3 below centre.
      float buyY = contFrame.getHeight() / 2.0f - -12 * 1;
      buyText.setY(buyY, Align.center);
      float coinY = contFrame.getHeight() / 2.0f - itemCoin.getHeight() / 2.0f - 3 * 1;
      itemCoin.setY(coinY);
      // Text, coin and price are chained left to right: the coin starts 4 after the text, and the
      // price overlaps the coin by 6. The inner group's width is the price's right edge, so the
      // whole row can be centred in the frame.
      float coinX = 4 * 1 + buyText.getRight();
      itemCoin.setX(coinX);
      float priceY = contFrame.getHeight() / 2.0f - -12 * 1;
      itemPrice.setY(priceY, Align.center);
      float priceX = -6 * 1 + itemCoin.getRight();
      itemPrice.setX(priceX);
      contBtn.addActor(buyText);
      contBtn.addActor(itemCoin);
      contBtn.addActor(itemPrice);
      contBtn.setWidth(itemPrice.getRight());
      float contBtnX = contFrame.getWidth() / 2.0f - contBtn.getWidth() / 2.0f;
      contBtn.setX(contBtnX);

      Group contBtn1 = new Group();
      contBtn1.addActor(contFrame);
      contBtn1.addActor(contBtn);
      contBtn1.setSize(contFrame.getWidth(), contFrame.getHeight());
      // A click anywhere on the frame or its contents triggers a DeferredAction3 with this popup
      // and code 3; item.key and a string built from "popup(", title and ")" are passed with it.
      ActorUtils.setGroupClickAction(contBtn1, item.key,
              androidx.concurrent.futures.a_2.c(StringConcat.newBuilder("popup("), title, ")"),
              new DeferredAction3(this, 3));

      // The button sits 5 below the group's bottom edge, centred horizontally.
      float x_btn_y = -5;

      contBtn1.setY(x_btn_y);
      float x_btn_x = group.getWidth() / 2.0f - contBtn1.getWidth() / 2.0f;
      contBtn1.setX(x_btn_x);

      // Add order sets draw order, so the button, added last, draws on top.
      group.addActor(offerImage);
      group.addActor(roots_foreground);
      group.addActor(item_x);
      group.addActor(lbDesc);
      group.addActor(contBtn1);

      // Records in game data that an item-price offer was shown, then moves the exit button 12 to
      // the right.
      MatchGame.getGameData().setFlag("flag.item.price.offer", true);
      exitButton.moveBy(12, 0);
   }
}
