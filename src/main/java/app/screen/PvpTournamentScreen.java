/*
 * Shows the PvP tournament lobby: a background, a Leaderboard, a token counter, a back button, a
 * room carousel, and a pedestal with a countdown bar and a leaderboard label, laid out in a
 * content group within the screen's safe area. enter() creates the screen once and reuses it
 * afterwards, resetting per-visit state and recomputing the layout on every entry. While the
 * tournament is playing, render asks for a standings refresh once the screen has been open over 3
 * s and the standings timer is more than 10 s old; when it stops playing, the screen switches
 * away. A TimerActor pushes the tournament-end popup once per entry, and popups and batched shader
 * labels are drawn above the content.
 */
package app.screen;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zentafen.three.game.MatchGame;

import app.bonus.CountdownLabel2;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import stage.GameStage;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.leaderboard.GameBootTask;
import app.leaderboard2.Leaderboard;
import app.leaderboard2.TournamentRoomCarousel;
import app.widgets.NinePatchActor;
import app.room.PvpTournamentHandler;
import app.util.OneArgCallback;
import game.ui.widgets.BaseGroup;
import popups.PopupManager;
import popups.TournamentEndPopup;

public final class PvpTournamentScreen extends BaseScreen2 {

    /**
     * The single shared screen, created by the first call to enter().
     */
    public static PvpTournamentScreen instance;
    public Group overlayGroup;
    public Leaderboard tokenBar;
    public TokenCounter tokenCounter;
    public AtlasImage backButton;
    public TournamentBatchActor batchActor;
    public AtlasImage pedestal;
    public NinePatchActor timerBar;
    public CountdownLabel2 timerLabel;
    public ShaderLabel leaderboardButton;
    public Group contentGroup;
    public TimerActor timerTarget;
    public TournamentRoomCarousel timerActor;
    /**
     * Seconds since the last entry, show or refresh callback; render needs it above 3 before
     * requesting a refresh.
     */
    public float elapsedTime;

    /**
     * Time counts only while the parent group is visible and drops back to 0 when it is hidden, so
     * the 2 s delay restarts whenever the content reappears.
     */
    public static final class TimerActor extends Actor {
        public float elapsed;
        public boolean rewardSent;

        @Override
        public final void act(float delta) {
            super.act(delta);
            if (getParent().isVisible()) {
                // rewardSent blocks a second push until enter() clears it. Any open popup
                // postpones the push instead of cancelling it.
                boolean showPopup = !this.rewardSent
                        && PvpTournamentHandler.isFinished()
                        && this.elapsed > 2.0f
                        && PopupManager.getInstance().size() == 0;
                if (showPopup) {
                    PopupManager.getInstance().push(new TournamentEndPopup());
                    this.rewardSent = true;
                }
                // The time is added after the check, so each check sees the total up to the
                // previous frame.
                this.elapsed = this.elapsed + delta;
            } else {
                this.elapsed = 0.0f;
            }
        }
    }

    /**
     * Shows the token count on a container patch 140 units wide; reset() rereads the count so each
     * entry shows the current value.
     */
    public static final class TokenCounter extends BaseGroup {
        public NinePatchActor background;
        public ShaderLabel tokenLabel;

        public TokenCounter() {
            setTransform(false);
            NinePatch patch = Assets.atlas.createPatch("top_token_container");
            this.background = new NinePatchActor(patch, 140.0f, 0.0f);
            String tokenCount = String.valueOf(InventoryTracker.getItemCount("TOKENS_ID"));
            String tokenLabelText = MatchGame.getStringRaw("pvp_tournament_screen_token_comp_text");
            this.tokenLabel = LabelFactory.createLayer(
                tokenCount,
                tokenLabelText,
                GameConstants.amberColor,
                "PVPTournamentScreen_BATCH");
            addActor(this.background);
            addActor(this.tokenLabel);
            setSize(this.background.getWidth(), this.background.getHeight());
            reset();
        }

        @Override
        public final void reset() {
            super.reset();
            // The text area is the background width minus 8. The label is fitted to that width
            // minus 50 and centred at (textWidth + 50) / 2, which shifts it 25 right. Example: a
            // width of 140 gives textWidth 132, a maximum label width of 82 and a centre x of 91.
            float textWidth = this.background.getWidth() - 8.0f;
            this.tokenLabel.setText(String.valueOf(InventoryTracker.getItemCount("TOKENS_ID")));
            this.tokenLabel.pack();
            LabelFactory.fitToWidth(this.tokenLabel, textWidth - 50.0f);
            float shiftedX = textWidth + 50.0f;
            float textY = this.background.getHeight() / 2.0f + 2.0f;
            this.tokenLabel.setPosition(shiftedX / 2.0f, textY, 1);
        }
    }

    public static void enter() {
        // The first call builds the screen and installs it with changeScreen; later calls
        // reinstall the same object with setScreen.
        if (instance == null) {
            instance = new PvpTournamentScreen();
            MatchGame.instance.changeScreen(instance);
        } else {
            MatchGame.instance.setScreen(instance);
        }
        // Per-visit state is reset so the end popup can appear again and the counter and carousel
        // start fresh.
        PvpTournamentScreen screen = instance;
        screen.elapsedTime = 0.0f;
        screen.tokenCounter.reset();
        screen.timerActor.reset();
        screen.timerTarget.elapsed = 0.0f;
        screen.timerTarget.rewardSent = false;
        // The content group's bottom sits at safeTop and its height is safeHeight. A shown banner
        // adds a scaled gap at the top. Example: offsetY 40, zero insets and no banner give
        // safeTop -40 and safeHeight 880.
        float safeTop = -Assets.getOffsetY() + ScreenMetrics.getTopInset();
        float bannerGap = ScreenMetrics.getScaledSideInset();
        boolean bannerShown = !MatchGame.getGameData().loadAdsFree() && !!MatchGame.getGameData().bannerVisible;
        if (bannerShown) {
            safeTop += bannerGap;
        }
        float safeHeight = 800 + Assets.getOffsetY() - safeTop - ScreenMetrics.getBottomInset();
        screen.tokenBar.reset();
        screen.timerLabel.setTimer(PvpTournamentHandler.standings.timer);
        // The alignment values are libGDX Align flags: 10 is top-left, 16 right, 2 top, 1 centre
        // and 4 bottom. The counter's top-left sits 20 in and 5 below the top, and each later
        // widget is placed relative to the one before it.
        screen.tokenCounter.setPosition(20, safeHeight - 5, 10);
        screen.backButton.setPosition(460, screen.tokenCounter.getY(1), 16);
        screen.timerActor.setPosition(480 / 2, screen.tokenCounter.getY(1), 2);
        screen.pedestal.setPosition(480 / 2, screen.timerActor.getY() + 50, 2);
        screen.timerBar.setPosition(480 / 2, screen.pedestal.getY() - 4, 2);
        screen.timerLabel.setPosition(screen.timerBar.getRight() - 50, screen.timerBar.getY() + 17, 1);
        Actor btnActor = screen.leaderboardButton;
        // The label's centre lands at the bar's x plus half of the bar width minus 104. Example: a
        // bar 304 wide puts it 100 in from the bar's left edge, at the bar's vertical centre.
        btnActor.setPosition(screen.timerBar.getX() + (screen.timerBar.getWidth() - 104) / 2, screen.timerBar.getY(1), 1);
        // The Leaderboard stretches from the group's bottom edge to 4 units below the timer bar.
        float tableHeight = screen.timerBar.getY() - 4;
        screen.tokenBar.setHeight(tableHeight);
        screen.tokenBar.setPosition(480 / 2, 0, 4);
        screen.contentGroup.setSize(480, safeHeight);
        screen.contentGroup.setPosition(480 / 2, safeTop, 4);
        screen.contentGroup.setVisible(true);
    }

    @Override
    public final void buildContent() {
        // The background is only ever enlarged: first to the stage height, then to the stage width
        // if still narrower. It is centred on half of worldHeight horizontally and half of
        // worldWidth vertically.
        TextureAtlas.AtlasRegion bgRegion = MatchGame.getAtlasRegion("loading_atlas", "BG_Blue");
        Image bgImage = new Image(bgRegion);
        float scaleH = ((GameStage) stage).getHeight() / bgImage.getHeight();
        if (scaleH > 1.0f) {
            bgImage.setSize(bgImage.getWidth() * scaleH, bgImage.getHeight() * scaleH);
        }
        float scaleW = ((GameStage) stage).getWidth() / bgImage.getWidth();
        if (scaleW > 1.0f) {
            bgImage.setSize(bgImage.getWidth() * scaleW, bgImage.getHeight() * scaleW);
        }
        bgImage.setX(GameConstants.worldHeight / 2.0f - bgImage.getWidth() / 2.0f);
        bgImage.setY(GameConstants.worldWidth / 2.0f - bgImage.getHeight() / 2.0f);
        stage.addActor(bgImage);
        this.tokenBar = new Leaderboard();
        this.tokenCounter = new TokenCounter();
        this.backButton = new AtlasImage(Assets.atlas, "back_btn");
        ActorUtils.setClickAction(this.backButton, new GameBootTask(11));
        this.timerActor = new TournamentRoomCarousel();
        this.pedestal = new AtlasImage(Assets.atlas, "pvp_pedestal");
        NinePatch timerPatch = Assets.atlas.createPatch("battle_timer");
        this.timerBar = new NinePatchActor(timerPatch, this.pedestal.getWidth() - 20.0f, 0.0f);
        this.timerLabel = new CountdownLabel2(
            PvpTournamentHandler.standings.timer,
            "pvp_tournament_screen_timer_font",
            GameConstants.brownColor,
            "PVPTournamentScreen_BATCH",
            new GameBootTask(12));
        this.leaderboardButton = LabelFactory.createLocalizedLayer(
            "pvp_tournament_screen_battle_leaderboard",
            GameConstants.amberColor,
            "PVPTournamentScreen_BATCH");
        this.timerTarget = new TimerActor();
        // The order of addActor sets the draw order. The batch actor draws after the content
        // group, so the tagged shader labels render over it, and the popup layer comes last so
        // popups sit on top.
        this.contentGroup = new Group();
        this.contentGroup.addActor(this.pedestal);
        this.contentGroup.addActor(this.timerBar);
        this.contentGroup.addActor(this.timerLabel);
        this.contentGroup.addActor(this.timerActor);
        this.contentGroup.addActor(this.tokenCounter);
        this.contentGroup.addActor(this.backButton);
        this.contentGroup.addActor(this.tokenBar);
        this.contentGroup.addActor(this.leaderboardButton);
        this.contentGroup.addActor(this.timerTarget);
        this.batchActor = new TournamentBatchActor();
        this.overlayGroup = new Group();
        this.overlayGroup.setTransform(false);
        stage.addActor(this.contentGroup);
        stage.addActor(this.batchActor);
        stage.addActor(this.overlayGroup);
    }

    @Override
    public final void handleBack() {
        // Only the first open popup is dismissed. With none open, BaseScreen.switchScreen is
        // called.
        PopupManager manager = PopupManager.getInstance();
        if (manager.size() > 0) {
            PopupManager.getInstance().dismissFirst();
        } else {
            BaseScreen.switchScreen();
        }
    }

    @Override
    public final void render(float delta) {
        this.elapsedTime = this.elapsedTime + delta;
        // Once the tournament stops playing, the screen switches away and skips drawing this
        // frame.
        if (!PvpTournamentHandler.isPlaying()) {
            BaseScreen.switchScreen();
        } else {
            // Periodically refresh the tournament standings while the screen is open.
            if (this.elapsedTime > 3.0f
                    && PvpTournamentHandler.standings != null &&
                    PvpTournamentHandler.standings.timer.elapsedSince(MatchGame.instance.refreshTimer(500L)) > 10000L) {
                // The callback zeroes elapsedTime whatever the result, so the next attempt waits
                // at least 3 s more. Only a true result reloads the Leaderboard and rebinds the
                // countdown to the standings timer.
                PvpTournamentHandler.resumeUpdate(new OneArgCallback() {
                    @Override
                    public final void invoke(Object data) {
                        if ((Boolean) data) {
                            PvpTournamentScreen.this.tokenBar.reset();
                            PvpTournamentScreen.this.timerLabel.setTimer(PvpTournamentHandler.standings.timer);
                        }
                        PvpTournamentScreen.this.elapsedTime = 0.0f;
                    }
                });
            }
            super.render(delta);
        }
    }

    @Override
    public final void show() {
        super.show();
        this.elapsedTime = 0.0f;
        // Clear any lingering dialog windows from a previous session.
        this.overlayGroup.clearChildren();
        // From here on, PopupManager places popups in overlayGroup, which is drawn above the
        // content and the batched labels.
        PopupManager.setStage(this.overlayGroup);
    }
}
