/*
 * Holds shared tuning values as public static fields: palette colors, board size, level lists,
 * animation timings and world size, all set in the static initializer when the class is first
 * used. Only bonusLevelIds and milestoneLevels are final references, and even their array contents
 * can be changed. Every other field is non-final, so other code can reassign it at run time.
 */
package app.bridge;

import com.badlogic.gdx.graphics.Color;

public final class GameConstants {

  // --- Static Fields ---
  public static Color blackColor;
  public static Color blueColor;
  public static int boardCols;
  public static int boardRows;
  public static float bounceFactor;
  public static float bounceScale;
  public static Color brownColor;
  public static final int[] bonusLevelIds;
  public static int[] bonusSteps;
  public static float baseSize;
  /** The board width the particle sizes are drawn for; referenceWidth follows the level. */
  public static float designScale;
  public static Color amberColor;
  public static Color creamColor;
  public static Color defaultColor;
  public static int comboLimit;
  public static float edgeMargin;
  public static float fadeAlpha;
  public static Color grayColor;
  public static float frameRatio;
  public static float frameDuration;
  public static float hopSpeed;
  public static float labelHeight;
  public static float labelWidth;
  public static int lifeLimit;
  public static int matchMin;
  public static int matchMinAlt;
  public static int maxLevel;
  public static int minSwaps;
  public static final Integer[] milestoneLevels;
  public static float offsetX;
  public static float offsetY;
  public static Color orangeColor;
  public static Color paleYellowColor;
  public static Color pinkColor;
  public static Color purpleColor;
  public static float worldHeight;
  public static Color redColor;
  public static float referenceWidth;
  public static int rewardLevel;
  public static Color rustColor;
  public static float scaleLarge;
  public static float scaleSmall;
  public static float shortDelay;
  public static int shuffleLimit;
  public static float speedFactor;
  public static float speedFactorAlt;
  public static int[] starThresholds;
  public static int tileTypes;
  public static Color violetColor;
  public static float worldWidth;
  public static float zoomMax;

  static {
    // Color.valueOf parses hex RRGGBB, and alpha defaults to opaque when only six digits are
    // given.
    brownColor = Color.valueOf("6a3221");
    redColor = Color.valueOf("ae2b2b");
    Color.valueOf("5c8b00");
    creamColor = Color.valueOf("fff5da");
    // Color.BLACK is libGDX's shared constant, so changing blackColor's components in place would
    // also change that constant for all of its users.
    blackColor = Color.BLACK;
    rustColor = Color.valueOf("ae521f");
    paleYellowColor = Color.valueOf("f9f295");
    defaultColor = Color.valueOf("363636");
    purpleColor = Color.valueOf("290e82");
    violetColor = Color.valueOf("683c8c");
    pinkColor = Color.valueOf("ac2647");
    orangeColor = Color.valueOf("dc6e05");
    grayColor = Color.valueOf("6e6e6e");
    amberColor = Color.valueOf("aa5014");
    blueColor = Color.valueOf("3c648c");
    maxLevel = 27;
    // 29 strictly ascending level numbers, from 1 to 1556.
    milestoneLevels =
        new Integer[] {
          1, 2, 3, 4, 5, 11, 19, 25, 28, 29, 51, 76, 101, 151, 201, 251, 301, 351, 401, 451, 501,
          551, 601, 656, 706, 756, 856, 956, 1556
        };
    // Fourteen consecutive ids, 12 through 25.
    bonusLevelIds = new int[] {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25};
    baseSize = 70f;
    shortDelay = 0.3f;
    offsetX = -2500f;
    offsetY = -1920f;
    hopSpeed = 3f;
    bounceScale = 1.4f;
    bounceFactor = 0.6f;
    edgeMargin = 0.2f;
    zoomMax = 2f;
    scaleLarge = 1.4f;
    scaleSmall = 0.6f;
    fadeAlpha = 0.4f;
    comboLimit = 11;
    // Both arrays ascend: bonusSteps rises in steps of 5, and starThresholds goes from 0 to 11.
    bonusSteps = new int[] {5, 10, 15, 20, 25};
    starThresholds = new int[] {0, 2, 5, 8, 11};
    boardRows = 10;
    boardCols = 10;
    tileTypes = 6;
    rewardLevel = 5;
    minSwaps = 1;
    matchMin = 2;
    matchMinAlt = 2;
    shuffleLimit = 8;
    // Both widths start at 440, so their ratio is 1 until referenceWidth is changed.
    referenceWidth = 440.0f;
    designScale = 440.0f;
    frameDuration = 0.22f;
    frameRatio = 0.53f;
    // A world of 800 by 480 units, which is a 5:3 aspect ratio.
    worldWidth = 800f;
    worldHeight = 480f;
    lifeLimit = 5;
    speedFactor = 0.6f;
    speedFactorAlt = 0.6f;
    labelHeight = 40f;
    labelWidth = 38.3333f;
  }
}
