/*
 * Builds and runs the piggy race start popup, which in mode 2 lets the player start the contest.
 * buildContent fills the given group from the piggy race atlas and a looping versus animation. It
 * then stacks the mode-dependent control, description, board and logo upward around a shared
 * centre. open and tryClose run fade sequences whose steps are PopupTask instances bound to this
 * popup, and those tasks clear the opening and closing flags. markDismissed uses startShown and
 * started to report closing without starting as a skip.
 */
package app.telnevo;

import app.attachment.SpineActor;
import app.input.Assets;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.assets2.TelneVoVsLoadingAsset;
import app.animation.AssetBundle;
import app.bonus.CountdownLabel2;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.zentafen.three.game.metagame.contest.endOfContent.FakeContestant;
import com.velnedex.vanEvents.FunnelEvent;

import com.esotericsoftware.spine.utils.SkeletonActor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;
import app.widgets.NinePatchActor;
import popups.AbstractPopup;
import popups.PopupManager;
import telnevo.TelneVoHelper;
import app.experiment.ExperimentUtils;

/**
 * Start popup for the piggy race. TelneVoHelper.currentMode() picks the content: 1 shows a
 * countdown, 2 a start button, and any other value an empty placeholder actor.
 */
public final class TelneVoPopup extends TelneVoPopupBase {
	@Override
	public void buildContent(Group c) {
		// Clearing first means a rebuild through PopupTask step 8 replaces the content rather than
		// appending to it.
		c.clear();

		Group root = new Group();
		root.setTransform(false);

		UnifiedTextureAtlas atlas = Assets.getAtlas("piggy_race_atlas");

		NinePatch bgPatch = atlas.createPatch("piggy_race_bg");
		// The background is 20 larger than the screen and placed at (-10, -10), giving a 10 px
		// bleed on every edge.
		NinePatchActor bg = new NinePatchActor(bgPatch, Assets.getScreenWidth() + 20, Assets.getScreenHeight() + 20);
		Image bgFlag = new Image(atlas.findRegion("Piggy_race_bg_flag"));
		// The flag is only scaled up, to the background width, keeping its aspect ratio. A
		// 500-wide flag over a 1100-wide background scales by 2.2, while a wider flag keeps its
		// size.
		float perfectScale = bg.getWidth() / bgFlag.getWidth();
		if (perfectScale > 1) {
			bgFlag.setSize(bgFlag.getWidth() * perfectScale, bgFlag.getHeight() * perfectScale);
		}
		bg.setPosition(-10, -10);
		// Anchored at the background's horizontal centre and top edge.
		bgFlag.setPosition(bg.getX(1), bg.getTop(), 2);
		c.addActor(bg);
		c.addActor(bgFlag);


		closeButton = new AtlasImage(atlas, "Piggy_race_close_btn");
		// The close button runs PopupTask step 6, which calls dismiss().
		ActorUtils.setClickAction(closeButton, new PopupTask(this, 6));

		AtlasImage logoHeader = new AtlasImage(atlas, "Piggy_race");

		// The versus animation asset is created on first use and shared through its static
		// instance.
		if (TelneVoVsLoadingAsset.instance == null) {
			TelneVoVsLoadingAsset.instance = new TelneVoVsLoadingAsset();
		}
		AssetBundle asset = TelneVoVsLoadingAsset.instance;
		Skeleton model = new Skeleton(asset.modelData);
		AnimationState controller = new AnimationState(asset.controllerData);
		SkeletonActor board = new SkeletonActor();
		board.setRenderer(MatchGame.instance.uiStage);
		board.setSkeleton(model);
		board.setAnimationState(controller);

		TextureAtlas.AtlasRegion userAvatar = Assets.atlas.findRegion(UserContestant.getUserAvatarPicRegion());
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_you", userAvatar, Scaling.fill);

		// Eight opponent slots each get a random region from FakeContestant.REGIONS.
		// MathUtils.random(n) includes n, so every index from 0 to length - 1 can come up, and
		// repeats are possible.
		String[] regions = FakeContestant.REGIONS;
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_a", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_b", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_c", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_d", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_e", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_f", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_g", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);
		Assets.setSlotRegion((Skeleton) board.getSkeleton(), "vs_avatar_h", Assets.atlas.findRegion(regions[MathUtils.random(regions.length - 1)]), Scaling.fill);

		((SpineActor) model.findSlot("text_you").getAttachment()).setLabelText(MatchGame.translate("piggy_race_loading_you_attachment"));
		controller.setAnimation(0, "loading", true);

		// tr_bone must exist, because its x and y are read below without a null check as the
		// board's width and height.
		Bone boneInfo = null;
		for (int i = 0; i < model.getBones().size; i++) {
			if (model.getBones().get(i).getData().getName().equals("tr_bone")) {
				boneInfo = model.getBones().get(i);
				break;
			}
		}

		ShaderLabel descriptionLayer = LabelFactory.createLocalizedLayer("piggy_race_start_popup_description", GameConstants.creamColor, "PopupAbs");

		Actor startBtn;
		// The mode picks the bottom control: 1 a countdown to the week window, 2 a start button,
		// and anything else an empty Actor of zero size.
		int mode = TelneVoHelper.currentMode();
		if (mode == 1) {
			TextureAtlas timerAtlas = Assets.getAtlas("piggy_race_atlas");

			Group timerNode = new Group();
			NinePatch timerBack = timerAtlas.createPatch("piggy_coins_timer");
			NinePatchActor timer = new NinePatchActor(timerBack, 150, 0);

			final DailyResetTimer resetTimer = TelneVoHelper.currentWeekWindow();
			// When this countdown completes, PopupTask step 8 rebuilds the content for the new
			// mode.
			CountdownLabel2 text = new CountdownLabel2(resetTimer,
					"piggy_race_start_popup_timer", GameConstants.creamColor, "PopupAbs", new PopupTask(this, 8));
			// The text is centred a little right of the patch centre: with a 150-wide patch, x is
			// (150 + 27) / 2 = 88.5.
			text.setPosition((timer.getWidth() + 31 - 4) / 2, timer.getHeight() / 2, Align.center);

			timerNode.addActor(timer);
			timerNode.addActor(text);
			timerNode.setSize(timer.getWidth(), timer.getHeight());
			startBtn = timerNode;
		} else if (mode == 2) {
			Group startButton = new Group();

			ShaderLabel startBtnTitle = LabelFactory.createLocalizedLayer("piggy_race_start_popup_btn", GameConstants.creamColor, "PopupAbs");

			NinePatch startBtnPatch = Assets.getAtlas("piggy_race_atlas").createPatch("action_btn_big");
			// The button background is 70 wider than its title, so a 180-wide title gives a
			// 250-wide button.
			NinePatchActor startBtnBackground = new NinePatchActor(startBtnPatch, startBtnTitle.getWidth() + 70, 0);

			ExperimentUtils.placeAtHeightRatio(startBtnBackground, 2f, startBtnTitle, startBtnBackground.getWidth() / 2, Align.center);
			startButton.addActor(startBtnBackground);
			startButton.addActor(startBtnTitle);

			startButton.setSize(startBtnBackground.getWidth(), startBtnBackground.getHeight());
			FunnelEvent.funnelScreenShown("piggy_race");
			// The screen-shown event fires each time mode-2 content is built. A click runs
			// PopupTask step 7, which starts the contest.
			ActorUtils.setClickAction(startButton, new PopupTask(this, 7));

			// Marks that a start option was offered, so markDismissed can report a skip.
			startShown = true;
			startBtn = startButton;
		} else {
			startBtn = new Actor();
		}

		root.addActor(startBtn);
		root.addActor(descriptionLayer);
		root.addActor(board);
		root.addActor(logoHeader);

		float contentWidth = boneInfo.getX();
		// Content width is the largest of the board width (tr_bone x), the logo and the
		// description. Board 600, logo 700 and description 500 give 700, with a centre at 350.
		contentWidth = Math.max(contentWidth, Math.max(logoHeader.getWidth(), descriptionLayer.getWidth()));

		float centerX = contentWidth / 2;

		startBtn.setX(centerX, Align.center);
		// Stacks upward from the control at y 0: the description sits 100 above it, the board
		// directly on the description, and the logo 100 above the board's height (tr_bone y).
		descriptionLayer.setPosition(centerX, startBtn.getTop() + 100, Align.bottom);
		// The board's left edge is shifted by half its width so that its middle sits on centerX.
		board.setPosition(centerX - boneInfo.getX() / 2, descriptionLayer.getTop());
		logoHeader.setPosition(centerX, board.getY() + boneInfo.getY() + 100, Align.bottom);

		// Root height runs from 0 to the logo's top, so the whole stack is centred on screen
		// below.
		root.setSize(contentWidth, logoHeader.getTop());

		root.setPosition(Assets.getScreenWidth() / 2, Assets.getScreenHeight() / 2, Align.center);

		// If the centred bottom edge falls below ScreenMetrics.getTotalTopInset(), the root is
		// raised to that value plus 4.
		if (root.getY() < ScreenMetrics.getTotalTopInset()) {
			root.setY(ScreenMetrics.getTotalTopInset() + 4);
		}

		// Pinned by its top-right corner, 10 in from the right edge and 10 below the screen height
		// minus the bottom inset.
		closeButton.setPosition(Assets.getScreenWidth() - 10, Assets.getScreenHeight() - ScreenMetrics.getBottomInset() - 10, Align.topRight);
		c.addActor(root);
		c.addActor(closeButton);
		c.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
		c.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
	}

	@Override
	public boolean tryClose() {
		// Returns false when already closing or detached, so repeated close requests start only
		// one sequence.
		if (closing || !hasParent()) return false;
		this.setTouchable(Touchable.disabled);
		closing = true;
		shown = false;
		if (soundId != 0) {
			// Hands back the token that open() took from RateLimiter.
			RateLimiter.addTokens(soundId);
		}
		// With another popup below, the top popup's background fades to that popup's dimAlpha in
		// 0.1 s and hide2 runs. A lone popup instead fades its content and background out over 0.2
		// s.
		if (PopupManager.getInstance().size() > 1) {
			AbstractPopup last = PopupManager.getInstance().getLastPopup();
			AbstractPopup prev = PopupManager.getInstance().getSecondPopup();
			last.background.addAction(Actions.alpha(prev.dimAlpha, .1f));
			hide2();
		} else {
			content.addAction(Actions.fadeOut(.2f));
			background.addAction(Actions.alpha(0f, .2f));
		}
		onCloseStart();
		// After 0.5 s the steps run in order: step 0 clears closing, step 1 schedules the pending
		// moves, and step 2 marks the popup dismissed, before it is removed from the stage.
		addAction(Actions.sequence(
				Actions.delay(.5f),
				Actions.run(new PopupTask(this, 0)),
				Actions.run(new PopupTask(this, 1)),
				Actions.run(new PopupTask(this, 2)),
				Actions.removeActor()
		));
		return true;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Labels in this popup are created with the PopupAbs group, which is drawn here after the
		// actors.
		ShaderLabel.drawGroup(batch, "PopupAbs");
	}

	/**
	 * Set by PopupTask step 7 when the player presses start.
	 */
	public boolean started = false;
	public boolean startShown = false;

	@Override
	public void open() {
		this.setTouchable(Touchable.enabled);
		shown = true;
		// The token is kept in soundId and returned in tryClose.
		soundId = RateLimiter.nextToken();
		setVisible(true);
		opening = true;

		if (GameScreen.instance != null) {
			// The score taken here is kept as pendingId and applied after closing through
			// PopupTask steps 1 and 9.
			pendingId = GameScreen.instance.takeScore();
		}
		// A lone popup dims its own background; otherwise the background of getLastPopup() is
		// dimmed instead.
		if (PopupManager.getInstance().size() == 1) {
			background.addAction(Actions.alpha(dimAlpha, 0.3f));
		} else {
			AbstractPopup last = PopupManager.getInstance().getLastPopup();
			last.background.addAction(Actions.alpha(dimAlpha, 0.3f));
		}

		// Step 3 does nothing, step 4 calls onOpenFinished after the fade, and step 5 clears
		// opening.
		content.addAction(Actions.sequence(
				Actions.run(new PopupTask(this, 3)),
				Actions.fadeIn(0.4f, Interpolation.fade),
				Actions.run(new PopupTask(this, 4)),
				Actions.run(new PopupTask(this, 5))
		));
	}

	@Override
	public void markDismissed() {
		dismissed = true;
		// A skip is reported only when the start button was offered and never pressed.
		if (startShown && !started) {
			FunnelEvent.funnelSkipped("piggy_race");
		}
	}

	@Override
	public void show2() {
		shown = true;
		// Fades the content back in without the open steps, so opening, pendingId and the token
		// keep their values.
		content.addAction(Actions.fadeIn(.4f, Interpolation.fade));
	}
}
