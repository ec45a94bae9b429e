package app.screen;

import app.assets.MusicManager;
import app.booster.HolidayRaceManager;
import app.input.Assets;
import app.loading.LoadingScreen2;
import app.util.PooledBundle;
import com.zentafen.three.game.MatchGame;

public final class GameStep
implements Runnable {
    public final int step;
    public final ThroneRaceScreen screen;

    public GameStep(ThroneRaceScreen screen, int step) {
        this.step = step;
        this.screen = screen;
    }

    @Override
    public final void run() {
        // Step 0 loads the race's level and schedules step 2 behind the loading screen. Step 1
        // only flags time up. Any other step unloads screen assets before loading game assets,
        // then starts gameplay with a race handler.
        switch (this.step) {
            case 0: {
                this.screen.ended = true;
                HolidayRaceManager.getCurrentRace().startLevel();
                LoadingScreen2.showLoading(new GameStep(this.screen, 2));
                break;
            }
            case 1: {
                this.screen.timeUp = true;
                break;
            }
            default: {
                Assets.unloadScreenAssets();
                Assets.loadGameAssets();
                MusicManager.runInBackground();
                GameplayScreen screen = new GameplayScreen();
                screen.listeners.addLast(new RaceEventHandler());
                PooledBundle pb = PooledBundle.obtain();
                MatchGame.trackEventWithParams("ofp_level_start", pb);
                screen.startLevel();
                MatchGame.instance.changeScreenSafely(screen);
            }
        }
    }
}
