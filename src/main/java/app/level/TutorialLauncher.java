/*
 * Shows a one-banner tutorial on level 6 of the "maps" level path, anchored to the upper panel. It
 * builds the banner with localized text and places it below the panel. It leaves one rectangle
 * over the panel visible, fades the tutorial layer in, and registers a clear listener built from
 * the takeScore result. On any other level it does nothing.
 */
package app.level;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.tutorial.TutorialBannerDef;
import com.zentafen.three.game.tutorial.TutorialMoveDef;

import app.assets.TaskRunnable;
import app.game.ui.UpperPanel;
import app.screen.GameScreen;

import java.util.HashMap;

public final class TutorialLauncher {


    public static void show() {
        // Only level 6 on the "maps" path triggers the tutorial; everything else returns with no
        // change.
        if(MatchGame.getGameData().currentLevel == 6 &&
           MatchGame.getGameData().getLevelPath().equals("maps")) {
            final TutorialMoveDef tutorialDef = new TutorialMoveDef();
            tutorialDef.tutorials = new TutorialBannerDef[1];
            tutorialDef.tutorials[0] = new TutorialBannerDef();
            final TutorialBannerDef definitionLevelGoal = tutorialDef.tutorials[0];
            definitionLevelGoal.isContinue = true;
            definitionLevelGoal.scale = 1.0F;
            definitionLevelGoal.upperRegion = "tutorial_up_small";
            // The text is keyed by language code, with Russian ("ru") and Indonesian ("in")
            // entries next to the English one.
            final HashMap<String, String> levelGoalTutorial = new HashMap<String, String>() {
                {
                    this.put("", "To complete the level reach\nthe goal using the available\nmoves!");
                    this.put("ru", "Соберите в ряд 3 или\nболее одного цвета\nкамни, чтобы завершить\nуровень!");
                    this.put("in", "Selesaikan level dengan\nsedikit mungkin\ngerakan untuk mendapatkan\nlebih banyak bonus!");
                }
            };
            definitionLevelGoal.text = levelGoalTutorial;
            tutorialDef.tutorials[0].textTopOff = 75.0F;
            final Actor instance1 = (UpperPanel) GameScreen.instance.panelLayout.getChild("UPPER_PANEL");
            // position is replaced with a new {240, 0} array, and its y is then overwritten with
            // the panel's y minus 100, so the banner sits below the panel.
            tutorialDef.tutorials[0].position = new int[]{240, 0};
            definitionLevelGoal.position[1] = (int) (instance1.getY() - 100.0F);
            // This single rectangle stays uncovered: 330 by 82, from x 145 and 44 above the
            // panel's bottom.
            final Rectangle[] visibleRects = {new Rectangle(145.0F, instance1.getY() + 44.0F, 330.0F, 82.0F)};
            GameScreen.instance.tutorialLayer.setTutorials(tutorialDef.tutorials);
            GameScreen.instance.tutorialLayer.setVisibleRects(visibleRects);
            GameScreen.instance.tutorialLayer.fadeIn();
            // takeScore is called before the listener is built, and its result is passed with 3 to
            // TaskRunnable.
            final int h = GameScreen.instance.takeScore();
            GameScreen.instance.tutorialLayer.addClearListener(new TaskRunnable(h, 3));
        }
    }


}
