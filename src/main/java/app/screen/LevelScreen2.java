/*
 * A screen built around a WindowSlider of slides, with a hud, a root layer, front and back groups
 * and a tutorial layer stacked on one stage. buildContent creates these only when no screen is
 * current and makes this one current; switchScreen keeps a current LevelScreen2 and calls reset2
 * on it each time. An IdPool guards the back key: ids taken through getProgress block handleBack
 * until applyAction returns them, and reset2 clears the pool. The two panel methods slide reward
 * rows or hud panels, then run a task that receives the caller's runnable.
 */
package app.screen;

import com.applovin.exoplayer2.b.d0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialLayerNewVersion;

import app.bonus.AreaButton;
import app.bonus.IconListGroup;
import app.bonus.TextStyleConfig;
import physics.Physics;
import app.input.Assets;
import app.input.GestureInput;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;
import app.popup.ExitSessionPopup;
import popups.PopupManager;
import stage.GameStage;
import app.shop3.ShopPanelPopup;
import slider.BoardSlide;
import slider.SlideContainer;
import slider.WindowSlider;
import app.util.IdPool;
import game.ui.widgets.ChildrenGroup;

public final class LevelScreen2 extends BaseScreen {
    public Group frontGroup;
    public Group backGroup;
    public TextStyleConfig effects;
    public TutorialLayerNewVersion tutorialLayer;
    public Layer layer;
    public IdPool state = new IdPool();
    public WindowSlider board;
    public MetaMenu hud;
    public GestureInput inputHandler;

    @Override
    public final void onPause() {
    }

    @Override
    public final Group getRoot() {
        return this.layer;
    }

    @Override
    public final ChildrenGroup getHud() {
        return this.hud;
    }

    @Override
    public final Group getFrontGroup() {
        return this.frontGroup;
    }

    @Override
    public final Group getBackGroup() {
        return this.backGroup;
    }

    /**
     * Checks the game's active screen rather than the static current field, so the two can
     * disagree.
     */
    public static boolean isActive() {
        return MatchGame.instance.getScreen().getClass() == LevelScreen2.class;
    }

    /**
     * Hides the area and play buttons, then slides reward rows off from the last index down: top
     * rows 300 left, bottom rows 300 right, each index 0.1 s after the one before. Example: 3 top
     * and 2 bottom rows give indices 2, 1, 0 at delays 0, 0.1, 0.2, and the SlideTask runs at 0.2
     * s, as the last rows start moving.
     */
    public final void showPauseLayer(d0_2 run) {
        BoardSlide s = board.getFirstSlide();
        BoardSlide.OverlayPanel overlay = s.overlay;

        IconListGroup rewards = overlay.eventComps;
        PlayButton button = overlay.playButton;
        AreaButton areaButton = overlay.areaButton;

        areaButton.setVisible(false);
        button.setVisible(false);

        Runnable r = new SlideTask(this, overlay, rewards, run, 0);
        int i = Math.max(rewards.bottomRows.size() - 1, rewards.topRows.size() - 1);
        float delay = 0f;
        for (; i >= 0; i--) {
            if (i < rewards.topRows.size()) {
                Actor row = rewards.topRows.get(i);
                row.addAction(Actions.delay(delay, Actions.moveBy(-300, 0, 0.25f, Interpolation.linear)));
            }

            if (i < rewards.bottomRows.size()) {
                Actor row = rewards.bottomRows.get(i);
                row.addAction(Actions.delay(delay, Actions.moveBy(300, 0, 0.25f, Interpolation.linear)));
            }
            delay += 0.1f;
        }

        rewards.addAction(Actions.delay(delay - 0.1f, Actions.run(r)));
    }

    /**
     * Returns 10 units below the top slide's mission queue bar when it has one; otherwise 10 below
     * the hud's UPPER_PANEL, shifted up by the screen's vertical offset.
     */
    public final float getBoardTop() {
        BoardSlide.OverlayPanel slide = getTopPanel();
        float y;

        if (slide.missionQueueBar != null) {
            y = slide.missionQueueBar.getY() - 10f;
        } else {
            y = Assets.getOffsetY() + hud.getChild("UPPER_PANEL").getY() - 10f;
        }

        return y;
    }

    /**
     * The bottom edge of the hud's upper panel: the top of the space the slides fill below it.
     */
    public final float getPanelTop() {
        return hud.upperPanel.getY();
    }

    public final BoardSlide.OverlayPanel getTopPanel() {
        return board.getFirstSlide().overlay;
    }

    /**
     * Builds only when no screen is current, so a second call, or a call while another screen is
     * current, does nothing. Actors are added in draw order: board, back group, hud, root layer,
     * front group, then the tutorial layer on top.
     */
    @Override
    public final void buildContent() {
        if (current == null) {
            this.frontGroup = new Group();
            this.backGroup = new Group();
            this.layer = new Layer();
            this.hud = new MetaMenu();
            this.board = new WindowSlider(hud);
            this.inputHandler = new GestureInput(board);
            this.tutorialLayer = new TutorialLayerNewVersion();
            frontGroup.setTransform(false);
            backGroup.setTransform(false);
            ((GameStage) stage).addActor(board);
            ((GameStage) stage).addActor(backGroup);
            ((GameStage) stage).addActor(hud);
            ((GameStage) stage).addActor(layer);
            ((GameStage) stage).addActor(frontGroup);
            ((GameStage) stage).addActor(tutorialLayer);
            current = this;
            // Becoming current empties the trace list that dismissCurrent and switchScreen append
            // to.
            Physics.screenTraces.clear();
            this.state.clear();
            this.effects = Pools.obtain(TextStyleConfig.class);
            this.effects.reset();
            this.layer.addActor(this.effects.container);
            // This bare actor drives the pooled text effects by calling animate on each act, so
            // they advance only while the layer is acting.
            this.layer.addActor(new Actor() {
                @Override
                public final void act(float delta) {
                    super.act(delta);
                    LevelScreen2.this.effects.animate(delta);
                }
            });
        }
    }

    /**
     * Back is handled in priority order, each step returning: ignored while ids are held, then
     * closes a visible tutorial, then disposes and dismisses the first popup, then scrolls to the
     * start slide, and only then offers to exit.
     */
    @Override
    public final void handleBack() {
        if (this.state.hasIds()) {
            return;
        }

        if (this.tutorialLayer.isVisible()) {
            this.tutorialLayer.closeTutorial();
            return;
        }

        if (PopupManager.getInstance().size() > 0) {
            PopupManager.getInstance().getFirstPopup().onDispose();
            PopupManager.getInstance().dismissFirst();
            return;
        }

        // scroll back to the start page before offering to leave
        SlideContainer slider = this.board;
        // While the slider is animating, the scroll is skipped and the exit popup is pushed
        // instead.
        if (slider.currentIndex != slider.startIndex && !slider.animating) {
            slider.goToIndex(slider.startIndex);
            return;
        }

        PopupManager.getInstance().push(new ExitSessionPopup());
    }

    /**
     * Each id handed out keeps handleBack inert until it comes back through applyAction.
     */
    @Override
    public final int getProgress() {
        return this.state.acquireId();
    }

    @Override
    public final void hide() {
        if (current == this) {
            // Queued popups are dropped before the stage is cleared; when another screen is
            // current, the queue is already that screen's (its reset2 ran first, after the
            // switch dropped this screen's).
            app.booster.PopupManager.clearAll();
            BaseScreen.dismissCurrent();
        }

        // The pending shop refresh is dropped on every hide, whether or not this screen is
        // current.
        ShopPanelPopup.pendingRefresh = false;

        super.hide();
    }

    /**
     * Restores progress, schedules this visit's popups, resets layer, slider and hud, and clears
     * the id pool so no id left from the last visit keeps back blocked.
     */
    @Override
    public final void reset2() {
        MatchGame.getGameData().restoreProgress();

        app.booster.PopupManager.schedulePopups();
        this.layer.reset();
        this.board.reset();
        this.hud.reset();
        this.state.clear();
        this.updateHud();
    }

    @Override
    public final void applyAction(int updateId) {
        this.state.releaseId(updateId);
    }

    @Override
    public final void refresh() {
        // Popups are routed to the front group, the same target show sets.
        this.frontGroup.setVisible(true);
        PopupManager.setStage(this.frontGroup);
    }

    /** Runs r on the next frame, after the current frame's actions and refresh(). */
    public final void queueRunnable(Runnable r) {
        Gdx.app.postRunnable(r);
    }

    @Override
    public final void updateHud() {
        // Only the upper panel's money item is reset; the rest of the hud keeps its state.
        this.hud.upperPanel.getChild("money_item").reset();
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // Popup timing advances once per frame, after super.render.
        app.booster.PopupManager.update(delta);
    }

    /**
     * A new multiplexer is built on each show; the gesture handler is added after the stage only
     * while a window slide is active, so stage actors are offered input first.
     */
    @Override
    public final void show() {
        InputMultiplexer im = new InputMultiplexer();
        im.addProcessor(stage);

        if (WindowSlider.isWindowSlideActive()) {
            im.addProcessor(inputHandler);
        }

        Gdx.input.setInputProcessor(im);
        MatchGame.getGameData().restoreProgress();
        PopupManager.setStage(this.frontGroup);
    }

    /**
     * Shows the rewards and hud, moves the upper hud panel (and the mission bar, when present)
     * down and the bottom panel up by twice their heights over 0.25 s, and after 0.2 s runs a task
     * given the rewards, both buttons and onDone.
     */
    public final void animatePanels(Runnable onDone) {
        BoardSlide slide = board.getFirstSlide();
        BoardSlide.OverlayPanel overlayPanel = slide.overlay;
        Actor rewards = overlayPanel.eventComps;
        PlayButton button = overlayPanel.playButton;
        AreaButton areaButton = overlayPanel.areaButton;
        rewards.setVisible(true);

        hud.setVisible(true);

        if (overlayPanel.missionQueueBar != null) {
            overlayPanel.missionQueueBar.addAction(Actions.moveBy(0, -((MetaMenu) BaseScreen.current.getHud()).upperPanel.getHeight() * 2, 0.25f, Interpolation.fade));
        }

        hud.upperPanel.addAction(Actions.moveBy(0, -hud.upperPanel.getHeight() * 2, 0.25f, Interpolation.fade));
        hud.bottomPanel.addAction(Actions.moveBy(0, hud.bottomPanel.getHeight() * 2, 0.25f, Interpolation.fade));

        rewards.addAction(Actions.delay(0.2f, Actions.run(new com.applovin.impl.adview.i0_2(rewards, button, areaButton, onDone, 7))));
    }
}
