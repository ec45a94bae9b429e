/*
 * Plain data holder with one button flag and four float fields; it has no logic.
 */
package com.zentafen.three.game.tutorial;

public class TutorialImageDef {
    public boolean withButton;
    public float percentX;
    public float percentY;
    public float percentWidth;
    public float percentHeight;
}
