package com.zentafen.three.game.tutorial;

/**
 * One tutorial step of a level, read from the level's .tutorial file (a JSON map from the step
 * number to this). Cells are {row, column} pairs; an empty expectedMove leaves every visible cell
 * touchable.
 */
public class TutorialMoveDef {
    /** The swap the player must make: origin cell, then destination cell. */
    public int[][] expectedMove = new int[0][];
    /** The cells left uncovered by the dark mask. */
    public int[][] visibleCells = new int[0][];
    /** The text banners shown for this step. */
    public TutorialBannerDef[] tutorials = new TutorialBannerDef[0];
}
