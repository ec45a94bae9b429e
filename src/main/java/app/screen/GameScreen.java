/*
 * Runs a match-three level screen on a scene2d stage. buildContent stacks the background, panels,
 * board, effect groups, three overlay layers, the tutorial and the popup overlay in draw order.
 * render advances the stage with a scaled delta, then updateTimers drives streaks, hints and
 * speed-up. Move ids from moveCounter act as holds on play: takeScore reserves one and turns hints
 * off, and applyMoves releases it and turns hints back on once none are held. The integer state
 * makes the banner and result paths run only from 0, and subclasses supply input binding,
 * per-frame logic and win, pause and restart behaviour.
 */
package app.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.GameTutorialLayer;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import java.util.HashMap;
import java.util.LinkedList;

import actors.GameBoard;
import actors.PulseIndicator;
import app.bridge.GameConstants;
import app.effect3.EffectGroup;
import app.effect3.PulseController;
import app.effect3.SpriteParticle;
import app.effects5.ParticleGroup;
import app.input.Assets;
import app.level.GameState;
import app.level.PathSegment;
import app.level2.LevelManager;
import app.match3.BonusEffects;
import app.match3.CellStateHolder;
import app.match3.GemTally;
import app.match3.MatchFinder2;
import app.match3.SwapAnimator;
import app.popup.DeferredAction3;
import app.popup.WoodenPopup;
import app.progress.LevelStats;
import app.shop.BoosterPackCatalog;
import app.util.IdPool;
import game.powerup.PowerupGuide;
import game.victory.NoMovesBanner;
import game.victory.OutOfMovesBanner;
import game.victory.VictoryEffects;
import panels.PanelLayout;
import panels.VictoryLayout;
import popups.PopupManager;
import physics.Physics;
import stage.GameStage;
import stage.ShakeState;
import touch.BoardTouchListener;
import touch.KeyTouchListener;

public abstract class GameScreen
extends BaseScreen2
implements SwapAnimator.SwapListener {
	public boolean  busy;
	/**
	 * A nonzero value is treated as a move id: addScore releases it through applyMoves.
	 */
	public int      savedTimer;
	/**
	 * While this is positive, render counts it down by one per call and skips drawing and all
	 * updates; buildContent resets it to 0.
	 */
	public int      frameSkip   = 0;
	public boolean  ready;
	/**
	 * Multiplies the frame delta in render. updateTimers copies the pulse multiplier here while
	 * the pulse controller is active, so values above 1 speed the game up.
	 */
	public float    speedScale  = 1.0f;
	/**
	 * 0 is normal play and the only value from which showBonusPanel, showResult and the pause
	 * popup proceed; the banner paths set 4 and 5, and 7 to 9 count as the bonus phase.
	 */
	public int      state;
	/**
	 * Outstanding ids are holds on play; hasMovesLeft is true only when none are held.
	 */
	public IdPool        moveCounter;
	public ParticleGroup hintGroup;
	public EffectGroup   bottomFx;
	public EffectGroup   topFx;
	public Group         overlayLayer;
	public Group         cellLayer;
	/**
	 * Three untouchable full-size groups drawn above the effects and below the tutorial and
	 * popups; addToLayer takes an index from 0 to 2.
	 */
	public Group[]       layers;
	public VictoryEffects hudPanels;
	public GameBoard     board;
	public GameState     gameState;
	public PathSegment   boardController;
	public ShakeState    hintTimer;
	public PanelLayout   panelLayout;
	public Image backgroundImage;
	/**
	 * Seconds spent in render with no move id held and state 0, counted even on skipped frames.
	 */
	public float          idleTime;
	public GameTutorialLayer tutorialLayer;
	public boolean tutorialDismissed;
	/**
	 * Set by the constructor and nulled by hide, so code reaching it outside the screen's lifetime
	 * must check for null, as updateTimers does.
	 */
	public static GameScreen instance;
	/**
	 * Both queues are emptied at the start of buildContent so nothing queued for an earlier level
	 * runs.
	 */
	public LinkedList<Runnable> mainThreadQueue = new LinkedList<Runnable>();
	public LinkedList<Runnable> deferredQueue   = new LinkedList<Runnable>();

	public GameScreen() {
		instance = this;
		// Registers this screen as the static instance first, then draws with the game's shared
		// sprite batch.
		this.setBatch(MatchGame.instance.spriteBatch);
	}

	// Returns the board's pooled input nodes and reserves a new move id.
	public final int takeScore() {
		// Freeing each pooled node back to the libGDX pools empties the handler's list. The
		// returned id must later go to applyMoves to lift the hold and restore hints.
		CellStateHolder h = this.board.inputHandler;
		while (h.pool.head != null) {
			Pools.free(h.pool.pop());
		}
		this.hintTimer.setActive(false);
		return this.moveCounter.acquireId();
	}

	@Override
	public void buildContent() {
		this.mainThreadQueue.clear();
		this.deferredQueue.clear();
		this.prepareAssets();
		this.panelLayout = Physics.panelLayout;
		// The background is added to the stage only on the first build, so it draws beneath every
		// actor added afterwards.
		this.setupBackground();
		this.overlayLayer = new Group();
		this.cellLayer = new Group();
		this.hintGroup = new ParticleGroup();
		this.bottomFx = new EffectGroup();
		this.topFx = new EffectGroup();
		this.moveCounter = new IdPool();
		this.board = GameBoard.getInstance();
		this.tutorialLayer = new GameTutorialLayer(this.board);
		this.hintTimer = new ShakeState(this.board);
		this.gameState = new GameState(this.board);
		this.boardController = new PathSegment(this.board);
		// One panels object is reused across levels; only its parent is re-pointed to this
		// screen's overlay.
		if (VictoryEffects.instance == null) {
			VictoryEffects.instance = new VictoryEffects();
		}
		VictoryEffects panels = VictoryEffects.instance;
		panels.parent = this.overlayLayer;
		this.hudPanels = panels;
		// Only the cell layer's children receive touches; the group itself is never hit.
		this.cellLayer.setTouchable(Touchable.childrenOnly);
		this.panelLayout.setTransform(false);
		this.overlayLayer.setTransform(false);
		this.tutorialLayer.setTransform(false);
		this.board.reset();
		PowerupGuide.clearGuide();
		PopupManager.setStage(this.overlayLayer);
		this.tutorialLayer.getColor().a = 0.0f;
		// Each offset is half the spare space on its axis. For example, a worldHeight of 480 and a
		// referenceWidth of 450 place the board at x 15.
		float offsetY = (GameConstants.worldWidth - GameConstants.referenceWidth) / 2.0f;
		this.board.setX((GameConstants.worldHeight - GameConstants.referenceWidth) / 2.0f);
		this.board.setY(offsetY);
		this.stage.addListener(new BoardTouchListener(this.board));
		Application.ApplicationType type = Gdx.app.getType();
		// Keyboard input is attached only on desktop, WebGL and applet builds.
		if (type == Application.ApplicationType.Desktop || type == Application.ApplicationType.WebGL || type == Application.ApplicationType.Applet) {
			this.stage.addListener(new KeyTouchListener(this.board));
		}
		// Stage children draw in the order they are added, so this sequence sets the stacking,
		// with the tutorial and overlay on top.
		this.stage.addActor(this.panelLayout);
		this.stage.addActor(this.cellLayer);
		this.stage.addActor(this.board);
		this.stage.addActor(this.bottomFx);
		this.stage.addActor(this.hintGroup);
		this.stage.addActor(this.topFx);
		this.layers = new Group[3];
		for (int i = 0; i < 3; ++i) {
			Group group = new Group();
			group.setSize(GameConstants.worldHeight, GameConstants.worldWidth);
			group.setTransform(false);
			group.setTouchable(Touchable.disabled);
			this.stage.addActor(group);
			this.layers[i] = group;
		}
		this.stage.addActor(this.tutorialLayer);
		this.stage.addActor(this.overlayLayer);
		// The static tallies are created lazily and emptied for each new level.
		if (GemTally.counts == null) {
			GemTally.counts = new HashMap<>();
		}
		GemTally.counts.clear();
		if (BonusEffects.totals == null) {
			BonusEffects.totals = new HashMap<>();
		}
		BonusEffects.totals.clear();
		// If any move id is still held, all of them are dropped and the hint timer restarts, so
		// the new level starts unblocked.
		if (!this.hasMovesLeft()) {
			this.moveCounter.clear();
			this.hintTimer.setActive(true);
		}
		this.hudPanels.reset();
		this.resetLayers();
		this.bindInput();
		// Only one swap listener exists at a time, and the most recently built screen replaces any
		// earlier one.
		SwapAnimator.listener = this;
		this.frameSkip = 0;
	}

	public void showBonusPanel() {
		if (this.state == 0) {
			this.state = 4;
			Physics.resetTimers();
			// State 4 is set before the checks so a second call cannot re-enter. It stays 4 while
			// the board is not idle, returns to 0 after a successful shuffle, and otherwise the
			// banner plays.
			if (!this.board.isBoardIdle()) {
				return;
			}
			if (this.board.shuffleBoard(true)) {
				this.state = 0;
				return;
			}
			this.state = 4;
			VictoryEffects panels = this.hudPanels;
			// The reserved id and listener are handed to the banner's final run action.
			int moveId = this.takeScore();
			ButtonClickListener listener = new ButtonClickListener(this, 1);
			panels.parent.addActor(panels.noMovesBanner);
			NoMovesBanner banner = panels.noMovesBanner;
			banner.clearActions();
			banner.getColor().a = 1.0f;
			banner.setScale(banner.scale);
			// The banner starts 50 units beyond the right edge plus the x offset, centred
			// vertically on the board. For example, 9 rows of 50-unit cells over a board at y 100
			// give a centre of 325.
			float offscreen = Assets.getOffsetX() + 50.0f;
			((GameStage) GameScreen.instance.stage).getRootY();
			float boardY = GameBoard.getInstance().getY();
			float boardRows = LevelManager.instance.boardRows;
			float bandCenterY = LevelManager.getCellScale() * boardRows / 2.0f + boardY;
			banner.setPosition(GameConstants.worldHeight + offscreen, bandCenterY - banner.getHeight() / 2.0f);
			// Slide in from the right, bounce, then grow and fade out.
			Action[] actions = new Action[9];
			actions[0] = Actions.delay(0.2f);
			// This move lands 10 units left of centre. The three bounces net +10, so the banner
			// rests at (worldHeight - width) / 2.
			actions[1] = Actions.moveBy((GameConstants.worldHeight - banner.getWidth()) / 2.0f - 10.0f - GameConstants.worldHeight - offscreen, 0.0f, 0.2f, Interpolation.sine);
			actions[2] = Actions.moveBy(20.0f, 0.0f, 0.08f);
			actions[3] = Actions.moveBy(-15.0f, 0.0f, 0.08f);
			actions[4] = Actions.moveBy(5.0f, 0.0f, 0.08f);
			actions[5] = Actions.delay(0.8f);
			float reduceByHalfScale = banner.scale * 2.0f;
			// The banner grows to twice its base scale over 0.2 s while fading out faster, in 0.15
			// s.
			actions[6] = Actions.parallel(Actions.scaleTo(reduceByHalfScale, reduceByHalfScale, 0.2f), Actions.fadeOut(0.15f));
			actions[7] = Actions.delay(0.2f);
			actions[8] = Actions.run(new androidx.profileinstaller.a_2(banner, listener, moveId, 12));
			banner.addAction(Actions.sequence(actions));
		}
	}

	public void resetLayers() {
		Group[] groupArray = this.layers;
		for (Group group : groupArray) {
			group.clear();
		}
		this.bottomFx.clear();
		this.hintGroup.clear();
		// hintGroup sits at the board origin so hint particles can use board coordinates.
		this.hintGroup.setPosition(this.board.getX(), this.board.getY());
		this.topFx.clear();
	}

	public final boolean isIdle() {
		// Idle requires both no running actions on the board actor and the board's own idle check.
		return !this.board.hasActions() && this.board.isBoardIdle();
	}

	public final boolean hasMovesLeft() {
		return !this.moveCounter.hasIds();
	}

	public void setupBackground() {
		if (this.backgroundImage == null) {
			Texture bgTex = MatchGame.getPlayBackground();
			this.backgroundImage = new Image(bgTex);
			this.stage.addActor(this.backgroundImage);
		}

		PanelLayout panelLayout = Physics.panelLayout;
		// The image must cover the band between the panels, which reaches 35 units past each panel
		// edge, as well as the full stage width.
		float topY = panelLayout.getUpperPanel().getY() + 35.0f;
		float bottomY = panelLayout.getBottomPanel().getTop() - 35.0f;
		float height = topY - bottomY;
		float gameHeight = height;
		float scaleY = gameHeight / this.backgroundImage.getHeight();
		float scaleX = ((GameStage) this.stage).getWidth() / this.backgroundImage.getWidth();
		// Taking the larger ratio fills both directions and crops the other. For example, a
		// 600-unit band over a 400-unit image gives 1.5, and a 480 stage over a 300 image gives
		// 1.6, so 1.6 is used.
		float finalScale = Math.max(scaleY, scaleX);

		this.backgroundImage.setSize(this.backgroundImage.getWidth() * finalScale, this.backgroundImage.getHeight() * finalScale);
		this.backgroundImage.setX(GameConstants.worldHeight / 2.0f - this.backgroundImage.getWidth() / 2.0f);
		this.backgroundImage.setY((topY + bottomY) / 2.0f - this.backgroundImage.getHeight() / 2.0f);
	}

	public abstract void bindInput();

	public abstract void resetLevelStats();

	public abstract void updateGame(float delta);

	public abstract void prepareAssets();

	public abstract void showPauseMenu();

	/**
	 * True while the board takes no swaps (a tutorial popup or step is showing).
	 */
	public abstract boolean checkWin();

	public abstract void onLevelWon();

	public abstract void onBoardIdle();

	public abstract void restartLevel();

	/**
	 * Gives up the level (quit from the pause popup, or out of moves after the offer).
	 */
	public abstract void refreshState();

	@Override
	public void handleBack() {
		// Back first closes the top popup. Otherwise it dismisses a visible tutorial, restoring
		// hints and marking it dismissed, and only when neither applies does it open the pause
		// menu.
		if (!PopupManager.getInstance().dismissFirst()) {
			if (this.tutorialLayer.isLayerVisible()) {
				this.tutorialLayer.clear();
				this.tutorialLayer.fadeOut(0.1f);
				this.hintTimer.setActive(true);
				this.tutorialDismissed = true;
				return;
			}
			VictoryLayout victoryLayout = (VictoryLayout) this.panelLayout;
			if (victoryLayout.victoryPanel != null && victoryLayout.victoryPanel.getParent() != null && victoryLayout.victoryPanel.getStage() != null) {
				Image dimImage = victoryLayout.victoryPanel.dimOverlay.overlayImage;
			}
			this.showPauseMenu();
		}
	}

	public final void addToLayer(int rowY, Actor tile) {
		// Tiles arrive in board coordinates and the layers have no offset, so the board position
		// is added here; addBottomFx and addTopFx do the same.
		tile.moveBy(this.board.getX(), this.board.getY());
		this.layers[rowY].addActor(tile);
	}

	@Override
	public void dispose() {
		this.stage.dispose();
		super.dispose();
	}

	public final void addScore(int moves) {
		// Adds bought or granted moves. movesBonus receives the new running total of extra moves. A
		// negative value lowers that total but never the moves left (baseMoves). Clearing the
		// level-over flag (flagD) lets the level go on.
		LevelStats.movesBonus = LevelStats.extraMoves += moves;
		// For example, extraMoves 2 and moves 5 give extraMoves and movesBonus of 7 and raise
		// baseMoves by 5; moves of -3 would give 4 and leave baseMoves alone.
		if (moves > 0) {
			LevelStats.baseMoves += moves;
		}
		LevelStats.flagD = false;
		GameScreen.instance.state = 0;
		// A nonzero savedTimer is released as a move id, which lifts that hold; the field itself
		// is not reset here.
		if (this.savedTimer != 0) {
			this.applyMoves(this.savedTimer);
		}
	}

	public final void applyMoves(int id) {
		// Hints resume only when the id was actually held and no other id remains.
		if (this.moveCounter.releaseId(id) && this.hasMovesLeft()) {
			this.hintTimer.setActive(true);
		}
	}

	public final boolean isBonusPhase() {
		return this.state == 7 || this.state == 8 || this.state == 9;
	}

	public final void addBottomFx(SpriteParticle spriteParticle) {
		spriteParticle.moveBy(this.board.getX(), this.board.getY());
		this.bottomFx.effects.add(spriteParticle);
	}

	public final void addTopFx(EffectGroup.Effect effect) {
		effect.moveBy(this.board.getX(), this.board.getY());
		this.topFx.effects.add(effect);
	}

	public final void stepFrame() {
		// Advances one fixed 1/60 s step with no drawing and no speed scaling.
		this.stage.act(0.016666668f);
		this.updateTimers(0.016666668f);
	}

	public final void updateTimers(float delta) {
		// streakGain and streakReset are per-frame inputs that are zeroed below after use, so they
		// must be set again each frame.
		int prevStreak = Physics.streak;
		int gain = Physics.streakGain;
		if (gain > 0) {
			Physics.streak = gain + prevStreak;
			if (!GameBoard.getInstance().eventsSuppressed) {
				LevelManager level = LevelManager.instance;
				// A firecracker (type 9) is queued to rise onto the board once, when the streak first
				// reaches the difficulty threshold.
				if (!level.bossMode && !level.frozen && Physics.streak >= LevelStats.difficulty && prevStreak < LevelStats.difficulty) {
					LevelStats.pendingEvents.add(9);
				}
			}
		} else if (GameBoard.getInstance().isBoardIdle()) {
			Physics.streak = 0;
		}
		if (Physics.streakReset > 0) {
			++Physics.streakLevel;
			Physics.idleSeconds = 0.0f;
		} else if (Physics.streakGain > 0) {
			Physics.idleSeconds = 0.0f;
		} else if (Physics.streakLevel != 0) {
			GameScreen screen2 = GameScreen.instance;
			if (screen2 != null && screen2.hasMovesLeft() && (Physics.idleSeconds += delta) > 1.8f) {
				Physics.streakLevel = 0;
			}
		}
		Physics.streakReset = 0;
		Physics.streakGain = 0;
		ShakeState hi = this.hintTimer;
		if (hi.elapsed > 0.0f) {
			hi.elapsed -= delta;
		}
		if (hi.active && MatchGame.getGameData().hintsEnabled) {
			// The hint fires when shakeTimer crosses zero and is then rearmed to 5 s, so it
			// repeats every 5 s while active; a timer already at zero stays idle.
			if (hi.shakeTimer > 0.0f && (hi.shakeTimer -= delta) <= 0.0f) {
				GameBoard board = hi.target;
				PulseIndicator indicator = board.effectLayer;
				MatchFinder2 mf = board.boardModel;
				mf.findMatches(false);
				int i = mf.matchedPieces.size;
				if (i == 0) {
					mf.selected = null;
				} else if (i == 1) {
					mf.selected = mf.matchedPieces.get(0);
				} else {
					// With several candidates the current pick is removed first, so the next hint
					// points to a different piece.
					mf.matchedPieces.removeValue(mf.selected, true);
					mf.selected = mf.matchedPieces.random();
				}
				mf.matchedPieces.clear();
				indicator.show(mf.selected);
				hi.elapsed = 2.0f;
				hi.shakeTimer = 5.0f;
			}
		}
		this.updateGame(delta);
		// Each active frame multiplies the multiplier by minScale and clamps it between 1 and
		// maxScale. Every 2.5 s maxScale rises 5%, capped at 2.5, so 2.0 becomes 2.1.
		PulseController ps = PulseController.getInstance();
		if (ps.active) {
			ps.offset += delta;
			ps.multiplier = Math.max(Math.min(ps.maxScale, ps.multiplier * ps.minScale), 1.0f);
			if (ps.offset >= 2.5f) {
				ps.maxScale = Math.min(ps.maxScale * 1.05f, 2.5f);
				ps.offset = 0.0f;
			}
			GameScreen gs = GameScreen.instance;
			if (gs != null) {
				gs.speedScale = ps.multiplier;
			}
		}
	}

	@Override
	public final void render(float delta) {
		if (this.hasMovesLeft() && this.state == 0) {
			// Idle time is added before the frame-skip check, so skipped frames still count.
			this.idleTime += delta;
		}
		if (this.frameSkip > 0) {
			--this.frameSkip;
			return;
		}
		// The stage and the timers both get the scaled delta, so a speedScale above 1 speeds up
		// animations and hint timers alike.
		float scaledDelta = delta * this.speedScale;
		int renderCallsBefore = ((SpriteBatch) ((GameStage) this.stage).getBatch()).totalRenderCalls;
		super.render(scaledDelta);
		int renderCallsAfter = ((SpriteBatch) ((GameStage) this.stage).getBatch()).totalRenderCalls;
		this.updateTimers(scaledDelta);
		// Show the pending tutorial step once the board has settled.
		LevelScreen levelS = (LevelScreen) this;
		if (levelS.tutorialActive && levelS.board.isBoardIdle()) {
			levelS.tutorialActive = false;
			int pendingId = levelS.pendingMoveId;
			// A move id held for the tutorial is released first, then cleared so it cannot be
			// released twice.
			if (pendingId != 0) {
				levelS.applyMoves(pendingId);
				levelS.pendingMoveId = 0;
			}
			TutorialMoveDef t = LevelManager.instance.tutorialMoves.get(levelS.tutorialText);
			// Without an expected move the player may touch any visible cell; with one, only that
			// move's cells are touchable.
			levelS.tutorialLayer.setTouchableCells(t.expectedMove.length > 0 ? t.expectedMove : t.visibleCells);
			levelS.tutorialLayer.setVisibleCells(t.visibleCells);
			levelS.tutorialLayer.setTutorials(t.tutorials);
			levelS.tutorialLayer.setExpectedMove(t.expectedMove);
			if (t.expectedMove.length > 0) {
				GameBoard board = levelS.board;
				PulseIndicator indicator = board.effectLayer;
				// The first point's components are passed to getCell in reverse order.
				int[] point = t.expectedMove[0];
				indicator.show(board.cellGrid.getCell(point[1], point[0]).gem);
			}
			levelS.tutorialLayer.fadeIn(0.2f);
			// Hints stay off while the tutorial step shows; handleBack turns them back on.
			levelS.hintTimer.setActive(false);
		}
	}

	@Override
	public final void pause() {
		super.pause();
		boolean showPopup;
		// The popup is requested only in normal play, for mode 2 or for mode 3 when the
		// colour-type check returns 2, and only with no popup open. The deferred action is
		// scheduled either way with that flag.
		if (this.state == 0) {
			int mode = MatchGame.sessionStats.mode;
			showPopup = (mode == 2 || mode == 3 && com.mbridge.msdk.video.signal.communication.a_2.b(LevelManager.instance.colorTypes) == 2)
					&& PopupManager.getInstance().isEmpty();
		} else {
			showPopup = false;
		}
		Physics.schedule(showPopup, new DeferredAction3(this, 18));
	}

	@Override
	public final void show() {
		Gdx.input.setInputProcessor(this.stage);
	}

	@Override
	public final void hide() {
		// Clears the live screen's stage, then drops the static reference and the input processor,
		// so later callbacks find no instance.
		if (GameScreen.instance != null) {
			((GameStage) GameScreen.instance.stage).clear();
		}
		GameScreen.instance = null;
		Gdx.input.setInputProcessor(null);
		super.hide();
	}

	public final void showResult(String rdx) {
		// State 5 blocks a second result while this one is open.
		if (this.state == 0) {
			this.state = 5;
			int noMovePrice = LevelStats.lives;
			String[] arr = LevelStats.moveKeys;
			// lives indexes moveKeys; an index past the end yields no product, which forces the
			// banner path.
			String productId = noMovePrice < arr.length ? arr[noMovePrice] : null;
			// The purchase popup is offered only from level boardCols onward and only when a
			// product exists. A non-null rdx selects the popup constructor that also takes it.
			if (MatchGame.getGameData().currentLevel >= GameConstants.boardCols && productId != null) {
				if (rdx == null) {
					PopupManager.getInstance().push(new WoodenPopup(BoosterPackCatalog.getPack(productId)));
				} else {
					PopupManager.getInstance().push(new WoodenPopup(rdx, BoosterPackCatalog.getPack(productId)));
				}
			} else {
				VictoryEffects panels = this.hudPanels;
				int moveId = this.takeScore();
				ButtonClickListener listener = new ButtonClickListener(this, 0);
				panels.parent.addActor(panels.outOfMovesBanner);
				OutOfMovesBanner banner = panels.outOfMovesBanner;
				banner.clearActions();
				banner.getColor().a = 1.0f;
				banner.setScale(banner.scale);
				// The entry matches the bonus banner but starts 15 units beyond the right edge.
				// After a 1.3 s hold, the final slide of worldHeight plus the offset carries the
				// banner from centre to past the left edge.
				float offscreen = Assets.getOffsetX() + 15.0f;
				float boardTop = GameBoard.getInstance().getY();
				float boardRows = LevelManager.instance.boardRows;
				float bandCenterY = LevelManager.getCellScale() * boardRows / 2.0f + boardTop;
				banner.setPosition(GameConstants.worldHeight + offscreen, bandCenterY - banner.getHeight() / 2.0f);
				// Slide in from the right, bounce, hold, then slide out to the left.
				banner.addAction(Actions.sequence(Actions.delay(0.2f),
						Actions.moveBy((GameConstants.worldHeight - banner.getWidth()) / 2.0f - 10.0f - GameConstants.worldHeight - offscreen, 0.0f, 0.2f, Interpolation.sine),
						Actions.moveBy(20.0f, 0.0f, 0.08f), Actions.moveBy(-15.0f, 0.0f, 0.08f), Actions.moveBy(5.0f, 0.0f, 0.08f),
						Actions.delay(0.5f), Actions.delay(0.8f),
						Actions.moveBy(-GameConstants.worldHeight - offscreen, 0.0f, 0.2f, Interpolation.sineIn), Actions.delay(0.35f),
						Actions.run(new androidx.profileinstaller.a_2(banner, listener, moveId, 13))));
			}
		}
	}
}
