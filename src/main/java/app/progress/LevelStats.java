/*
 * Holds the running state of one level as public static fields that other classes read and write
 * directly, with no instance and no locking. Three helpers derive values from that state:
 * remaining moves from the move counter in LevelManager, a difficulty number from the current
 * level index, and the star threshold for the current star index. Nothing in this class resets the
 * fields between levels.
 */
package app.progress;

import app.level2.LevelManager;

import com.badlogic.gdx.utils.Array;

import java.util.LinkedHashMap;

public final class LevelStats {

    public static int score;
    public static int lives;
    public static int level;
    public static int currentIndex = 0;
    public static float scale;

    public static int starIndex;
    /**
     * Read by getStarThreshold through starIndex. The values fall from 3 to 1, so a higher star
     * index gives a lower threshold.
     */
    public static int[] starThresholds = {3, 2, 1};

    public static int baseMoves;
    public static int movesBonus;
    public static int extraMoves;

    /** Continues bought with a rewarded video, with coins, and other rewarded videos in this level. */
    public static int rewardedContinues;
    public static int paidContinues;
    public static int rewardedVideos;
    /** Moves granted by the first, second... rewarded continue. */
    public static int[] continueMoves = {};

    public static boolean paused;
    public static boolean finished;
    /** Set by the board listeners when every goal of the level is met. */
    public static boolean goalsDone;
    /** The same for the bonus goals, counted on the second copies (key + 1000000). */
    public static boolean bonusGoalsDone;

    public static boolean flagA;
    public static boolean flagB;
    public static boolean flagC;
    public static boolean flagD;
    public static boolean flagE;
    public static int difficulty;
    public static int combo;

    public static Array<Integer> pendingEvents = new Array<>();

    /**
     * These are raw, untyped maps. LinkedHashMap keeps insertion order, so iteration returns
     * entries in the order they were added.
     */
    public static LinkedHashMap moveNames = new LinkedHashMap();

    public static LinkedHashMap timeCache = new LinkedHashMap();
    public static LinkedHashMap itemCache = new LinkedHashMap();
    public static LinkedHashMap iconCache = new LinkedHashMap();
    public static LinkedHashMap boardCache = new LinkedHashMap();
    public static LinkedHashMap layerCache = new LinkedHashMap();
    public static LinkedHashMap spriteCache = new LinkedHashMap();
    public static LinkedHashMap effectCache = new LinkedHashMap();

    public static String[] moveKeys = {
            "package.moves.1",
            "package.moves.2",
            "package.moves.3",
            "package.moves.4",
    };

    public static String[] exitKeys = {
            "package.exit.1",
            "package.exit.2",
            "package.exit.3",
    };

    public static int getRemainingMoves() {
        // Subtracts baseMoves from the live movesLeft, then adds one and extraMoves. For example,
        // movesLeft 20, baseMoves 15 and extraMoves 2 give 8. It reads LevelManager.instance, so
        // that must be set before this is called.
        return LevelManager.instance.movesLeft - baseMoves + 1 + extraMoves;
    }

    public static void updateDifficulty() {
        // Level indexes 4, 5, and 6 or 7 map to difficulty 5, 4 and 3. Every other index,
        // including 0 to 3, gets 6.
        switch (LevelManager.instance.levelIndex) {
            case 4:
                difficulty = 5;
                return;
            case 5:
                difficulty = 4;
                return;
            case 6:
            case 7:
                difficulty = 3;
                return;
            default:
                difficulty = 6;
                return;
        }
    }

    public static int getStarThreshold() {
        // An index at or past the end of the array yields 0 instead of throwing. For example,
        // starIndex 1 gives 2 and starIndex 3 gives 0.
        return starIndex < starThresholds.length ? starThresholds[starIndex] : 0;
    }

}
