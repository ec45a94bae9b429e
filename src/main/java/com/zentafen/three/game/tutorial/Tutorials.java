/*
 * Returns the current screen's tutorial layer: for a BaseScreen it reads BaseScreen.current as a
 * WindowScreen, for a GameScreen the GameScreen singleton's layer, otherwise null.
 */
package com.zentafen.three.game.tutorial;

import com.zentafen.three.game.MatchGame;

import app.screen.GameScreen;
import app.screen.WindowScreen;
import app.screen.BaseScreen;

public class Tutorials {
    public static TutorialLayer getCurrLayer() {
        if(MatchGame.instance.getScreen() instanceof BaseScreen) {
            return ((WindowScreen) BaseScreen.current).tutorialLayer;
        }
        else if(MatchGame.instance.getScreen() instanceof GameScreen) {
            return GameScreen.instance.tutorialLayer;
        }
        return null;
    }
}
