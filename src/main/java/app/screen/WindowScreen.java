/*
 * A screen built around one world-map page inside a PagedScreen, with a hud, root, front and back
 * groups and a tutorial layer stacked in a screen-sized group. The constructor makes the groups
 * and id pool. buildContent fills in the rest only when no screen is current, and each call ends
 * with refresh, which shows the pages and routes popups to the front group. As in LevelScreen2,
 * ids from getProgress hold off handleBack until applyAction releases them.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialLayer;

import app.bonus.CoinCounter;
import app.bonus.MetaPanel;
import app.bonus.PagedScreen;
import app.bonus.WorldMapPanel;
import app.bridge.InventoryTracker;
import physics.Physics;
import app.input.Assets;
import app.popup.ExitSessionPopup;
import popups.PopupManager;
import app.shop3.ShopPanelPopup;
import app.util.IdPool;
import game.ui.widgets.ChildrenGroup;

public final class WindowScreen extends BaseScreen {
    public Group root;
    public Group frontGroup;
    public Group backGroup;
    public IdPool state;
    public Group screenGroup;
    public MetaPanel hud;
    public PagedScreen windows;
    public WorldMapPanel mainWindow;
    public TutorialLayer tutorialLayer;

    public WindowScreen() {
        Group internalGroup = new Group();
        this.root = internalGroup;

        Group internalGroup2 = new Group();
        this.frontGroup = internalGroup2;
        this.backGroup = new Group();
        this.state = new IdPool();
    }

    @Override
    public final Group getRoot() {
        return this.root;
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

    @Override
    public final void buildContent() {
        if (current == null) {
            this.root.setTransform(false);
            this.frontGroup.setTransform(false);
            this.backGroup.setTransform(false);
            current = this;
            Physics.screenTraces.clear();
            this.state.clear();
            this.hud = new MetaPanel();
            this.mainWindow = new WorldMapPanel();
            float width = 480;
            // The map is centered on the 480 by 800 layout.
            this.mainWindow.setPosition(width / 2f, 800 / 2f, Align.center);
            PagedScreen pagedScreen = new PagedScreen();
            WorldMapPanel worldMapPanel = this.mainWindow;
            // The world map is the only page: index 0, and both the from and to page.
            pagedScreen.pages[0] = worldMapPanel;
            pagedScreen.fromPage = 0;
            pagedScreen.toPage = 0;
            pagedScreen.contentLayer.addActor(worldMapPanel);
            if (pagedScreen.fromPage == -1) {
                throw new GdxRuntimeException("main window was not set");
            }

            // lay the pages out side by side, one screen width (with margins) apart
            for (int i = 0; i < 1; i++) {
                float startX = -Assets.getOffsetX();
                float pageDist = i - pagedScreen.fromPage;
                // Example: with offsetX 20, page i sits at (40 + 480) * (i - fromPage) - 20, so
                // page 0 lands at -20 and a page 1 would land at 500.
                float x = (Assets.getOffsetX() * 2.0f + width) * pageDist + startX;
                pagedScreen.pages[i].setX(x);
            }

            this.windows = pagedScreen;
            this.windows.setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());
            this.tutorialLayer = new TutorialLayer();
            this.tutorialLayer.fadeOut(0);

            // While the tutorial layer is visible, each event reaching this group is first handed
            // to it, then delivered as usual.
            this.screenGroup = new Group() {
                @Override
                public final boolean notify(Event event, boolean captured) {
                    if (tutorialLayer != null && tutorialLayer.isLayerVisible()) {
                        tutorialLayer.notify(event, captured);
                    }

                    return super.notify(event, captured);
                }
            };
            this.screenGroup.setPosition(0, 0);
            this.screenGroup.setSize(Assets.getScreenWidth(), Assets.getScreenHeight());
            // Children are added in draw order: pages at the back, then back group, hud, root,
            // front group, and the tutorial layer on top.
            this.addToStage(screenGroup);
            this.screenGroup.addActor(this.windows);
            this.screenGroup.addActor(this.backGroup);
            this.screenGroup.addActor(this.hud);
            this.screenGroup.addActor(this.root);
            this.screenGroup.addActor(this.frontGroup);
            this.screenGroup.addActor(this.tutorialLayer);
        }

        refresh();
    }

    /**
     * Same order as LevelScreen2 without the slider step: held ids ignore back, a visible tutorial
     * is cleared and faded, then the first popup is disposed and dismissed, otherwise the exit
     * popup is pushed.
     */
    @Override
    public final void handleBack() {
        if (state.hasIds()) {
            return;
        }

        if (tutorialLayer.isLayerVisible()) {
            tutorialLayer.clear();
            tutorialLayer.fadeOut();
            return;
        }

        if (PopupManager.getInstance().size() > 0) {
            PopupManager.getInstance().getFirstPopup().onDispose();
            PopupManager.getInstance().dismissFirst();
            return;
        }

        PopupManager.getInstance().push(new ExitSessionPopup());
    }

    @Override
    public final int getProgress() {
        return state.acquireId();
    }

    @Override
    public final void hide() {
        // As in LevelScreen2, popups are dropped and the stage cleared only when this screen is
        // current.
        if (current == this) {
            app.booster.PopupManager.clearAll();
            BaseScreen.dismissCurrent();
        }

        ShopPanelPopup.pendingRefresh = false;
        super.hide();
    }

    /**
     * The tutorial is cleared and hidden at once before popups are scheduled. Then hud, reward
     * visibility, pages and ids are reset, and updateHud recounts the coins.
     */
    @Override
    public final void reset2() {
        MatchGame.getGameData().restoreProgress();
        this.tutorialLayer.clear();
        this.tutorialLayer.fadeOut(0);
        app.booster.PopupManager.schedulePopups();
        this.hud.reset();
        this.hud.upperPanel.refreshRewardVisibility();
        this.windows.reset();
        this.state.clear();
        this.updateHud();
    }

    @Override
    public final void applyAction(int updateId) {
        state.releaseId(updateId);
    }

    @Override
    public final void refresh() {
        windows.onShow();
        PopupManager.setStage(frontGroup);
    }

    @Override
    public final void updateHud() {
        // Coins shown are the tracker's total minus the booster manager's pending coins; for
        // example, 500 owned with 100 pending shows 400.
        ChildrenGroup upperPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");
        ((CoinCounter) upperPanel.getChild("money_item")).setCoins(InventoryTracker.getCoins() - app.booster.PopupManager.pendingCoins);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        app.booster.PopupManager.update(delta);
    }

    @Override
    public final void onPause() {
        // Unlike LevelScreen2, whose onPause is empty, pausing here hides the page content.
        windows.hideContent();
    }

    @Override
    public final void show() {
        // Input goes to the stage alone; there is no gesture handler here.
        Gdx.input.setInputProcessor(stage);
        MatchGame.getGameData().restoreProgress();
        PopupManager.setStage(frontGroup);
    }
}
