package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import actors.GameBoard;
import app.screen.SmallLevel;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A level with a rocket and a plane of colour 0 (the small level with those blocks in four cells):
 * each builds its own skeleton (rocket_a, plane_a) and the winning swap's three gems charge the
 * rocket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class RocketPlaneBoardTest {
    /** Puts a block part (upper type, no gem, colour 0) into cell (x, y) of the small level's file. */
    static void block(byte[] level, int x, int y, int upper) {
        int at = 38 + 4 * (x * SmallLevel.ROWS + y);
        int value = (30 << 21) | (upper << 8);
        for (int i = 0; i < 4; i++) {
            level[at + i] = (byte) (value >> (8 * i));
        }
    }

    @Test
    public void rocketAndPlaneShareALevelAndTheRocketFills() throws Exception {
        byte[] level = SmallLevel.bytes();
        block(level, 3, 0, 31);
        block(level, 3, 1, 32);
        block(level, 3, 3, 33);
        block(level, 4, 3, 34);
        StartHost host = new StartHost();
        assertTrue("level not ready: " + SmallLevel.status(host), SmallLevel.play(host, 0, level));
        RocketTile rocket = (RocketTile) GameBoard.getInstance().getCell(3, 0).handler;
        assertEquals(0, rocket.bar.fillCount);
        SmallLevel.swap(host, 2, 0, 2, 1);
        host.frames(240);
        assertEquals(3, rocket.bar.fillCount);
    }
}
