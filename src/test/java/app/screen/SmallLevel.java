/*
 * Builds a small level file byte by byte. It writes that file, and a tutorial file if one is
 * given, to a fresh temporary folder, then hands the folder to LevelManager.loadLevelFile under
 * the current world and level, so the game loads it in place of its own level. play starts the
 * app, waits for MainScreen, loads the file and taps Play; untilReady then polls
 * GameScreen.instance each frame until the board takes moves. swap drags between cell centres in
 * stage coordinates. win joins play and the winning swap and waits for LevelStats.finished.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.StartHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.game.Tile;
import app.level2.LevelManager;
import app.progress.LevelStats;

/**
 * Test helper: a hand-made 5x5 level (five colours, 3 moves, goal: 3 gems of colour 0, no rising
 * firecrackers), written as a level file and loaded through LevelManager.loadLevelFile, then
 * played from MainScreen's Play. One swap, (2,0) with (2,1), lines up three colour-0 gems in row 0
 * and meets the goal.
 */
public final class SmallLevel {
    public static final int COLS = 5;
    public static final int ROWS = 5;
    public static final int MOVES = 3;
    public static final int GOAL = 3;
    /** Gem colours by column and row: (x + 2y) % 5, no line of three, then (1,0) and (2,1) set to 0. */
    public static final int[][] COLOURS = new int[COLS][ROWS];

    static {
        // Example: x=2, y=0 gives 2, and x=2, y=1 gives (2+2)%5 = 4, later set to 0. Swapping the
        // two puts 0 at (2,0), next to (0,0)=0 and (1,0)=0.
        for (int x = 0; x < COLS; x++) {
            for (int y = 0; y < ROWS; y++) {
                COLOURS[x][y] = (x + 2 * y) % 5;
            }
        }
        COLOURS[1][0] = 0;
        COLOURS[2][1] = 0;
    }

    /**
     * Writes the low size bytes of value, least significant first; ByteArrayOutputStream.write
     * keeps only the low 8 bits of each shift. For example, 300 with size 2 writes 0x2C and then
     * 0x01.
     */
    public static void le(ByteArrayOutputStream out, int value, int size) {
        for (int i = 0; i < size; i++) {
            out.write(value >> (8 * i));
        }
    }

    /** The level file, in the layout GridDecoder reads. */
    public static byte[] bytes() {
        return bytes(MOVES, 0, GOAL);
    }

    /** The level file with the given moves and goal: count gems of one colour. */
    public static byte[] bytes(int moves, int goalColour, int goal) {
        return bytes(moves, goalColour, goal, 0x10);
    }

    /** As bytes(moves, goalColour, goal), with the given flags byte (0x10 frozen: no firecracker rises). */
    public static byte[] bytes(int moves, int goalColour, int goal, int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);                   // format
        out.write(0);
        out.write(0);
        // Width and height take bytes 3 and 4, which leaves byte 5 as the flags byte that
        // LevelTutorialTest changes.
        out.write(COLS);
        out.write(ROWS);
        out.write(flags);               // flags (byte 5): 0x10 frozen, so no firecracker rises; 1 tutorial
        le(out, 4, 2);                  // game mode 4: moves, collect
        le(out, moves, 2);
        le(out, 1, 4);                  // goal score
        le(out, 5, 2);                  // colours
        // Bytes 16 to 27 hold 100, 200 and 300. VictoryTest overwrites the last two at offsets 20
        // and 24 and calls them the 2- and 3-star scores.
        le(out, 100, 4);
        le(out, 200, 4);
        le(out, 300, 4);
        out.write(0);
        out.write(1);                   // one goal: goal gems of that colour (bits 18 to 20)
        // The colour goes in bits 18 and up of a 4-byte value: colour 0 writes 0, colour 1 writes
        // 0x40000.
        le(out, goalColour << 18, 4);
        le(out, goal, 4);
        // Cells are written column by column, x outer and y inner, in the order of COLOURS[x][y].
        for (int x = 0; x < COLS; x++) {
            for (int y = 0; y < ROWS; y++) {
                le(out, COLOURS[x][y] << 18, 4);    // a plain gem (type 0) of that colour
            }
        }
        le(out, 0, 4);                  // no components
        out.write(1);                   // a last byte other than 0: the first format
        return out.toByteArray();
    }

    /** Writes the level as WORLD/LEVEL.lvl under a new folder and loads it as the program does. */
    public static void load(String world, int level, byte[] bytes) throws IOException {
        load(world, level, bytes, null);
    }

    /**
     * Writes the level as WORLD/LEVEL.lvl (and the tutorial, unless null, as WORLD/LEVEL.tutorial)
     * under a new folder and loads it as the program does.
     */
    public static void load(String world, int level, byte[] bytes, String tutorial) throws IOException {
        // A new folder on every call, so files from an earlier load never answer for this one.
        File dir = Files.createTempDirectory("small-level").toFile();
        File file = new File(dir, world + "/" + level + ".lvl");
        // The world name adds a folder level, which must exist before the write.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        if (tutorial != null) {
            Files.write(new File(dir, world + "/" + level + ".tutorial").toPath(), tutorial.getBytes(StandardCharsets.UTF_8));
        }
        // The resolver maps each name LevelManager asks for to a file under dir, so the level and
        // its tutorial are read from here.
        LevelManager.loadLevelFile(name -> Gdx.files.absolute(new File(dir, name).getPath()), world, level);
    }

    /** Plays the small level as the player's own level. */
    public static boolean play(StartHost host) throws IOException {
        return play(host, 0);
    }

    /**
     * Starts the program and, on MainScreen, makes the given level number current (0: keep the
     * player's), loads the small level in its place and taps Play; ends when the board takes moves.
     */
    public static boolean play(StartHost host, int level) throws IOException {
        return play(host, level, bytes());
    }

    /** As play(host, level), with the given level file. */
    public static boolean play(StartHost host, int level, byte[] bytes) throws IOException {
        return play(host, level, bytes, null);
    }

    /** As play(host, level), with the given level file and tutorial file (null: none). */
    public static boolean play(StartHost host, int level, byte[] bytes, String tutorial) throws IOException {
        host.start();
        if (!host.until("MainScreen", 900)) {
            return false;
        }
        PlayerProgress data = MatchGame.getGameData();
        // Set before the load, so the file goes under the world and level number that Play will
        // open.
        if (level > 0) {
            data.setCurrentLevel(level);
        }
        load(data.currentWorld.name, data.levelInWorld, bytes, tutorial);
        host.tapOn("PlayButtonGroup");
        // untilReady runs only once the gameplay screen is up, and both waits must succeed.
        return host.until("GameplayScreen", 300) && untilReady(host, 600);
    }

    /** Runs frames until the level screen is in state 0 with no move held and the board idle. */
    public static boolean untilReady(StartHost host, int maxFrames) {
        // GameScreen.instance is read again each frame because it is null until the gameplay
        // screen is built.
        for (int i = 0; i < maxFrames; i++) {
            GameScreen screen = GameScreen.instance;
            if (screen != null && screen.state == 0 && screen.hasMovesLeft() && screen.isIdle()) {
                return true;
            }
            host.frames(1);
        }
        return false;
    }

    /** The screen, its state, whether no move is held and whether the board is idle. */
    public static String status(StartHost host) {
        GameScreen screen = GameScreen.instance;
        return host.screenName() + (screen == null ? "" : " state " + screen.state + " free " + screen.hasMovesLeft()
                + " idle " + screen.isIdle() + " won " + LevelStats.finished);
    }

    /** The stage point at the centre of a board cell. */
    public static Vector2 centre(int x, int y) {
        Tile tile = GameScreen.instance.board.getCell(x, y);
        // Takes the cell's own centre and converts it to stage coordinates, the space host.drag
        // works in.
        return tile.localToStageCoordinates(new Vector2(tile.getWidth() / 2, tile.getHeight() / 2));
    }

    /** Drags the gem of one cell onto the next one, as a player does. */
    public static void swap(StartHost host, int x1, int y1, int x2, int y2) {
        Vector2 a = centre(x1, y1);
        Vector2 b = centre(x2, y2);
        host.drag(a.x, a.y, b.x, b.y);
    }

    /** Plays the small level as the given level (0: the player's), makes the winning swap; true once won. */
    public static boolean win(StartHost host, int level, int maxFrames) throws IOException {
        if (!play(host, level)) {
            return false;
        }
        swap(host, 2, 0, 2, 1);
        // Waits up to maxFrames. The result is LevelStats.finished, so it is false as well when
        // the win has not come by then.
        for (int i = 0; i < maxFrames && !LevelStats.finished; i++) {
            host.frames(1);
        }
        return LevelStats.finished;
    }
}
