/*
 * Runs a rival-battle level on top of the shared level screen. Building the content swaps in a
 * battle panel layout, centres the board between the upper and bottom panels and adds a hidden,
 * looping loading animation to the overlay layer. Starting a level charges entry tokens based on
 * the rival manager's last rank, resets physics, bonus and timing state, and records the start
 * time when no reward listeners are queued. Each game update rolls elapsed time into whole
 * seconds, records the score once the rivals finish and advances the rival manager. The intro step
 * waits until competitor 0 leads in first place or at least two competitors reach the target
 * score, then plays the victory effect, the level-complete banner or the lose banner by rank; a
 * win pays a rank-based bonus and returns to the tournament screen.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.LinkedList;

import actors.BoardListener;
import actors.GameBoard;
import app.animation.EffectAsset;
import app.animation.StageHolder;
import app.assets.SoundPlayer;
import app.bridge.GameConstants;
import app.bridge.SessionTimer;
import app.bridge.InventoryTracker;
import app.effect3.BonusSkipper;
import app.effect3.PulseController;
import app.game.PieceFinder;
import app.input.Assets;
import panels.BattleLayout;
import panels.PanelLayout;
import physics.Physics;
import app.popup.BetweenLevelsLosePopup;
import app.popup.PvpLoseTokensPopup;
import app.progress.LevelStats;
import app.room.PvpTournamentHandler;
import game.rivals.RivalManager;
import game.victory.LevelCompleteBanner;
import game.victory.VictoryEffects;
import gem.Gem;
import popups.PopupManager;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;

/**
 * Gameplay screen for levels played against rivals.
 */
public final class LevelScreen3 extends LevelScreen {

    /**
     * Listeners that receive the star count and score when a level is won. While any are queued,
     * startLevel skips the start-time preference write and onBoardIdle skips the level_lose event.
     * A fresh list is made by buildContent and emptied on win and on dispose.
     */
    public LinkedList<BoardListener> pendingRewards;
    public Image background;
    public StageHolder loadingDialog;

    /**
     * Always below 1 after updateGame, which moves whole seconds out of it into elapsedSeconds.
     */
    public float secondAccumulator;   // manual second-rollover
    public long elapsedSeconds;       // whole seconds since the level started
    public float loadingTimer;
    /**
     * -1 means no score recorded yet; updateGame stores takeScore() here once the rivals finish,
     * and startLevel puts it back to -1.
     */
    public int pendingLevelId = -1;

    /**
     * The stage is created before buildContent runs, and the shared instance is set so that
     * getInstance returns this screen.
     */
    public LevelScreen3() {
        initStage(MatchGame.instance.spriteBatch);
        instance = this;

        // Initialize speed
        speedScale = 1.0f;
        buildContent();
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The list is never null here, because the constructor always calls buildContent, which
        // creates it.
        pendingRewards.clear();
    }

    /**
     * Returns the current instance of LevelScreen3 if the active instance is of this type.
     * Otherwise, returns null.
     *
     * @return LevelScreen3 instance or null
     */
    public static LevelScreen3 getInstance() {
        // This compares the exact class, so any other level screen type held in the shared
        // instance yields null.
        if (instance != null && instance.getClass() == LevelScreen3.class) {
            return (LevelScreen3) instance;
        }
        return null;
    }

    /**
     * Refreshes the tournament and opens the tournament screen.
     */
    @Override
    public final void refreshState() {
        // After the base refresh, the standings update is resumed and control moves to the
        // tournament screen, which is the same exit onLevelWon takes.
        super.refreshState();
        PvpTournamentHandler.resumeUpdate(null);
        PvpTournamentScreen.enter();
    }

    /**
     * Shows the popup for leaving the battle.
     */
    @Override
    public final void showPauseMenu() {
        // Add battle exit popup
        PopupManager.getInstance().push(new PvpLoseTokensPopup());
    }

    /**
     * Initializes level start state, tokens, logic, and UI.
     */
    @Override
    public final void startLevel() {
        frameSkip = 0;
        RivalManager rivalManager = RivalManager.getInstance();
        // The entry cost comes from the rank recorded in the rival manager and is removed as a
        // negative token change with general placement.
        int reward = RivalManager.baseReward(rivalManager.lastRank);
        InventoryTracker.changeItem(-reward, ItemTransactionEvent.Placement.general, "TOKENS_ID");
        Physics.resetTimers();
        PulseController.getInstance().reset();
        BonusSkipper.getInstance().hide();

        // Saved progress is restored before the board is made visible, made fully opaque and
        // refreshed.
        MatchGame.getGameData().restoreProgress();
        board.setVisible(true);
        board.setColor(1, 1, 1, 1);
        board.refreshBoard();
        // startLevel sets state to 1, and startIntro later sets it to 3.
        state = 1;
        // The bonus fly-in reports completion through a dispatcher with id 0 on this screen.
        hudPanels.flyBonus(takeScore(), new ActionDispatcher(this, 0));
        elapsedTime = 0;
        secondAccumulator = 0;
        elapsedSeconds = 0;
        pendingLevelId = -1;
        loadingTimer = 0;
        setLoadingVisible(false);
        LevelStats.baseMoves = Integer.MAX_VALUE;
        PieceFinder.initCells();
        // A null list and an empty list both count as no rewards. Only in that case is the start
        // time written and flushed to preferences.
        boolean noRewards = pendingRewards == null || pendingRewards.size() == 0;
        if (noRewards) {
            PlayerProgress gameData = MatchGame.getGameData();
            long time = System.currentTimeMillis();
            gameData.prefs.putLong("last.time.started.level", time).flush();
        }
    }

    /**
     * Awards the level-end tokens and opens the tournament screen.
     */
    @Override
    public final void onLevelWon() {
        super.onLevelWon();
        RivalManager rivalManager = RivalManager.getInstance();
        // The bonus depends on the rank held before the level and the current rank of competitor
        // 0. It is added with level_end placement before control returns to the tournament screen.
        int oldRank = rivalManager.lastRank;
        int newRank = RivalManager.getInstance().rankOf(0);
        int tokensChange = RivalManager.bonusReward(oldRank, newRank);
        InventoryTracker.changeItem(tokensChange, ItemTransactionEvent.Placement.level_end, "TOKENS_ID");
        PvpTournamentHandler.resumeUpdate(null);
        PvpTournamentScreen.enter();
    }

    /**
     * Handles the back key: dismisses a popup, hides the visible layer or shows the pause menu.
     */
    @Override
    public final void handleBack() {
        // An open popup always takes precedence and only the first one is dismissed. With no
        // popups, a visible tutorial layer is cleared and faded over 0.1 s, the hint timer is
        // reactivated and the tutorial is marked dismissed. Only when neither applies does back
        // open the leave-battle popup.
        if (PopupManager.getInstance().isEmpty()) {
            if (tutorialLayer.isLayerVisible()) {
                tutorialLayer.clear();
                tutorialLayer.fadeOut(0.1f);
                hintTimer.setActive(true);
                tutorialDismissed = true;
            } else {
                showPauseMenu();
            }
        } else {
            PopupManager.getInstance().dismissFirst();
        }
    }

    /**
     * Advances timers and rival progress.
     * @param delta Time since last frame
     */
    @Override
    public final void updateGame(float delta) {
        super.updateGame(delta);

        this.elapsedTime = this.elapsedTime + delta;
        this.secondAccumulator = this.secondAccumulator + delta;

        // Example: an accumulator of 0.98 plus a delta of 0.05 gives 1.03. floor gives 1, so
        // elapsedSeconds rises by 1 and 0.03 carries over. A long 2.4 s frame adds 2 seconds and
        // keeps 0.4, so no time is lost.
        if (this.secondAccumulator >= 1) {
            int elapsedWholeSeconds = MathUtils.floor(this.secondAccumulator);
            this.elapsedSeconds += elapsedWholeSeconds;
            this.secondAccumulator -= elapsedWholeSeconds;
        }

        // Once the score is stored the -1 guard fails, so the score is captured only on the first
        // update after the rivals finish.
        if (pendingLevelId == -1 && RivalManager.getInstance().isFinished()) {
            pendingLevelId = takeScore();
        }
        // This shows the lose banner only when the rivals have finished and the board is idle.
        // Setting flagD skips this block on later updates for as long as it stays true. The banner
        // callback uses dispatcher id 4.
        if (!LevelStats.flagD && RivalManager.getInstance().isFinished() && isIdle()) {
            LevelStats.flagC = true;
            LevelStats.flagD = true;
            hudPanels.showLoseBanner(takeScore(), new ActionDispatcher(this, 4));
        }

        // The rival manager advances after the checks above, so they read its state from the
        // previous update.
        RivalManager.getInstance().update(delta);
    }

    /**
     * Sets up the layout, the board position and the loading animation.
     */
    @Override
    public final void buildContent() {
        prepareAssets();
        BattleLayout battleLayout;
        // The battle layout is reused and reset when present (Physics.layout holds the victory
        // layout after a normal level). Any old physics actor is removed and disposed before the
        // rebuild.
        if (Physics.layout instanceof BattleLayout) {
            Physics.layout.reset();
            battleLayout = (BattleLayout) Physics.layout;
        } else {
            Physics.layout = battleLayout = new BattleLayout();
        }
        if (Physics.physicsActor != null) {
            Physics.physicsActor.remove();
            Physics.physicsActor.dispose();
            Physics.physicsActor = null;
        }
        // The battle layout is placed in Physics.panelLayout before super.buildContent runs, and
        // it is read back below to position the board.
        Physics.panelLayout = battleLayout;
        super.buildContent();
        // A new list on each build, so listeners from an earlier build do not carry over.
        pendingRewards = new LinkedList<>();
        PanelLayout panelLayout = Physics.panelLayout;
        float upper = panelLayout.getUpperPanel().getY();
        float lower = panelLayout.getBottomPanel().getTop();
        // This centres the board vertically in the gap between the top of the bottom panel and the
        // bottom of the upper panel. Example: lower 100, upper 700 and referenceWidth 480 give 100
        // + 300 - 240 = 160.
        board.setY(lower + (upper - lower) / 2 - GameConstants.referenceWidth / 2.0F);
        // The rectangle is in board-local coordinates. It starts at the screen's left edge
        // including the side offset, spans the 480-wide world plus both offsets and covers only
        // the strip between the panels.
        board.gemPool.setCullingRect(
            -board.getX() - Assets.getOffsetX(),
            -board.getY() + lower,
            480 + Assets.getOffsetX() * 2,
            upper - lower);
        // The origin is captured after centring, so it records the board's final resting position.
        board.originX = board.getX();
        board.originY = board.getY();
        hintGroup.setPosition(board.getX(), board.getY());
        loadingDialog = new StageHolder(new EffectAsset(3));
        overlayLayer.addActor(loadingDialog.actor);
        Bone bone = loadingDialog.findBySlotName("top_right");
        // The animation is placed by subtracting half of the top_right bone's coordinates from the
        // 480x800 centre. Example: a bone at (200, 100) puts the actor at (140, 350). It stays
        // hidden until setLoadingVisible(true).
        loadingDialog.actor.setPosition(480 / 2.0F - bone.getX() / 2.0F, 800 / 2.0F - bone.getY() / 2.0F);
        loadingDialog.actor.setVisible(false);
    }

    /**
     * Handles a lost level.
     */
    @Override
    public final void onBoardIdle() {
        // The level_lose event is sent only when no reward listeners are queued. The game_lose
        // session tracking and the between-levels lose popup always follow.
        boolean noRewardsObject = pendingRewards == null || pendingRewards.size() == 0;
        if (noRewardsObject) {
            LevelTracker.trackLevelEndEvent("level_lose", false);
        }
        SessionTimer.trackIfEligible("game_lose");
        PopupManager.getInstance().push(new BetweenLevelsLosePopup());
    }

    /**
     * Handles a won level.
     */
    @Override
    public final void onWin() {

        // With listeners queued, each one gets the stars for the current score along with the
        // score. The queue is then emptied, so each listener fires once. Without listeners,
        // level_win is tracked and the layers are reset. Both paths hide the board with zero alpha
        // and no visibility.
        if (pendingRewards != null && pendingRewards.size() > 0) {

            SessionTimer.trackIfEligible("game_win");
            GameBoard.getInstance().setColor(1.0f, 1.0f, 1.0f, 0.0f);
            GameBoard.getInstance().setVisible(false);
            for (BoardListener listener : pendingRewards) {
                listener.onCellChanged(Assets.starsForScore(LevelStats.score), LevelStats.score);
            }
            pendingRewards.clear();

        } else {
            LevelTracker.trackLevelEndEvent("level_win", true);
            GameScreen.instance.resetLayers();
            SessionTimer.trackIfEligible("game_win");
            GameBoard.getInstance().setColor(1.0f, 1.0f, 1.0f, 0.0f);
            GameBoard.getInstance().setVisible(false);
        }
    }

    /**
     * Handles swap results.
     * @param gem1 First gem
     * @param gem2 Second gem
     * @param b Swap flag
     */
    @Override
    public final void onSwapResult(Gem gem1, Gem gem2, boolean b) {
        super.onSwapResult(gem1, gem2, b);
    }

    /**
     * Sets up background and UI layers.
     */
    @Override
    public final void setupBackground() {
        super.setupBackground();
        // The image is created and added to the stage only once; later calls only rescale and
        // re-centre it.
        if (background == null) {
            background = new Image(MatchGame.getAtlasRegion("loading_atlas", "BG_Blue"));
            stage.addActor(background);
        }
        PanelLayout panelLayout = Physics.panelLayout;
        panelLayout.getUpperPanel().getY();
        panelLayout.getBottomPanel().getTop();
        // Taking the larger factor makes the image cover the whole screen and crop the other axis.
        // Example: a 540x960 screen on a 480x800 image gives scaleY 1.2 and scaleX 1.125. The
        // image is scaled by 1.2 to 576x960 and then centred on (240, 400).
        float scaleY = Assets.getScreenHeight() / background.getHeight();
        float scaleX = Assets.getScreenWidth() / background.getWidth();
        float max = Math.max(scaleY, scaleX);
        background.setSize(background.getWidth() * max, background.getHeight() * max);
        background.setPosition(480 / 2, 800 / 2, 1);
    }

    @Override
    public final void resetLayers() {
        super.resetLayers();
    }

    /**
     * Shows or hides the loading animation, restarting it when shown.
     */
    public final void setLoadingVisible(boolean b) {
        // The skeleton is reset to its setup pose and its tracks are cleared before the looping
        // loading animation is queued on track 0, so each showing starts from the first frame.
        if (b) {
            ((Skeleton) loadingDialog.actor.getSkeleton()).setToSetupPose();
            ((AnimationState) loadingDialog.actor.getAnimationState()).clearTracks();
            loadingDialog.createEntry(0, "loading", true);
        }
        loadingDialog.actor.setVisible(b);
    }

    @Override
    public final void startIntro(float dt) {
        RivalManager.getInstance().update(0.0f);
        // The intro proceeds at once when the manager reports leading and competitor 0 has rank 1.
        // Otherwise it proceeds only when two or more competitors have exactly the target score.
        if (!RivalManager.getInstance().isLeading() || RivalManager.getInstance().rankOf(0) != 1) {
            // Keep waiting unless at least two competitors have reached the target score
            RivalManager rivalManager = RivalManager.getInstance();
            int atTarget = 0;
            for (int i = 0; i < rivalManager.competitors.length; i++) {
                if (rivalManager.competitors[i].getScore() == rivalManager.targetScore) {
                    atTarget++;
                }
            }
            // While waiting, dt accumulates in loadingTimer. After more than 1 s the loading
            // animation is started, and the visibility check keeps it from being restarted.
            // Returning leaves the state unchanged, so the next call checks again.
            if (!(atTarget >= 2)) {
                this.loadingTimer = loadingTimer + dt;
                if (this.loadingTimer > 1.0f && !loadingDialog.actor.isVisible()) {
                    setLoadingVisible(true);
                }
                return;
            }
        }
        // The loader is hidden and state becomes 3. Rank 1 plays the victory effect with
        // dispatcher id 1, rank 2 or mode 1 plays the level-complete banner with id 2, and any
        // other rank plays the lose banner with id 3.
        setLoadingVisible(false);
        state = 3;
        RivalManager rivalManager = RivalManager.getInstance();
        int rank = rivalManager.rankOf(0);
        if (rank == 1) {
            VictoryEffects effects = hudPanels;
            int level = takeScore();
            ActionDispatcher callback = new ActionDispatcher(this, 1);
            effects.parent.addActor(effects.victoryEffect);
            effects.victoryEffect.start(level, callback);
        } else if (rank == 2 || rivalManager.mode == 1) {
            VictoryEffects effects = hudPanels;
            int level = takeScore();
            ActionDispatcher callback = new ActionDispatcher(this, 2);
            effects.parent.addActor(effects.levelCompleteBanner);
            LevelCompleteBanner banner = effects.levelCompleteBanner;
            banner.clearActions();
            // The banner callback runs after 1.8 s, which is after both slides below have
            // finished: 0.5 + 0.06 + 0.06 + 0.03 + 0.35 + 0.3 = 1.3 s.
            banner.addAction(Actions.delay(1.8F, Actions.run(new androidx.profileinstaller.a_2(banner, callback, level, 10))));
            float sideInset = Assets.getOffsetX();
            float y = GameBoard.getInstance().getY(1);
            // leftTarget centres the banner's width on half of GameConstants.worldHeight. The
            // right piece stops 10 units past the end of the level label.
            float leftTarget = GameConstants.worldHeight / 2.0F - banner.width / 2.0F;
            float rightTarget = banner.levelLabel.getWidth() + leftTarget + 10.0F;
            // Both pieces slide in from opposite sides, bounce, wait and slide out to the left
            banner.levelGroup.clearActions();
            Actor leftPiece = banner.levelGroup;
            leftPiece.setPosition(-leftPiece.getWidth() - sideInset, y);
            Action[] actions = new Action[6];
            // The left piece first reaches leftTarget + 20, then moves -20, +15 and -10 to rest at
            // leftTarget + 5, waits 0.35 s and slides left off screen.
            float entryDistance = leftTarget + 20.0F - leftPiece.getX();
            Interpolation sineOut = Interpolation.sineOut;
            actions[0] = Actions.moveBy(entryDistance, 0.0F, 0.5F, sineOut);
            actions[1] = Actions.moveBy(-20.0F, 0.0F, 0.06F);
            actions[2] = Actions.moveBy(15.0F, 0.0F, 0.06F);
            actions[3] = Actions.moveBy(-10.0F, 0.0F, 0.03F);
            actions[4] = Actions.delay(0.35F);
            float exitDistance = -GameConstants.worldHeight - sideInset;
            Interpolation sineIn = Interpolation.sineIn;
            actions[5] = Actions.moveBy(exitDistance, 0.0F, 0.3F, sineIn);
            leftPiece.addAction(Actions.sequence(actions));
            banner.completeGroup.clearActions();
            banner.completeGroup.setPosition(GameConstants.worldHeight + sideInset, y);
            Actor rightPiece = banner.completeGroup;
            // The right piece enters from the right edge plus the inset. It reaches rightTarget,
            // bounces +20, -15 and +10 to rest 15 units past it, and then exits left by the same
            // distance as the left piece.
            rightPiece.addAction(Actions.sequence(Actions.moveBy(rightTarget - rightPiece.getX(), 0.0F, 0.5F, sineOut),
                    Actions.moveBy(20.0F, 0.0F, 0.06F), Actions.moveBy(-15.0F, 0.0F, 0.06F),
                    Actions.moveBy(10.0F, 0.0F, 0.03F), Actions.delay(0.35F),
                    Actions.moveBy(-GameConstants.worldHeight - sideInset, 0.0F, 0.3F, sineIn)));
            SoundPlayer.playSound(35);
        } else {
            hudPanels.showLoseBanner(takeScore(), new ActionDispatcher(this, 3));
        }
    }
}
