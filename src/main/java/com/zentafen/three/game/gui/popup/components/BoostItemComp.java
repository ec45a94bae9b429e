/*
 * Builds one booster tile for a popup and tracks whether the player has chosen to use it. init
 * lays out one of three looks: a closed container when the item is locked, a countdown with an
 * unlimited badge when a booster timer is active, or a count label with a click action. A click in
 * the count look toggles a check mark; with none in stock it instead pushes an offer card and
 * registers a pending action. activate then spends one checked booster, or only records use while
 * a timer runs. The static methods forward to the private ones.
 */
package com.zentafen.three.game.gui.popup.components;

import app.bonus.CountdownLabel2;
import app.booster.TimerStore;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.shop.BoosterPackCatalog;
import com.applovin.exoplayer2.b.d0_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import physics.Physics;
import app.game.ui.AtlasImage;
import popups.PopupManager;
import app.progress.LevelStats;
import app.shop3.ItemOfferCard;
import app.shop3.PendingAction;
import app.shop2.BoostItemTask;
import app.input.DailyResetTimer;
import app.input.Assets2;
import app.input.LabelFactory;
import game.ui.widgets.BaseGroup;

public class BoostItemComp extends BaseGroup {
   /**
    * Hex strings parsed by Color.valueOf in setCount; this and the other layout constants are set
    * in the static block.
    */
   public static String BOOST_ADD_COLOR;
   public static int BOOST_CENTER_X;
   public static int BOOST_CENTER_Y;
   public static float BOOST_COUNT_CENTER_X;
   public static float BOOST_COUNT_CENTER_Y;
   public static String BOOST_COUNT_COLOR;
   public static float CHECK_X_OFF;
   public static float CHECK_Y_OFF;
   public static float TIMER_X_OFFSET;
   public AtlasImage boostImg;
   public Group currCount;
   public int mBoostCount;
   public ShaderLabel mBoostLbl;
   private boolean mIsChecked;
   public String mItemId;
   public boolean isUnlocked;
   public String atlas;

   /**
    * Reads the unlocked state from InventoryTracker once, at construction, and uses the popups
    * atlas.
    */
   public BoostItemComp(String itemId) {
      this(itemId, InventoryTracker.isItemUnlocked(itemId), "popups_atlas");
   }

   public BoostItemComp(String itemId, boolean isUnlocked, String atlas) {
      this.setTransform(false);
      this.mItemId = itemId;
      this.isUnlocked = isUnlocked;
      this.atlas = atlas;
      this.init();
   }

   /**
    * Per-item horizontal nudge added after centring the booster image; for example, DYNAMITE_ID
    * lands 5 units right of centre.
    */
   private float boostFixX() {
      switch(this.mItemId) {
      case "HYPER_ID":
         return 1.0F;
      case "LIGHTENING_ID":
      case "DYNAMITE_ID":
         return 5.0F;
      default:
         return 0.0F;
      }
   }

   private float boostFixY() {
      return this.mItemId.equals("DYNAMITE_ID") ? -5.0F : 0.0F;
   }

   /**
    * Clears children and listeners first so rebuild can run it again without stacking actors or
    * click handlers; mIsChecked, mBoostCount and mBoostLbl survive a rebuild.
    */
   private void init() {
      this.clearChildren();
      this.clearListeners();
      this.setTransform(false);
      if (!this.isUnlocked) {
         AtlasImage closedContainer = new AtlasImage(this.atlas, "popup_boost_closed_container");
         closedContainer.setPosition(5.0F, 2.0F);
         this.addActor(closedContainer);
         this.setSize(closedContainer.getWidth(), closedContainer.getHeight());
         ActorUtils.resetClickListeners(this);
      } else {
         AtlasImage container = new AtlasImage(this.atlas, "popup_boost_container");
         this.addActor(container);
         this.setSize(container.getWidth(), container.getHeight());
         AtlasImage image = new AtlasImage(this.atlas, Physics.boosterRegion(this.mItemId));
         this.boostImg = image;
         // Centres the image on (57, 52): an image 40 wide gets x = 57 - 20 + nudge.
         image.setX((float)BOOST_CENTER_X - image.getWidth() / 2.0F + this.boostFixX());
         image = this.boostImg;
         image.setY((float)BOOST_CENTER_Y - image.getHeight() / 2.0F + this.boostFixY());
         this.addActor(this.boostImg);
         if (TimerStore.isActive(this.mItemId)) {
            // Booster with an unlimited-use timer: show the countdown instead of a count.
            AtlasImage timerContainer = new AtlasImage(this.atlas, "booster_container_timer");
            timerContainer.setY(-2.0F);
            // Alignment 1 is centre and 16 is right, so the badge's right edge sits 3 units past
            // the timer container's right edge.
            timerContainer.setX(this.getWidth() / 2.0F - 2.0F, 1);
            this.addActor(timerContainer);
            AtlasImage unlimCounter = new AtlasImage(this.atlas, "booster_container_unlim_counter");
            unlimCounter.setY(timerContainer.getY() + 1.0F);
            unlimCounter.setX(timerContainer.getRight() + 3.0F, 16);
            this.addActor(unlimCounter);
            MatchGame.instance.refreshTimer(500L);
            DailyResetTimer timer;
            String itemId = this.mItemId;
            // Only these three ids have unlimited-timer keys; any other id hands the countdown a
            // null timer.
            switch(itemId) {
            case "HYPER_ID":
               timer = TimerStore.getTimer(itemId, "UNLIMITED_HYPER_TIMER_KEY");
               break;
            case "LIGHTENING_ID":
               timer = TimerStore.getTimer(itemId, "UNLIMITED_LIGHTENING_TIMER_KEY");
               break;
            case "DYNAMITE_ID":
               timer = TimerStore.getTimer(itemId, "UNLIMITED_DYNAMITE_TIMER_KEY");
               break;
            default:
               timer = null;
            }

            Color timerColor = GameConstants.creamColor;
            // The countdown gets a BoostItemTask built with 0, while the count look's click action
            // below uses 1.
            BoostItemTask task = new BoostItemTask(this, 0);
            CountdownLabel2 countdown = new CountdownLabel2(timer, "start_popup_unlimited_booster_timer", timerColor, "PopupAbs", task);
            countdown.setPosition(timerContainer.getX(1) + TIMER_X_OFFSET, timerContainer.getY(1), 1);
            this.addActor(countdown);
            // TimerTracker draws nothing itself; its act repositions the countdown every frame.
            this.addActor(new TimerTracker(countdown, timerContainer, unlimCounter));
            ActorUtils.resetClickListeners(this);
         } else {
            // currCount must exist before setCount, which only attaches the label when the group
            // is non-null.
            this.currCount = new Group();
            Group countGroup = this.currCount;
            countGroup.setTransform(false);
            countGroup.setPosition(BOOST_COUNT_CENTER_X, BOOST_COUNT_CENTER_Y);
            this.addActor(countGroup);
            this.setCount(InventoryTracker.getItemCount(this.mItemId));
            ActorUtils.setClickAction(this, new BoostItemTask(this, 1));
         }

      }
   }

   private void rebuild() {
      this.init();
   }

   /**
    * Removes the card, grants the pack, then marks the tile checked before reset so that setCount
    * draws the check mark instead of the new count.
    */
   private void completePurchase(ItemOfferCard offerCard, BoosterPackCatalog.BoosterPack pack) {
      PopupManager.getInstance().remove(offerCard);
      InventoryTracker.grantPurchase(pack);
      this.mIsChecked = true;
      this.reset();
   }

   /**
    * Three cases: checked goes back to showing the count; unchecked with stock, for example count
    * 2, becomes checked; unchecked with count 0 or less opens the purchase offer.
    */
   private void handleClick() {
      int count = InventoryTracker.getItemCount(this.mItemId);
      if (!this.mIsChecked) {
         if (count <= 0) {
            // Out of this booster: offer the matching pack for purchase.
            String packKey;
            switch(this.mItemId) {
            case "HAMMER_ID":
               packKey = "package.hammer";
               break;
            case "ARROW_ID":
               packKey = "package.arrow";
               break;
            case "ROCKET_ID":
               packKey = "package.rocket";
               break;
            case "HYPER_ID":
               packKey = "package.hyper";
               break;
            case "LIGHTENING_ID":
               packKey = "package.lightening";
               break;
            case "SHUFFLE_ID":
               packKey = "package.shuffle";
               break;
            case "DYNAMITE_ID":
               packKey = "package.dynamite";
               break;
            default:
               // An unlisted id passes a null key to getPack.
               packKey = null;
            }

            BoosterPackCatalog.BoosterPack pack = BoosterPackCatalog.getPack(packKey);
            ItemOfferCard offerCard = new ItemOfferCard(pack);
            PopupManager.getInstance().push(offerCard);
            // The pending action holds this tile, the card and the pack for handling once the
            // offer is resolved.
            PendingAction.setPending(new d0_2(28, this, offerCard, pack));
         } else {
            this.setCheck();
         }
      } else {
         this.mIsChecked = false;
         this.setCount(InventoryTracker.getItemCount(this.mItemId));
      }

   }

   /**
    * Relies on currCount, which only the count look creates; clearing it first leaves the check as
    * the group's only child.
    */
   private void setCheck() {
      this.currCount.clear();
      AtlasImage check = new AtlasImage(this.atlas, "boost_check");
      check.setX(-check.getWidth() / 2.0F + CHECK_X_OFF);
      check.setY(-check.getHeight() / 2.0F + CHECK_Y_OFF);
      this.currCount.addActor(check);
      this.mIsChecked = true;
   }

   /**
    * Does nothing while the item is locked. The label is created once and reused. It is restyled
    * only when the count differs from mBoostCount or the label is new, so repeated resets with the
    * same count skip the font work.
    */
   private void setCount(int count) {
      if (InventoryTracker.isItemUnlocked(this.mItemId)) {
         boolean created;
         if (this.mBoostLbl == null) {
            this.mBoostLbl = LabelFactory.createLayer("+", MatchGame.getStringRaw("boost_popup_plus"), Color.WHITE, "PopupAbs");
            created = true;
         } else {
            created = false;
         }

         Assets2.FontInfo fontSpec;
         // mBoostCount starts at 0, so the created flag forces styling on the first call even when
         // the count is 0.
         if (count != this.mBoostCount || created) {
            this.mBoostCount = count;
            // Zero shows a "+" in the add colour; any other count shows the number in the count
            // colour, fitted to a width of 30.
            if (count == 0) {
               this.mBoostLbl.setText("+");
               this.mBoostLbl.getStyle().fontColor = Color.valueOf(BOOST_ADD_COLOR);
               fontSpec = LabelFactory.fontFor("boost_popup_plus");
               this.mBoostLbl.getStyle().font = fontSpec.font;
               this.mBoostLbl.setStyle(this.mBoostLbl.getStyle());
               this.mBoostLbl.setFontScale(fontSpec.font.getScaleX() + fontSpec.scaleOffset, fontSpec.font.getScaleY() + fontSpec.scaleOffset);
               this.mBoostLbl.pack();
               this.mBoostLbl.setAlignment(1);
               this.mBoostLbl.setPosition(0.5F, 2.0F, 1);
            } else {
               this.mBoostLbl.setText((new StringBuilder()).append(this.mBoostCount).toString());
               this.mBoostLbl.getStyle().fontColor = Color.valueOf(BOOST_COUNT_COLOR);
               fontSpec = LabelFactory.fontFor("boost_popup_count");
               this.mBoostLbl.getStyle().font = fontSpec.font;
               this.mBoostLbl.setStyle(this.mBoostLbl.getStyle());
               this.mBoostLbl.setFontScale(fontSpec.font.getScaleX() + fontSpec.scaleOffset, fontSpec.font.getScaleY() + fontSpec.scaleOffset);
               this.mBoostLbl.pack();
               this.mBoostLbl.setAlignment(1);
               this.mBoostLbl.setPosition(0.0F, 1.0F, 1);
               this.mBoostLbl.setScale(1.0F);
               LabelFactory.fitToWidth(this.mBoostLbl, 30.0F);
            }
         }

         // In the locked and timer looks currCount is null, so only the label's state is updated.
         if (this.currCount != null) {
            this.currCount.clear();
            if (!this.isChecked()) {
               this.currCount.addActor(this.mBoostLbl);
            } else {
               this.setCheck();
            }
         }

      }
   }

   @Override
   public void act(float delta) {
      // A group with transform off ignores its own scale, so transform is switched on only while
      // the tile is scaled.
      if (this.getScaleX() != 1.0F) {
         this.setTransform(true);
      } else {
         this.setTransform(false);
      }

      super.act(delta);
   }

   /**
    * A checked tile takes precedence: it records the booster event and deducts one from inventory.
    * An active timer only records the event and deducts nothing.
    */
   public void activate() {
      if (this.isChecked()) {
         LevelStats.pendingEvents.add(Physics.boosterId(this.mItemId));
         String itemId = this.mItemId;
         InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, itemId);
      } else if (TimerStore.isActive(this.mItemId)) {
         LevelStats.pendingEvents.add(Physics.boosterId(this.mItemId));
      }

   }

   @Override
   public void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
   }

   public boolean isChecked() {
      return this.mIsChecked;
   }

   @Override
   public void reset() {
      // Re-reads the inventory count; the label redraws only if that count changed or the label
      // was just created.
      this.setCount(InventoryTracker.getItemCount(this.mItemId));
   }

   static {
      // Positions are in the tile's local coordinates; the check offsets are 0, so the check
      // centres on the count group's origin.
      BOOST_COUNT_COLOR = "632600";
      BOOST_ADD_COLOR = "5c8b00";
      BOOST_CENTER_X = 57;
      BOOST_CENTER_Y = 52;
      BOOST_COUNT_CENTER_X = 91.0F;
      BOOST_COUNT_CENTER_Y = 18.0F;
      CHECK_X_OFF = 0.0F;
      CHECK_Y_OFF = 0.0F;
      TIMER_X_OFFSET = -3.0F;
   }

   public static void completePurchase(BoostItemComp comp, ItemOfferCard offerCard, BoosterPackCatalog.BoosterPack pack) {
      comp.completePurchase(offerCard, pack);
   }

   public static void handleClick(BoostItemComp comp) {
      comp.handleClick();
   }

   public static void rebuild(BoostItemComp comp) {
      comp.rebuild();
   }
}
