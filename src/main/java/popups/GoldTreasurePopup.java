/*
 * Builds a popup showing six reward slots chained by arrows, with a ribbon, title, countdown timer
 * and description above them. buildContent creates each TreasureSlot and sets which of its widgets
 * are visible by comparing the slot index with GoldTreasureEvent.getRewardIndex(). It then places
 * the slots around arrows in a fixed order, stacks the header upward from the slots, and places
 * the whole content using screen offsets and insets. onCloseStart resets the level screen's HUD
 * when the current screen's class is exactly LevelScreen2.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.popup.TaskPopup;
import app.game.ui.AtlasImage;
import app.widgets.NinePatchActor;
import game.ui.widgets.PopupWidget;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.ScreenMetrics;
import app.slime.ActionRunnable;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.bridge.GameConstants;
import app.events.GoldTreasureEvent;
import app.bonus.CountdownLabel;
import com.zentafen.three.game.MatchGame;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;

public final class GoldTreasurePopup extends TaskPopup {
	public static final int DEFAULT_CODE = 0;

	public GoldTreasurePopup() {
		super("start_popup_start_level", 3 , 3);
	}

	@Override
	public void onCloseStart() {
		// The class is compared exactly, so a subclass of LevelScreen2 would not have its HUD
		// reset.
		if (MatchGame.getCurrentScreen().getClass()== LevelScreen2.class) {
			((LevelScreen2)BaseScreen.current).hud.reset();
		}		
	}

	/**
	 * A single reward cell. The add button, check mark and lock icon are public so the popup can
	 * choose which ones are visible after construction; every position inside the cell is measured
	 * from the container, whose size becomes the slot's size.
	 */
	public static final class TreasureSlot extends PopupWidget {
		public static final int DEFAULT_INDEX = 0;
		public GoldTreasurePopup popup;
		public AtlasImage lockIcon;
		public AtlasImage containerLight;
		public AtlasImage checkMark;
		public AtlasImage coinPile;
		public PopupWidget addButtonGroup;
		
		public TreasureSlot(int index, GoldTreasurePopup pop) {

			super(2);
			popup = pop;
			
			NinePatch container9 = Assets.goldTreasureAtlas.createPatch("container");
			NinePatchActor container = new NinePatchActor(container9, 190, 154);
			lockIcon = new AtlasImage(Assets.goldTreasureAtlas, "lock_icon");
			checkMark = new AtlasImage(Assets.goldTreasureAtlas, "green_check_mark");
			containerLight = new AtlasImage(Assets.goldTreasureAtlas, "container_light");
			// Indexes 0 to 5 map to pile sizes xs through xxl; for example, index 3 picks
			// "coin_pile_l". Any other index passes null as the region name.
			coinPile = new AtlasImage(Assets.goldTreasureAtlas,
					index == DEFAULT_INDEX ? "coin_pile_xs" :
					index == 1 ? "coin_pile_s" :
					index == 2 ? "coin_pile_m" :
					index == 3 ? "coin_pile_l" : 
					index == 4 ? "coin_pile_xl" : index == 5 ?  "coin_pile_xxl" :
					null);
			coinPile.rescale(0.5f);
			
			final PopupWidget addBtn = new PopupWidget(2);
			NinePatch add9 = Assets.goldTreasureAtlas.createPatch("green_add_btn");
			NinePatchActor addBg = new NinePatchActor(add9, 142, 0);
			Actor addText = LabelFactory.createLocalizedLayer("gold_treasure_popup_item_btn", GameConstants.creamColor, "PopupAbs");
			
			// The label's center sits at (width + 28) / 2, which is 14 units right of the button's
			// middle; with the "ru" locale it is also raised by 4.
			addText.setPosition(
					(addBg.getWidth() + 28) / 2,
					(addBg.getHeight() / 2) + (Localization.instance.gameLocale.equals("ru") ? 4 : 0),
					Align.center);

			addBtn.addActor(addBg);
			addBtn.addActor(addText);
			// The group takes the background's size, so the center alignment below and getRight()
			// for the lock icon use the background's bounds.
			addBtn.setSize(addBg.getWidth(), addBg.getHeight());

			this.addButtonGroup = addBtn;
			
			// REWARD_LEVELS is read at the slot index, so it needs an entry for every slot built.
			final Actor item = LabelFactory.createLayer("x" + GoldTreasureEvent.REWARD_LEVELS[index],
					MatchGame.getStringRaw("gold_treasure_popup_item_amount"), GameConstants.brownColor, "PopupAbs");		
			
			// The button and the check mark share one center at half the container width, y 40, so
			// they occupy the same spot and the popup shows one or the other.
			addButtonGroup.setPosition(container.getWidth() / 2,  40, Align.center);
			
			checkMark.setPosition(container.getWidth() / 2, 40, Align.center);

			// This reads the button's final bounds, so it must come after the button is
			// positioned: the lock is centered on the button's right edge, 10 units above its
			// bottom.
			lockIcon.setPosition(addButtonGroup.getRight(), addButtonGroup.getY() + 10, Align.center);
			
			item.setPosition(container.getWidth() / 2, 68, Align.bottom);
			
			// The item's bottom is at y 68, so the light's bottom lands at 48, and the coin pile's
			// bottom at 78, centered on the light.
			containerLight.setPosition(container.getWidth() / 2, item.getY() - 20, Align.bottom);
			
			coinPile.setPosition(containerLight.getX(Align.center), item.getY() + 10, Align.bottom);
			
			// Add order is draw order: the container is drawn first, at the back, and the coin
			// pile last, on top.
			this.addActor(container);
			this.addActor(addButtonGroup);
			this.addActor(checkMark);
			this.addActor(lockIcon);	
			this.addActor(item);
			this.addActor(containerLight);
			this.addActor(coinPile);
			// The slot's size comes from the container; the arrow layout in buildContent relies on
			// it through getRight, getTop and getHeight.
			this.setSize(container.getWidth(), container.getHeight());			
		}
		
	}

	@Override
	public void buildContent(Group content) {
		// Clearing first means a second build replaces the children instead of adding a duplicate
		// set.
		content.clearChildren();

		// exitButton is inherited and is replaced with a new image on every build.
		exitButton = new AtlasImage(Assets.goldTreasureAtlas, "exit_btn");
		ActorUtils.setClickAction(exitButton, new ActionRunnable(this, 8));
		
		AtlasImage treasureRibbon = new AtlasImage(Assets.goldTreasureAtlas, "treasure_ribbon");
		treasureRibbon.rescale(0.6f);
		
		ShaderLabel titleText = LabelFactory.createLocalizedLayer(
				"gold_treasure_popup_title", 
				GameConstants.creamColor,
				"PopupAbs");
		
		ShaderLabel descriptionText = LabelFactory.createLocalizedLayer(
				"gold_treasure_popup_description", 
				GameConstants.creamColor,
				"PopupAbs");		
		descriptionText.setAlignment(Align.center);

		Group titleTimerGroup = new Group();
		titleTimerGroup.setTransform(false);
		NinePatch timer9 = Assets.goldTreasureAtlas.createPatch("red_timer");
		NinePatchActor titleTimerBg = new NinePatchActor(timer9, 140, 0);
		
		CountdownLabel titleTimer = new CountdownLabel(
				GoldTreasureEvent.getInstance().timer, 
				"gold_treasure_popup_timer", 
				GameConstants.creamColor, 
				"PopupAbs", 
				null);
		
		// The timer is centered 10.5 units right of the red background's middle and 1 unit up,
		// plus 4 more for "ru".
		titleTimer.setPosition(
				(titleTimerBg.getWidth() + 21) / 2,
				(titleTimerBg.getHeight() / 2) + 1 + (Localization.instance.gameLocale.equals("ru") ? 4 : 0),
				Align.center);

		titleTimerGroup.addActor(titleTimerBg);
		titleTimerGroup.addActor(titleTimer);
		titleTimerGroup.setSize(titleTimerBg.getWidth(), titleTimerBg.getHeight());

		Group treasureSlotsGroup = new Group();			
		TreasureSlot[] treasureSlots = new TreasureSlot[6];
		
		// Slots below this index count as passed, the slot equal to it is current, and slots above
		// it are locked. For example, index 2 checks slots 0 and 1, makes slot 2 clickable and
		// locks slots 3 to 5.
		final int index = GoldTreasureEvent.getRewardIndex();	
		
		for (int i = 0; i < treasureSlots.length; i++) {
			TreasureSlot slot = new TreasureSlot(i, this);
			treasureSlots[i] = slot;
			//state passed
			if(i < index) {
				slot.checkMark.setVisible(true);
				slot.lockIcon.setVisible(false);
				slot.addButtonGroup.setVisible(false);
			} else if (i == index) {
				//current state				
				slot.checkMark.setVisible(false);
				slot.lockIcon.setVisible(false);
				slot.addButtonGroup.setVisible(true);
				// Only the current slot's button gets a click action; locked slots show the button
				// with the lock but no action.
				ActorUtils.setClickAction(slot.addButtonGroup, new ActionRunnable(slot, 9));
			} else {
				//state not passed
				slot.checkMark.setVisible(false);
				slot.lockIcon.setVisible(true);
				slot.addButtonGroup.setVisible(true);
			}
		} 
		// arrows chain the slots from 4 to 5, then 4 up through 3, 2, 1 to 0
		Actor horizontalArrowTopRight = new AtlasImage(Assets.goldTreasureAtlas, "arrow_horizontal");
		// Slot 4 is never moved, so it stays at (0,0) and anchors every other position; each arrow
		// and slot overlaps its neighbor by 10 units.
		horizontalArrowTopRight.setPosition(
				treasureSlots[4].getRight() - 10,
				treasureSlots[4].getHeight() / 2, Align.left);
		treasureSlots[5].setPosition(
				horizontalArrowTopRight.getRight() - 10, 
				horizontalArrowTopRight.getY(Align.center), Align.left);
		
		Actor verticalArrowBottomRight = new AtlasImage(Assets.goldTreasureAtlas, "arrow_vertical");
		verticalArrowBottomRight.setPosition(treasureSlots[4].getX(Align.center), treasureSlots[4].getTop() - 10,  Align.bottom);
		// Only Y is set, so slot 3 keeps x 0 and sits directly above slot 4.
		treasureSlots[3].setY(verticalArrowBottomRight.getTop() - 10, Align.bottom);
		
		// The flip is made on a new TextureRegion copy, so the atlas region that the other
		// horizontal arrows use stays unflipped.
		TextureRegion horizontalArrowLeftBottomRegion = new TextureRegion(Assets.goldTreasureAtlas.findRegion("arrow_horizontal"));
 		horizontalArrowLeftBottomRegion.flip(true, false);
 		Actor horizontalArrowLeftBottom = new Image(horizontalArrowLeftBottomRegion);			
 		// Scales the flipped arrow to two thirds of its region size.
 		horizontalArrowLeftBottom.setSize(horizontalArrowLeftBottom.getWidth() * 0.66666666666666666666666666666667f, horizontalArrowLeftBottom.getHeight() * 0.66666666666666666666666666666667f );
 		horizontalArrowLeftBottom.setPosition(treasureSlots[3].getRight() - 10, treasureSlots[3].getY(Align.center), Align.left);
		treasureSlots[2].setPosition(horizontalArrowLeftBottom.getRight() - 10, horizontalArrowLeftBottom.getY(Align.center), Align.left);
		
		Actor VerticalArrowTopLeft = new AtlasImage(Assets.goldTreasureAtlas, "arrow_vertical");
		VerticalArrowTopLeft.setPosition(treasureSlots[2].getX(Align.center), treasureSlots[2].getTop() - 10, Align.bottom);
		treasureSlots[1].setPosition(VerticalArrowTopLeft.getX(Align.center), VerticalArrowTopLeft.getTop() - 10, Align.bottom);
		
		Actor horizontalArrowTopLeft = new AtlasImage(Assets.goldTreasureAtlas, "arrow_horizontal");
		horizontalArrowTopLeft.setPosition(treasureSlots[1].getX() + 10, treasureSlots[1].getY(Align.center), Align.right);
		// Slot 0 only takes slot 1's Y; its X stays 0, the same column as slots 4 and 3.
		treasureSlots[0].setY(treasureSlots[1].getY());
		
		// Arrows are added before the slots so the slots draw over the 10-unit overlaps.
		treasureSlotsGroup.addActor(horizontalArrowTopRight);
		treasureSlotsGroup.addActor(verticalArrowBottomRight);
		treasureSlotsGroup.addActor(horizontalArrowLeftBottom);
		treasureSlotsGroup.addActor(VerticalArrowTopLeft);
		treasureSlotsGroup.addActor(horizontalArrowTopLeft);
		
		for (int i = 0; i < treasureSlots.length; i++) {
			treasureSlotsGroup.addActor(treasureSlots[i]);
		}
		
		// The group's bounds are taken from slot 1's right and top edges, measured from the
		// group's origin.
		treasureSlotsGroup.setSize(treasureSlots[1].getRight(), treasureSlots[1].getTop());	
		
		// Everything is centered on the ribbon's middle and stacked upward: description on the
		// slots, timer on the description, ribbon bottom at the timer's vertical center, and title
		// 60 above the ribbon bottom.
		float xCenter = treasureRibbon.getWidth() / 2;
		treasureSlotsGroup.setX(xCenter, Align.center);
		descriptionText.setPosition(xCenter,treasureSlotsGroup.getTop(),  Align.bottom);
		titleTimerGroup.setPosition(xCenter, descriptionText.getTop(), Align.bottom);
		treasureRibbon.setPosition(xCenter,  titleTimerGroup.getY(Align.center), Align.bottom);
		titleText.setPosition(xCenter, treasureRibbon.getY() + 60, Align.center);
				
		exitButton.setPosition(treasureRibbon.getRight(), treasureRibbon.getTop(), Align.topRight);	
		// Caps the button's top at offsetY + screen height; for example, a top of 900 with a limit
		// of 854 moves it down to 854.
		exitButton.setY(Math.min(exitButton.getY(Align.top), Assets.getOffsetY() + Assets.getScreenHeight()), Align.top);
		
		content.addActor(treasureSlotsGroup);
		content.addActor(descriptionText);
		content.addActor(titleTimerGroup);
		content.addActor(treasureRibbon);
		content.addActor(titleText);	
		content.addActor(exitButton);		
		
		// The ribbon is the highest and widest element, so its right and top edges define the
		// content size.
		content.setSize(treasureRibbon.getRight(), treasureRibbon.getTop());

		// keep the popup centered but above the bottom inset
		float paddingWebTop = -Assets.getOffsetY() + ScreenMetrics.getTopInset(); 
		float paddingWebBottom = ScreenMetrics.getScaledSideInset();
		
		// Without adsFree, the side inset is added to the top padding as well.
		if (!MatchGame.getGameData().adsFree) {			
			paddingWebTop += paddingWebBottom;
		}		
		float paddingY = 800 + paddingWebTop;
		// Worked example: offsetY 0, top inset 20 and adsFree give paddingWebTop 20, paddingY 820
		// and y 410.
		float y = (Assets.getOffsetY() + paddingY) / 2;

		content.setPosition(480 / 2f, y, Align.center);		
		
		// Raises the content so its bottom is never below paddingWebTop.
		content.setY(Math.max(paddingWebTop, content.getY()));
	
		// Centers the origin so later scale or rotation actions pivot around the middle of the
		// content.
		content.setOrigin(Align.center);	    
       
	}		
}
