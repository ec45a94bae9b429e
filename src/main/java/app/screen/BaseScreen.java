/*
 * Keeps the single current screen in a static field and switches the game to it. dismissCurrent
 * clears that screen's stage and forgets it. switchScreen drops the current screen unless it is a
 * LevelScreen2 and refreshes daily state. It may then hand off to the end-content or throne-race
 * screen and return early. Otherwise it loads assets if needed, builds a LevelScreen2 when none is
 * current, resets the screen and gives it to the game.
 */
package app.screen;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.MatchGame;

import physics.Physics;
import app.input.Assets;
import stage.GameStage;
import game.ui.widgets.ChildrenGroup;

public abstract class BaseScreen extends BaseScreen2 {
    public static BaseScreen current = null;

    public static void dismissCurrent() {
        if (current != null) {
            ((GameStage) current.stage).clear();
        }

        current = null;
        // Each time current is forgotten, a new Exception records the call stack in this list; a
        // screen's buildContent empties it again.
        Physics.screenTraces.add(new Exception());
    }

    public static void switchScreen() {
        if (current != null && current.getClass() != LevelScreen2.class) {
            // The screen left behind drops its queued popups before the new one queues its own.
            app.booster.PopupManager.clearAll();
            current = null;
            Physics.screenTraces.add(new Exception());
        }

        MatchGame.instance.inputHandler.refreshDaily();

        if (EndContentScreen.instance != null && EndContentScreen.instance.loading) {
            EndContentScreen.instance.loading = false;
            EndContentScreen.open();
            return;
        }

        if (ThroneRaceScreen.instance != null && ThroneRaceScreen.instance.ended) {
            ThroneRaceScreen.onRaceLost();
            return;
        }

        if (!Assets.loaded) {
            Assets.loadAssets();
            Assets.finishLoading();
        }

        if (current == null && current == null) {
            // buildContent sets current to this new screen.
            LevelScreen2 levelScreen = new LevelScreen2();
            levelScreen.init(MatchGame.instance.spriteBatch);
            levelScreen.buildContent();
        }

        current.reset2();
        MatchGame.instance.setScreen(current);
    }

    public abstract int getProgress();

    public abstract Group getRoot();

    public abstract ChildrenGroup getHud();

    public abstract Group getFrontGroup();

    public abstract Group getBackGroup();

    public abstract void onPause();

    public abstract void reset2();

    public abstract void applyAction(int updateId);

    public abstract void refresh();

    public abstract void updateHud();
}
