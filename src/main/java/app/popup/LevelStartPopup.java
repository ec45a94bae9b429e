/*
 * The level-start popup. The constructor picks the title: the current level, clamped to the total
 * level count, or a restart number while the end-of-content contest screen is loading.
 * buildContent adds the star row, divider, boost label, BoostRow and play button, and grants the
 * three boosts when they aren't all unlocked yet. tryClose disables touch, fades out or hands the
 * dim back to the popup beneath, then runs GameStartAction 0, 1 and 2 in order before removing the
 * popup.
 */
package app.popup;

import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledSprite;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.shop2.AtlasWidget;
import app.shop2.BoostRow;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import popups.AbstractPopup;
import popups.PopupManager;
import app.screen.EndContentScreen;
import app.contest3.EndOfContentContest;

public final class LevelStartPopup extends PopupBase {
	public BoostRow boostPanel;

	public LevelStartPopup() {
		super(3);
		int previousLevel = MatchGame.getGameData().currentLevel;
		// The level title is used unless all three hold: a contest is created, an EndContentScreen
		// instance exists, and it is loading.
		if (!EndOfContentContest.isCreated() || EndContentScreen.instance == null || !EndContentScreen.instance.loading) {
			// Clamps the stored level as well as the title. For example, with 500 levels a stored
			// level 503 becomes 500.
			if (previousLevel > MatchGame.getGameInfo().getTotalLevels()) {
				MatchGame.getGameData().setCurrentLevel(MatchGame.getGameInfo().getTotalLevels());
				this.title = MatchGame.formatString("start_popup_start_level", MatchGame.getGameInfo().getTotalLevels());
			} else {
				this.title = MatchGame.formatString("start_popup_start_level", previousLevel);
			}
			buildContent(this.content);
			return;
		}
		// Numbered as the user's contest score plus one, as BetweenLevelsLosePopup does.
		this.title = MatchGame.formatString("champions_league_restart_title", EndOfContentContest.getInstance().getUserContestant().getScore().intValue() + 1);
		buildContent(this.content);
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		ShaderLabel.drawGroup(batch, "PopupAbs");
	}

	@Override
	public final void buildContent(Group content) {
		buildContent();
		AtlasWidget widget = new AtlasWidget(Assets.uiAtlas);
		widget.setPosition(content.getWidth() / 2, content.getHeight() - 190);
		content.addActor(widget);
		// Stars 1 to 3 are shown full when the stored star count reaches them. With 2 stars, stars
		// 1 and 2 are full and star 3 is empty.
		for (int i = 1; i <= 3; i++) {
			boolean isMilestoneReached = MatchGame.getGameData().getStarsForCurrentLevel() >= i;
			widget.addFullStar(i, isMilestoneReached);
		}
		// The divider comes from the atlas for this popup's type and is centred 280 px below the
		// content's top.
		Actor whiteDecoration = new ScaledSprite(MatchGame.getAtlasRegion(getAtlasName(this.popupType), "partition"));
		whiteDecoration.setX((this.content.getWidth() / 2) - (whiteDecoration.getWidth() / 2));
		whiteDecoration.setY(this.content.getHeight()-280);

		content.addActor(whiteDecoration);
		Actor boostSelectionLabel = LabelFactory.createLocalizedLayer("boost_select_title", GameConstants.brownColor, "PopupAbs");
		boostSelectionLabel.setX((content.getWidth() / 2) - (boostSelectionLabel.getWidth() / 2));
		boostSelectionLabel.setY(content.getHeight() - 305);
		
		content.addActor(boostSelectionLabel);
		// Once any of the three boosts is locked, all
		// three are unlocked and 3 of each are granted. After that allUnlocked holds, so this runs
		// at most once.
		boolean allUnlocked = InventoryTracker.isItemUnlocked("DYNAMITE_ID") && InventoryTracker.isItemUnlocked("LIGHTENING_ID") && InventoryTracker.isItemUnlocked("HYPER_ID");
		// Granting also needs a max level of at least 0; with a negative max level nothing is
		// unlocked or added.
		boolean left = MatchGame.getGameData().getMaxLevel() >= 0;
		boolean firsTimeHere = left && !allUnlocked;
		if (firsTimeHere) {
			InventoryTracker.unlockItem("DYNAMITE_ID");
			InventoryTracker.unlockItem("LIGHTENING_ID");
			InventoryTracker.unlockItem("HYPER_ID");
			ItemTransactionEvent.Placement place = ItemTransactionEvent.Placement.game_start;
			InventoryTracker.changeItem(3, place, "DYNAMITE_ID");
			InventoryTracker.changeItem(3, place, "LIGHTENING_ID");
			InventoryTracker.changeItem(3, place, "HYPER_ID");
		}
		this.boostPanel = new BoostRow();
		this.boostPanel.setPosition(59, (content.getHeight() / 1) - 420);
		content.addActor(this.boostPanel);
		NinePatch patch = Assets.uiAtlas.createPatch("action_button");
		AtlasImage startArrow = new AtlasImage(Assets.uiAtlas, "play_sign");
		// The button is the arrow's width plus 200 wide and exactly the arrow's height.
		Actor button = new NinePatchActor(patch, startArrow.getWidth() + 200.0f, startArrow.getHeight());
		// Align value 1 is centre, so the arrow sits 2 px right of and 3 px below the button's
		// middle.
		startArrow.setPosition(2.0f + (button.getWidth() / 2.0f), (button.getHeight() / 2.0f) - 3.0f, 1);
		ScalableNonTransformableGroup buttonGroup = new ScalableNonTransformableGroup();
		buttonGroup.addActor(button);
		buttonGroup.addActor(startArrow);
		buttonGroup.setSize(button.getWidth(), button.getHeight());
		buttonGroup.setY(1 * -5);
		buttonGroup.setX(content.getWidth() / 2, Align.center);
		content.addActor(buttonGroup);
		// The exit button runs GameStartAction 3 and the play button runs kind 4. The play
		// button's click name includes the formatted title.
		ActorUtils.setClickAction(this.exitButton, new GameStartAction(this, 3));
		ActorUtils.setNamedClickAction(buttonGroup, "popup(" + this.title + ")", new GameStartAction(this, 4));
	}

	/**
	 * Touch is disabled first so that no further clicks reach the popup while it closes. A nonzero
	 * soundId gives its tokens back to RateLimiter. Always returns true.
	 */
	@Override
	public final boolean tryClose() {
		this.setTouchable(Touchable.disabled);
		this.closing = true;
		this.shown = false;
		if (this.soundId != 0) {
			RateLimiter.addTokens(this.soundId);
		}
		// When this is the only popup, content and background go transparent at once. Otherwise
		// the top popup's background fades in 0.1 s to the dim alpha of the popup beneath, and
		// hide2 runs.
		if (PopupManager.getInstance().size() <= 1) {
			this.content.setColor(1.0f, 1.0f, 1.0f, 0.0f);
			this.background.setColor(1.0f, 1.0f, 1.0f, 0.0f);
		} else {
			AbstractPopup popup1 = PopupManager.getInstance().getLastPopup();
			AbstractPopup popup2 = PopupManager.getInstance().getSecondPopup();
			popup1.background.addAction(Actions.alpha(popup2.dimAlpha, 0.1f));
			hide2();
		}
		// The three GameStartAction steps run in order inside one action sequence, and the actor
		// is removed only after the last of them.
		this.addAction(Actions.sequence(Actions.run(new GameStartAction(this, 0)), Actions.run(new GameStartAction(this, 1)), Actions.run(new GameStartAction(this, 2)), Actions.removeActor()));
		return true;
	}

	@Override
	public final void show2() {
		super.show2();
		// The boost selection is reset each time the popup is shown again, after the base show
		// logic runs.
		this.boostPanel.reset();
	}

	/**
	 * Left empty, so the base class's open-finished behaviour doesn't run for this popup.
	 */
	@Override
	public final void onOpenFinished() {}
}
