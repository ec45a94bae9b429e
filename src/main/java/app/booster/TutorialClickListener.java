/*
 * Click listener for the play button while the tutorial highlights it; it closes the tutorial
 * layer at once, then passes the click to ClickListener's own handling.
 */
package app.booster;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.screen.LevelScreen2;

public final class TutorialClickListener extends ClickListener {
    public final LevelScreen2 screen;

    public TutorialClickListener(LevelScreen2 screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.tutorialLayer.closeImmediately();
        super.clicked(event, x, y);
    }
}
