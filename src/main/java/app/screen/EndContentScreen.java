/*
 * Builds the contest screen as a singleton drawn inside a TournamentOverlay. buildContent lays the
 * background, header and top layer into layers.backgroundImage, then picks one of three content
 * views: the entry view when the local contest file is missing, the finished view when the contest
 * has ended, or the active view otherwise. Each view starts with createContentView, which swaps
 * out contentView and keeps topLayer as the last child so it draws above the content. createPanel
 * is shared by the active and finished views; it builds the bottom bar with the action button and
 * the scrolling standings. open runs buildContent before setScreen, so show finds layers already
 * built.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.velnedex.vanEvents.FunnelEvent;
import com.zentafen.three.game.MatchGame;
import app.input.Assets;
import app.input.DailyResetTimer;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.contest2.RewardTable;
import app.contest3.EndOfContentContest;
import app.game.ui.AtlasImage;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.effect3.ParticleLayer;
import app.bonus.ContestStandings;
import app.bonus.CountdownLabel;
import app.leaderboard.GameBootTask;
import game.leaderboard.RunnableWrapper;
import particles.ParticlePools;
import panels.VictoryLayout;
import popups.PopupManager;
import stage.GameStage;
import app.widgets.NinePatchActor;

public final class EndContentScreen extends BaseScreen2 {

    /**
     * Singleton created and initialised by the first getInstance call; open rebuilds its content
     * on every call.
     */
    public static EndContentScreen instance;

    /**
     * A new overlay is created on each buildContent; show removes it from any parent and adds it
     * to the stage at position 0,0.
     */
    public TournamentOverlay layers;
    /**
     * Group holding the current view; each show method replaces it through createContentView, and
     * hide clears and nulls it.
     */
    public HybridLayerGroup contentView;
    /**
     * Reset to false at the start of each buildContent.
     */
    public boolean loading;
    /** Set once buildContent has laid the screen out. */
    public boolean contentBuilt;
    /**
     * Kept as the last child of backgroundImage so it draws above the content view; show makes it
     * the popup stage.
     */
    public Group topLayer;
    /**
     * Title row whose bottom edge is the upper limit for the group each view places under it.
     */
    public Group headerGroup;

    /**
     * Returns a full-width group of height screenHeight plus the Y offset, holding the bar, the
     * action button labelled by key and, above the bar, a scroll pane over the contest standings;
     * callers position it, and scrollPadding adds that much height to the standings.
     */
    public static Group createPanel(float screenHeight, String key, Runnable action, float scrollPadding) {
        Group container = new Group();
        container.setTransform(false);
        float panelHeight = screenHeight + Assets.getOffsetY();
        float scaledInset = ScreenMetrics.getScaledSideInset();
        // The bar is the top inset plus 95 tall, plus the scaled side inset whenever loadAdsFree
        // returns false.
        float topOffset = ScreenMetrics.getTopInset() + 95.0F;
        if (!MatchGame.getGameData().loadAdsFree()) {
            topOffset += scaledInset;
        }

        NinePatch nineBar = MatchGame.loadAtlas("champions_league_atlas").createPatch("bottom_panel");
        Actor panelBar = new NinePatchActor(nineBar, Assets.getScreenWidth(), topOffset);

        ScalableNonTransformableGroup buttonGroup = new ScalableNonTransformableGroup();
        NinePatch btnNine = Assets.uiAtlas.createPatch("action_button");
        TransformableLabel label = LabelFactory.localizedLabel(key);
        Actor btnBg = new NinePatchActor(btnNine, 200.0F, 0.0F);
        // The int arguments are libGDX Align flags (1 centre, 2 top, 4 bottom, 8 left, 16 right),
        // so the button background's bottom-left corner sits at 0,0.
        btnBg.setY(0.0F, 4);
        btnBg.setX(0.0F, 8);
        label.setAlignment(1);
        label.setX(btnBg.getWidth() / 2.0F, 1);
        // The label centre is 10 units above the background's middle, since subtracting 1 * -10
        // adds 10.
        label.setY(btnBg.getHeight() / 2.0F - 1 * -10.0F, 1);
        buttonGroup.addActor(btnBg);
        buttonGroup.addActor(label);
        buttonGroup.setSize(btnBg.getWidth(), btnBg.getHeight());
        // The button is centred on the bar horizontally, with its top edge 16 units below the
        // bar's top.
        buttonGroup.setX(panelBar.getX(1), 1);
        buttonGroup.setY(panelBar.getTop() - 16.0F, 2);
        RunnableWrapper wrapper = new RunnableWrapper(action, 1);
        ActorUtils.setNamedClickAction(buttonGroup, key, wrapper);

        ContestStandings standings = new ContestStandings(EndOfContentContest.getInstance());
        standings.setSize(standings.getWidth(), standings.getHeight() + scrollPadding);
        // The pane fills the space above the bar up to the panel top but is never taller than the
        // standings; a shorter list is lifted by the gap so its top meets the panel top, e.g.
        // panel 800, bar top 150, standings 500 gives height 500, gap 150 and bottom at 300.
        float remainingHeight = panelHeight - panelBar.getTop();
        float scrollHeight = Math.min(remainingHeight, standings.getHeight());
        float gap = remainingHeight - scrollHeight;
        float scrollY = gap + panelBar.getTop();
        ScrollPane scrollPane = new ScrollPane(standings);
        scrollPane.setHeight(scrollHeight);
        scrollPane.setWidth(standings.getWidth());
        scrollPane.setY(scrollY, 4);
        scrollPane.setX(panelBar.getWidth() / 2.0F, 1);
        int userRank = EndOfContentContest.getInstance().getUserRank();
        // Row height assumes the standings hold 20 rows, and the padding added above is spread
        // over those rows.
        float rowHeight = standings.getHeight() / 20.0F;
        float scrollAmount = userRank * rowHeight;
        // When the player's row lies outside the visible area, scroll the list towards it.
        if (scrollAmount > scrollHeight) {
            // Example: row height 50 and pane height 300 give 6 rows per page; rank 10 gives 500 >
            // 300, target row 3 + 10 = 13, and the scroll y becomes (20 - 13) * 50 = 350, while
            // any target row above 20 is capped at 20 and scrolls to y 0.
            int rowsPerPage = (int) (scrollHeight / rowHeight);
            int targetRow = rowsPerPage / 2 + userRank;
            if (targetRow >= rowsPerPage) {
                if (targetRow > 20) {
                    rowsPerPage = 20;
                } else {
                    rowsPerPage = targetRow;
                }
            }
            scrollPane.scrollTo(0.0F, (20 - rowsPerPage) * rowHeight, standings.getWidth(), standings.getHeight());
        }
        // Applies the scroll position at once, so the pane does not open at the top and then glide
        // to the player's row.
        scrollPane.updateVisualScroll();
        // The scroll pane is added first so the bar and button draw over it.
        container.addActor(scrollPane);
        container.addActor(panelBar);
        container.addActor(buttonGroup);
        container.setSize(Assets.getScreenWidth(), panelHeight);
        return container;
    }

    /**
     * Lazily creates the screen and initialises it with the game's sprite batch on the first call
     * only.
     */
    public static EndContentScreen getInstance() {
        if (instance == null) {
            instance = new EndContentScreen();
            instance.init(MatchGame.instance.spriteBatch);
        }
        return instance;
    }

    /**
     * buildContent must run before setScreen because show uses the layers that buildContent
     * creates.
     */
    public static void open() {
        getInstance().buildContent();
        MatchGame.instance.setScreen(getInstance());
    }

    @Override
    public final void buildContent() {
        layers = new TournamentOverlay();
        loading = false;
        Texture bgTexture = MatchGame.loadTexture("end_of_content_screen_bg.png");
        Texture.TextureFilter linear = Texture.TextureFilter.Linear;
        bgTexture.setFilter(linear, linear);
        Image bgImage = new Image(bgTexture);

        // The background is only ever scaled up: first to cover the stage height, then, using the
        // already enlarged size, to cover the width, e.g. 480x700 on a 480x800 stage becomes about
        // 548.6x800 and the width check then leaves it alone.
        float scaleY = ((GameStage) stage).getHeight() / bgImage.getHeight();
        if (scaleY > 1.0F) {
            bgImage.setSize(bgImage.getWidth() * scaleY, bgImage.getHeight() * scaleY);
        }
        float scaleX = ((GameStage) stage).getWidth() / bgImage.getWidth();
        if (scaleX > 1.0F) {
            bgImage.setSize(bgImage.getWidth() * scaleX, bgImage.getHeight() * scaleX);
        }
        bgImage.setX(GameConstants.worldHeight / 2.0F - bgImage.getWidth() / 2.0F);
        bgImage.setY(GameConstants.worldWidth / 2.0F - bgImage.getHeight() / 2.0F);
        layers.backgroundImage.addActor(bgImage);

        Group headerRow = new Group();
        headerRow.setTransform(false);

        Actor titleImg = new AtlasImage("champions_league_atlas", "champion_title_cont");
        // How far the title image is wider than the screen, clamped at 0 when it fits.
        float titleWidth = titleImg.getWidth() - Assets.getScreenWidth();
        if (titleWidth < 0.0F) {
            titleWidth = 0.0F;
        }

        Actor closeButton = new AtlasImage("champions_league_atlas", "exit_btn");
        closeButton.setY(titleImg.getHeight() / 2.0F, 4);
        // The close button's right edge moves left by half that excess plus 10, e.g. a 520-wide
        // title on a 480 screen puts it at 520 - 20 - 10 = 490.
        closeButton.setX(titleImg.getWidth() - titleWidth / 2.0F - 10.0F, 16);
        ActorUtils.setNamedClickAction(closeButton, "champions_league_x_btn", new GameFlowTask(this, 1));

        headerRow.addActor(titleImg);
        headerRow.addActor(closeButton);
        TransformableLabel titleLabel = LabelFactory.localizedLabel("champions_league_enter_screen_title");
        MatchGame.fitLabelWidth(titleLabel, 345.3333F);

        titleLabel.setX(titleImg.getWidth() / 2.0F - 10.0F, 4);
        titleLabel.setY(titleImg.getHeight() / 2.0F + 7.0F, 4);

        headerRow.addActor(titleLabel);
        headerRow.setSize(titleImg.getWidth(), titleImg.getHeight());
        headerGroup = headerRow;
        headerRow.setX(GameConstants.worldHeight / 2.0F - headerRow.getWidth() / 2.0F);
        // Aligned by its top edge (Align 2) to the Y offset plus 800, minus 8 and the bottom
        // inset.
        headerGroup.setY(Assets.getOffsetY() + 800 - 8.0F - ScreenMetrics.getBottomInset(), 2);
        layers.backgroundImage.addActor(headerGroup);

        // Added after the header, so topLayer starts out drawn above it.
        topLayer = new Group();
        layers.backgroundImage.addActor(topLayer);

        // Each show method below calls createContentView again, which removes this group and
        // installs a fresh one.
        HybridLayerGroup content = createContentView();
        contentView = content;
        layers.backgroundImage.addActor(content);
        RewardTable rt5000 = EndOfContentContest.coins5000Reward;

        // No saved contest yet: show the entry screen.
        if (!Gdx.files.local("endOfContentContestData.json").exists()) {
            showEnterScreen();
        } else {
            EndOfContentContest.getInstance().refresh();

            if (EndOfContentContest.getInstance().isEnded()) {
                showFinishedContest();
            } else {
                showActiveContest();
            }
        }
        // Set only after one of the three views has been built.
        contentBuilt = true;
    }

    @Override
    public final void handleBack() {
        BaseScreen.switchScreen();
    }

    /**
     * Removes the previous content group from its parent, adds a new one to backgroundImage and
     * then moves topLayer behind it in child order so it still draws on top; layers and topLayer
     * must already exist, and callers assign the result to contentView.
     */
    public final HybridLayerGroup createContentView() {
        if (contentView != null) {
            contentView.remove();
            contentView = null;
        }

        HybridLayerGroup group = new HybridLayerGroup();
        group.setTransform(false);
        layers.backgroundImage.addActor(group);
        topLayer.remove();
        layers.backgroundImage.addActor(topLayer);
        return group;
    }

    @Override
    public final void hide() {
        super.hide();
        if (contentView != null) {
            contentView.clear();
            contentView = null;
        }
    }

    /**
     * Lays out the running contest: pillow, sparkles and countdown on the left, rank and optional
     * prize frames on the right over a shadow strip under the header, then the bottom panel with
     * the play button.
     */
    public final void showActiveContest() {
        contentView = createContentView();

        Group panel = new Group();
        panel.setTouchable(Touchable.disabled);
        panel.setTransform(false);

        AtlasImage pillow = new AtlasImage("champions_league_atlas", "pillow");
        // Origin 12 is Align bottom|left, so the 0.8 scale shrinks the pillow towards its
        // bottom-left corner at 15,35; getWidth and getHeight ignore the scale, which is why later
        // sizes multiply them by 0.8.
        pillow.setOrigin(12);
        pillow.setScale(0.8F, 0.8F);
        pillow.setY(35.0F);
        pillow.setX(15.0F);

        // A new pooled effect is taken on every call.
        VelnedexParticleEffectPool.PooledEffect sparkle = ParticlePools.effectPool18.obtain();
        ParticleLayer particles = new ParticleLayer();
        particles.addEffect(sparkle);
        particles.setX(pillow.getX() + 108.0F, 1);
        particles.setY(pillow.getY() + 135.0F, 1);

        Group timerGroup = new Group();
        timerGroup.setTransform(false);
        timerGroup.setTouchable(Touchable.disabled);
        Actor timerBg = new AtlasImage("champions_league_atlas", "timer_b");

        DailyResetTimer resetTimer = EndOfContentContest.getInstance().resetTimer;
        Color cream = GameConstants.creamColor;
        int fontScale = VictoryLayout.defaultIndex;
        GameFlowTask endAction = new GameFlowTask(this, 5);

        Actor countdown = new CountdownLabel(resetTimer, "champions_league_timer_font", cream, "HYBRID_LAYER", endAction);
        // The countdown is centred in the part of the timer art to the right of a 40-unit margin,
        // e.g. art 200 and label 100 wide give a left edge at (200 - 40 - 100) / 2 + 40 = 70.
        countdown.setX((timerBg.getWidth() - 40.0F - countdown.getWidth()) / 2.0F + 40.0F, 8);
        countdown.setY(timerBg.getHeight() / 2.0F, 1);

        timerGroup.addActor(timerBg);
        timerGroup.addActor(countdown);
        timerGroup.setSize(timerBg.getWidth(), timerBg.getHeight());
        // 0.8 times the pillow width, halved, plus its x of 15, is the centre of the scaled
        // pillow, so the timer is centred under it.
        timerGroup.setX(pillow.getWidth() * 0.8F / 2.0F + 15.0F, 1);
        timerGroup.setY(20.0F);

        panel.addActor(particles);
        panel.addActor(pillow);
        panel.addActor(timerGroup);
        // Left edge of the right-hand column: the scaled pillow's width plus 20, about 5 units
        // past its right edge.
        float panelRightX = pillow.getWidth() * 0.8F + 20.0F;
        NinePatch nineInfo = MatchGame.loadAtlas("champions_league_atlas").createPatch("info_cont");
        ContestEntry entry = EndOfContentContest.getInstance().getUserContestant();
        RewardTable reward = EndOfContentContest.getInstance().getUserReward();
        AtlasImage crown = new AtlasImage("champions_league_atlas", "crown_middle");
        crown.setX(panelRightX, 8);
        crown.setY(130.0F);

        Actor rankFrame = new NinePatchActor(nineInfo, 145.3F, 49.3F);
        rankFrame.setY(crown.getY());
        // The frame starts at the crown's horizontal centre; it is added before the crown, so the
        // crown draws over its left half.
        rankFrame.setX(crown.getX(1), 8);
        Actor rankLabel = LabelFactory.createLocalizedLayer("champions_league_contest_active_rank_label", GameConstants.creamColor, "HYBRID_LAYER");
        rankLabel.setX(100.0F + panelRightX);
        rankLabel.setY(190.0F, 4);
        // The shown value is the string of the entry's score, passed with a raw string from the
        // string table.
        Actor rankValue = LabelFactory.createLayer(
                entry.getScore().toString(),
                MatchGame.getStringRaw("champions_league_contest_active_rank_value"),
                GameConstants.creamColor, "HYBRID_LAYER"
        );
        rankValue.setX((rankFrame.getRight() + crown.getRight()) / 2.0F - 10.0F, 1);
        rankValue.setY(rankFrame.getY(1), 1);
        Actor resultsLabel = LabelFactory.createLocalizedLayer("champions_league_contest_active_results_label", GameConstants.creamColor, "HYBRID_LAYER");
        resultsLabel.setX((rankFrame.getRight() + panelRightX) / 2.0F, 1);
        resultsLabel.setY(crown.getY() + crown.getHeight() + 20.0F, 4);
        // A null reward leaves out the whole prize row.
        if (reward != null) {
            AtlasImage prizeIcon = null;
            // Coins are checked before hammers; when neither key is present, no icon and no prize
            // row are added.
            if (reward.pointsByKey.containsKey("COINS_ID")) {
                prizeIcon = new AtlasImage("champions_league_atlas", "coins_middle");
                prizeIcon.setX(panelRightX);
                prizeIcon.setY(35.0F);
            } else if (reward.pointsByKey.containsKey("HAMMER_ID")) {
                prizeIcon = new AtlasImage("champions_league_atlas", "hammer_middle");
                prizeIcon.setRotation(15.0F);
                prizeIcon.setX(panelRightX + 35.0F);
                prizeIcon.setY(30.0F);
            }

            if (prizeIcon != null) {
                Actor prizeFrame = new NinePatchActor(nineInfo, 145.3F, 49.3F);
                prizeFrame.setY(40.0F);
                prizeFrame.setX(rankFrame.getX());
                Actor prizeLabel = LabelFactory.createLocalizedLayer("champions_league_contest_active_prize_label", GameConstants.creamColor, "HYBRID_LAYER");
                prizeLabel.setX(100.0F + panelRightX);
                prizeLabel.setY(95.0F, 4);
                ShaderLabel prizeValue = LabelFactory.createLayer(
                        String.valueOf(reward.pointsByKey.values().toArray()[0]),
                        MatchGame.getStringRaw("champions_league_contest_active_prize_value"),
                        GameConstants.creamColor, "HYBRID_LAYER"
                );
                prizeValue.setX((prizeFrame.getRight() + prizeIcon.getRight()) / 2.0F - 10.0F, 1);
                prizeValue.setY(prizeFrame.getY(1), 1);
                prizeValue.setAlignment(1);
                panel.addActor(prizeFrame);
                panel.addActor(prizeIcon);
                panel.addActor(prizeLabel);
                panel.addActor(prizeValue);
            }
        }

        panel.addActor(rankFrame);
        panel.addActor(crown);
        panel.addActor(resultsLabel);
        panel.addActor(rankLabel);
        panel.addActor(rankValue);
        // The panel's width reaches the rank frame's right edge and its height reaches the taller
        // of pillow and sparkles, so it can be centred on the strip below.
        panel.setSize(rankFrame.getRight(), Math.max(pillow.getTop(), particles.getTop()));

        Group bgGroup = new Group();
        NinePatch nineMiddle = MatchGame.loadAtlas("champions_league_atlas").createPatch("middle_shadow");
        float middleWidth = Assets.getScreenWidth();
        // The shadow covers the scaled pillow height plus its 35-unit y offset.
        float middleHeight = pillow.getHeight() * 0.8F + 35.0F;
        Actor middleShadow = new NinePatchActor(nineMiddle, middleWidth, middleHeight);
        middleShadow.setY(0.0F, 4);
        middleShadow.setX(0.0F, 8);
        panel.setX(middleShadow.getWidth() / 2.0F, 1);
        bgGroup.setSize(middleShadow.getWidth(), middleShadow.getHeight());
        bgGroup.addActor(middleShadow);
        bgGroup.addActor(panel);
        // Centred on x 240, half of the 480-wide layout, with its top edge at the header's bottom.
        bgGroup.setX(480 / 2.0F, 1);
        bgGroup.setY(headerGroup.getY(4), 2);

        // The panel is bgGroup's bottom y plus the Y offset tall and is moved down by that offset,
        // so it runs from the screen bottom up to the shadow strip.
        Actor panelBar = createPanel(bgGroup.getY(), "champions_league_contest_active_play_btn", new GameFlowTask(this, 0), 0.0F);
        panelBar.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
        contentView.addActor(bgGroup);
        contentView.addActor(panelBar);
    }

    /**
     * Lays out the ended contest: a coin pile with sparkles under the header, a timer bar
     * straddling its bottom edge, and below that the bottom panel with a claim or finish button.
     */
    public final void showFinishedContest() {
        EndOfContentContest.getInstance().refresh();
        contentView = createContentView();
        Group visual = new Group();
        Actor coinPile = new AtlasImage("champions_league_atlas", "coins_pale");

        VelnedexParticleEffectPool.PooledEffect sparkle = ParticlePools.effectPool18.obtain();
        ParticleLayer particles = new ParticleLayer();
        particles.addEffect(sparkle);
        particles.setX(coinPile.getX() + 285.0F, 1);
        particles.setY(coinPile.getY() + 195.0F, 1);

        visual.addActor(particles);
        visual.addActor(coinPile);
        // Sized to cover the sparkles and the coin pile so that centring on x 240 includes both.
        visual.setSize(Math.max(particles.getRight(), coinPile.getRight()), coinPile.getTop());
        visual.setX(480 / 2.0F, 1);
        visual.setY(headerGroup.getY(4), 2);

        Actor timerBg = new AtlasImage("champions_league_atlas", "timer_a");
        // The timer art is centred on the visual's bottom edge, so half of it hangs into the panel
        // below.
        timerBg.setY(visual.getY(4), 1);
        timerBg.setX(visual.getX(1), 1);

        Color timerColor = GameConstants.creamColor;
        int scale = VictoryLayout.defaultIndex;
        ShaderLabel timerLabel = LabelFactory.createLocalizedLayer("champions_league_contest_finished_timer_text", timerColor, "HYBRID_LAYER");
        timerLabel.setAlignment(1);
        timerLabel.setX(timerBg.getX() + 55.0F, 8);
        timerLabel.setY(timerBg.getY(1), 1);
        float buttonY = visual.getY();
        Actor actionPanel;

        // A player with a reward gets the claim button; everyone else gets the finish button.
        if (EndOfContentContest.getInstance().getUserReward() != null) {
            actionPanel = createPanel(
                    visual.getY(), "champions_league_contest_finished_claim_btn",
                    new GameBootTask(7), timerBg.getHeight() / 2.0F
            );
        } else {
            actionPanel = createPanel(
                    visual.getY(), "champions_league_contest_finished_finish_btn",
                    new GameFlowTask(this, 2), timerBg.getHeight() / 2.0F
            );
        }

        actionPanel.setX(-Assets.getOffsetX());
        // The panel's top edge is set at the visual's bottom.
        actionPanel.setY(buttonY, 2);
        contentView.addActor(actionPanel);

        // These are added after the panel so the timer and its text draw over its top.
        contentView.addActor(visual);
        contentView.addActor(timerBg);
        contentView.addActor(timerLabel);
    }

    /**
     * Shows the entry view: a pedestal above an explanatory text and an enter button, centred
     * between the header and the lower screen bound; it also sends the funnel screen-shown event.
     */
    public final void showEnterScreen() {
        FunnelEvent.funnelScreenShown("end_of_content");
        contentView = createContentView();

        Actor pedestal = new AtlasImage("champions_league_atlas", "pedestal_with_crown");
        VelnedexParticleEffectPool.PooledEffect sparkle = ParticlePools.effectPool18.obtain();
        ParticleLayer particles = new ParticleLayer();
        particles.addEffect(sparkle);

        Color textColor = GameConstants.creamColor;
        int hAlign = VictoryLayout.defaultIndex;
        ShaderLabel enterText = LabelFactory.createLocalizedLayer("champions_league_enter_screen_text", textColor, "HYBRID_LAYER");
        enterText.setAlignment(1);

        ScalableNonTransformableGroup enterBtn = new ScalableNonTransformableGroup();
        MatchGame game = MatchGame.instance;
        String btnKey = "champions_league_enter_screen_btn";
        TransformableLabel btnLabel = LabelFactory.localizedLabel(btnKey);
        Actor btnBg = new AtlasImage("champions_league_atlas", "yellow_btn");
        btnBg.setY(0.0F, 4);
        btnBg.setX(0.0F, 8);
        btnLabel.setAlignment(1);
        btnLabel.setX(btnBg.getWidth() / 2.0F, 1);
        // The label centre is 15 units above the button's middle: 10 from the double negative plus
        // 5.
        btnLabel.setY(btnBg.getHeight() / 2.0F - 1 * -10.0F + 5.0F, 1);
        enterBtn.addActor(btnBg);
        enterBtn.addActor(btnLabel);
        enterBtn.setSize(btnBg.getWidth(), btnBg.getHeight());

        GameFlowTask enterAction = new GameFlowTask(this, 3);
        ActorUtils.setNamedClickAction(enterBtn, btnKey, enterAction);
        // The pieces stack upward from the button at y 0: the text 10 units above it, then the
        // pedestal 10 units above the text.
        enterText.setY(enterBtn.getTop() + 10.0F, 4);
        pedestal.setY(enterText.getTop() + 10.0F, 4);
        // Both are centred on the pedestal width, which starts at x 0.
        enterBtn.setX(pedestal.getWidth() / 2.0F, 1);
        enterText.setX(pedestal.getWidth() / 2.0F, 1);
        particles.setX(pedestal.getX() + 283.3F, 1);
        particles.setY(pedestal.getY() + 324.3F, 1);

        Group enterGroup = new Group();
        enterGroup.addActor(enterBtn);
        enterGroup.addActor(enterText);
        enterGroup.addActor(particles);
        enterGroup.addActor(pedestal);
        enterGroup.setSize(pedestal.getWidth(), Math.max(pedestal.getTop(), particles.getTop()));
        enterGroup.setX(480 / 2.0F, 1);
        // Lower bound of the free area: the negated Y offset plus the top inset, plus the scaled
        // side inset when ads are not removed and the banner is visible.
        float topBound = -Assets.getOffsetY();
        float topInset = ScreenMetrics.getTopInset();
        topBound += topInset;
        float scaledInset = ScreenMetrics.getScaledSideInset();
        if (!MatchGame.getGameData().loadAdsFree() && !!MatchGame.getGameData().bannerVisible) {
            topBound += scaledInset;
        }
        // The group's centre is midway between that bound and the header's bottom, e.g. bound 50
        // and header bottom 650 put it at 350.
        enterGroup.setY((headerGroup.getY(4) - topBound) / 2.0F + topBound, 1);
        contentView.addActor(enterGroup);
        // Re-adding moves contentView to the end of backgroundImage; topLayer then goes back after it.
        layers.backgroundImage.addActor(contentView);
        topLayer.remove();
        layers.backgroundImage.addActor(topLayer);
    }

    @Override
    public final void show() {
        super.show();
        layers.setPosition(0.0F, 0.0F);
        layers.remove();
        ((GameStage) stage).addActor(layers);
        PopupManager.setStage(getInstance().topLayer);
    }
}
