package app.screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.game.ui.ActionTask;

/**
 * A player past the last shipped level enters the champions league from the end-of-content
 * screen and plays one of its levels, which the contest draws from 300 to 800.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class ChampionsLeagueTest {
    @Test
    public void leagueLevelStartsFromTheEndOfContentScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 801)
                .putBoolean("flag.first.advance", true).putString("USER_NAME_PREF_KEY", "Ann").commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        Gdx.app.postRunnable(new ActionTask(23));
        assertTrue(host.until("EndContentScreen", 200));
        tapLabel(host, "champions_league_enter_screen_btn");
        tapLabel(host, "champions_league_contest_active_play_btn");
        assertTrue("GameplayScreen not reached, on " + host.screenName(), host.until("GameplayScreen", 300));
        int level = MatchGame.getGameData().currentLevel;
        assertTrue("level " + level, level >= 300 && level <= 800);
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
