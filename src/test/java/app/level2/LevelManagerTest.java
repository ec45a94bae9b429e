/*
 * Starts the program with the level-override experiment and 3 served extra moves switched on,
 * picks level 102 and applies the override twice, each time checking the moves against the level
 * file. The remote.config property and the preferences naming the override pack must be set before
 * StartHost starts. The static override and the property are cleared at the end so that later
 * tests in the same JVM start without them.
 */
package app.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.bridge.LevelOverride;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import physics.Physics;

/**
 * LevelManager on a started program: the level-override experiment (IS_LEVEL_100_OVERRIDE, here
 * with the shipped pack maps_toon_w8_e2 stored as the override's pack) and the served extra moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class LevelManagerTest {
    /** Level 102, the override pack's second level, played again keeps the file's moves plus the 3 extra ones. */
    @Test
    public void retriedOverrideLevelGetsTheExtraMovesOnce() {
        System.setProperty("remote.config", "remote_extra_exp_IS_LEVEL_100_OVERRIDE=1,remote_extra_exp_GAME_EXTRA_MOVES=3");
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putBoolean("IS_LEVEL_100_OVERRIDE", true)
                .putString("override.levels.prefix.path", "maps_toon_w8_e2").putInt("override.levels.test.amount", 150)
                .putInt("override.levels.test.offset", 101).commit();
        StartHost host = new StartHost();
        // The level is set only after the main screen is reached, within 900 frames.
        host.start();
        assertTrue(host.screenName(), host.until("MainScreen", 900));
        MatchGame.getGameData().setCurrentLevel(102);
        // Bytes 8 and 9 of a level file hold its moves as a little-endian short, the field
        // GridDecoderTest writes after the format, size, flag and colour bytes.
        int fileMoves = Physics.readShort(Gdx.files.internal("maps_toon_w8_e2/World 1/2.lvl").readBytes(), 8);
        // Both calls must give the same count, so the 3 extra moves are added once, not on every
        // call.
        for (int attempt = 1; attempt <= 2; attempt++) {
            LevelManager.applyLevelOverride();
            assertEquals("attempt " + attempt, fileMoves + 3, LevelManager.instance.movesLeft);
        }
        LevelOverride.instance = null;
        System.clearProperty("remote.config");
    }
}
