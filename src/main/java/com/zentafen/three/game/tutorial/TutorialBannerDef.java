/*
 * Plain data for one tutorial banner; setTutorials centres its popup on position, scaled, and
 * shifts it by the board when isBoardRelative.
 */
package com.zentafen.three.game.tutorial;

import java.util.HashMap;

public class TutorialBannerDef {
    public HashMap<String, String> text;
    public boolean isContinue;
    public boolean isBoardRelative = false;
    public String upperRegion;
    public float textTopOff = 0;
    public float scale = 1;
    public int[] position = new int[0];
}
