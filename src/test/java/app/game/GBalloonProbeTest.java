package app.game;

import actors.GameBoard;
import app.screen.SmallLevel;
import com.zentafen.three.game.StartHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import app.progress.LevelStats;
import gem.Gem;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class GBalloonProbeTest {
    static void put(byte[] level, int at, int value) {
        for (int i = 0; i < 4; i++) level[at + i] = (byte) (value >> (8 * i));
    }
    static void cell(byte[] level, int x, int y, int value) { put(level, 38 + 4 * (x * SmallLevel.ROWS + y), value); }

    static void board(String tag) {
        GameBoard b = GameBoard.getInstance();
        StringBuilder s = new StringBuilder("PROBE " + tag + "\n");
        for (int y = SmallLevel.ROWS - 1; y >= 0; y--) {
            for (int x = 0; x < SmallLevel.COLS; x++) {
                Tile t = b.getCell(x, y);
                Gem g = t.gem;
                s.append(g == null ? " .." : String.format(" %2d", g.type)).append(g == null ? "  " : ":" + g.colorType);
                s.append(t.upperType != 0 ? "u" + t.upperType : "   ");
            }
            s.append("\n");
        }
        s.append("blockers " + app.level2.LevelManager.instance.blockerCounts + " colors " + app.level2.LevelManager.instance.colorCounts + " layer " + LevelStats.layerCache + " timeCache " + LevelStats.timeCache + " special " + LevelStats.itemCache + " finished " + LevelStats.finished);
        System.out.println(s);
    }

    @Test
    public void probe() throws Exception {
        byte[] level = SmallLevel.bytes(10, 0, 3);
        String g = System.getProperty("probe.goal", "");
        if (!g.isEmpty()) { put(level, 30, Integer.decode(g)); put(level, 34, 1); }
        String[] cells = System.getProperty("probe.cells", "").split(";");
        for (String c : cells) {
            if (c.isEmpty()) continue;
            String[] p = c.split(",");
            cell(level, Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.decode(p[2]));
        }
        StartHost host = new StartHost();
        System.out.println("PROBE ready " + SmallLevel.play(host, 0, level) + " " + SmallLevel.status(host));
        board("start");
        SmallLevel.swap(host, 2, 0, 2, 1);
        for (int i = 0; i < 6; i++) { host.frames(60); board("after " + (i+1) * 60); }
        System.out.println("PROBE " + SmallLevel.status(host));
    }
}
