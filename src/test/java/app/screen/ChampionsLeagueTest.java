/*
 * Starts at home as a player at level 801 named Ann and reaches EndContentScreen, then enters the
 * champions league by tapping a translated button label. It draws the league level with
 * generateLevel and loads the small level's bytes under that level's file path. It taps the
 * contest's Play button, makes the winning swap and waits for the level to finish. Back on
 * EndContentScreen, it checks that Ann's row in ContestStandings shows 1. tapLabel finds a button
 * through the translated text of its label.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import app.contest3.EndOfContentContest;
import app.game.ui.ActionTask;
import app.level2.LevelManager;
import app.progress.LevelStats;

/**
 * A player past the last shipped level enters the champions league from the end-of-content
 * screen and plays one of its levels, which the contest draws from 300 to 800, to a win that
 * counts in the standings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ChampionsLeagueTest {
    @Test
    public void leagueLevelIsWonFromTheEndOfContentScreen() {
        // Level 801 is past the last shipped level. "Ann" is the name looked up later in the
        // standings.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 801)
                .putBoolean("flag.first.advance", true).putString("USER_NAME_PREF_KEY", "Ann").commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        // ActionTask(23) is posted through Gdx.app; the host then waits up to 200 for
        // EndContentScreen.
        Gdx.app.postRunnable(new ActionTask(23));
        assertTrue(host.until("EndContentScreen", 200));
        tapLabel(host, "champions_league_enter_screen_btn");
        // The small level stands in the drawn level's file (generateLevel keeps the generator's
        // state, so the Play draws the same level, and its load keeps a path just loaded); with
        // (3,0) of colour 0 too, the winning swap lines up four and makes a special gem.
        int drawn = EndOfContentContest.getInstance().generateLevel();
        // Setting the drawn level updates the world and level-in-world that the load below uses.
        PlayerProgress data = MatchGame.getGameData();
        data.setCurrentLevel(drawn);
        String prefix = data.currentWorld.prefix;
        SmallLevel.COLOURS[3][0] = 0;
        byte[] bytes = SmallLevel.bytes();
        // The FileHandle subclass returns the small level's bytes whatever path it is given, so
        // the drawn level's file name is loaded with this content.
        LevelManager.loadLevelFile(name -> new FileHandle(new File(prefix + "/" + name)) {
            @Override
            public byte[] readBytes() {
                return bytes;
            }
        }, data.currentWorld.name, data.levelInWorld);
        tapLabel(host, "champions_league_contest_active_play_btn");
        assertTrue("GameplayScreen not reached, on " + host.screenName(), host.until("GameplayScreen", 300));
        int level = MatchGame.getGameData().currentLevel;
        // The level actually played must be the one drawn, and within 300 to 800.
        assertTrue("level " + level, level == drawn && level >= 300 && level <= 800);
        assertTrue(SmallLevel.status(host), SmallLevel.untilReady(host, 600));
        SmallLevel.swap(host, 2, 0, 2, 1);
        // At most 1200 single frames until the win is recorded; the 600 that follow let the game
        // go back to EndContentScreen.
        for (int i = 0; i < 1200 && !LevelStats.finished; i++) {
            host.frames(1);
        }
        host.frames(600);
        // Back on the league, the player's row of the standings shows the won level.
        assertEquals("EndContentScreen", host.screenName());
        Actor name = StartHost.find(host.find("ContestStandings"), a -> a instanceof Label && "Ann".contentEquals(((Label) a).getText()));
        assertNotNull(host.dump(), name);
        // The score label is the sibling right after the name label, by z-index, in the same row.
        Actor score = name.getParent().getChildren().get(name.getZIndex() + 1);
        assertEquals("1", ((Label) score).getText().toString());
    }

    /** Taps the button whose label shows the text of key. */
    private static void tapLabel(StartHost host, String key) {
        String text = MatchGame.translate(key);
        Actor label = StartHost.find(host.stage().getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
        assertNotNull(key + "\n" + host.dump(), label);
        Actor button = label.getParent();
        Vector2 c = button.localToStageCoordinates(new Vector2(button.getWidth() / 2f, button.getHeight() / 2f));
        host.tap(c.x, c.y);
        host.frames(60);
    }
}
