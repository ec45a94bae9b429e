/*
 * Animates a tutorial swipe hint with a finger image over a circle. Both stay hidden until
 * setHighlighted(true). Showing places the finger at startArea and starts an endless loop: press,
 * circle burst, slide to endArea, release, snap back. The circle's effects are queued through
 * TutorialStepRunner callbacks inside the finger's action sequence. setHighlighted(false) clears
 * both actors' actions and hides them. The shown flag makes repeated calls with the same state do
 * nothing. startArea and endArea must be assigned before the first show.
 */
package ui.goal;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.assets.AssetLoader;
import app.bridge.GameConstants;
import app.util.ScaledRegionDrawable;

public final class TutorialFinger extends Group {
    public Image finger;
    public Image circle;
    /**
     * Taken from GameConstants.speedFactorAlt. It scales the finger drawable and the offsets used
     * to place it; the circle stays at scale 1.
     */
    public float scale;
    /**
     * Read only when showing; the finger and circle are placed around the centers of these two
     * rectangles.
     */
    public Rectangle startArea;
    public Rectangle endArea;
    public boolean shown;

    public TutorialFinger() {
        super();

        scale = GameConstants.speedFactorAlt;

        UnifiedTextureAtlas fingerAtlas = AssetLoader.instance.getAtlas("tutorial");
        TextureAtlas.AtlasRegion fingerRegion = fingerAtlas == null ? null : fingerAtlas.findRegion("finger_click");
        finger = new Image(
            new ScaledRegionDrawable(
                fingerRegion, scale
            )
        );
        UnifiedTextureAtlas circleAtlas = AssetLoader.instance.getAtlas("tutorial");
        TextureAtlas.AtlasRegion circleRegion = circleAtlas != null ? circleAtlas.findRegion("finger_click_circle") : null;
        circle = new Image(
            new ScaledRegionDrawable(
                circleRegion, 1.0f
            )
        );
        // The circle is added first so the finger draws over it.
        addActor(circle);
        addActor(finger);
        finger.setVisible(false);
        circle.setVisible(false);
    }

    public final void setHighlighted(boolean targetShown) {
        if(targetShown && !shown) {
            shown = true;
            finger.setVisible(true);
            circle.setVisible(true);
            // Places the finger so that the point labelWidth*scale from its left and
            // labelHeight*scale below its top lands on the area's center. For example, center x
            // 100 with labelWidth 10 and scale 2 gives x 80. The end point uses the same offsets
            // on endArea.
            final float sx = startArea.x
                    + startArea.width / 2
                    - GameConstants.labelWidth * scale;
            final float sy = startArea.y
                    + startArea.height / 2
                    + GameConstants.labelHeight * scale
                    - finger.getHeight();
            final float ex = endArea.x
                    + endArea.width / 2
                    - GameConstants.labelWidth * scale;
            final float ey = endArea.y
                    + endArea.height / 2
                    + GameConstants.labelHeight * scale
                    - finger.getHeight();
            finger.setX(sx);
            finger.setY(sy);
            // The scale origin uses the unscaled constants, so presses shrink the finger around
            // that point.
            finger.setOrigin(GameConstants.labelWidth, GameConstants.labelHeight);
            // Centers the circle on the start area. Because the circle's origin is its center, its
            // bursts grow evenly in all directions.
            circle.setX(startArea.x
                    + startArea.width / 2
                    - circle.getWidth() / 2
                    + 0f);
            circle.setY(startArea.y
                    + startArea.height / 2
                    - circle.getHeight() / 2
                    + 0f);
            circle.setOrigin(Align.center);
            // The first scaleTo and the runners for steps 0 and 1 reset the finger and circle
            // instantly, then the loop starts after 0.4s. One loop cycle lasts 2.0s: 0.2 press,
            // 0.3 while the circle bursts, 0.7 slide, 0.2 wait, 0.2 release, 0.2 wait, and 0.2 for
            // the snap back while the circle reappears.
            finger.addAction(
                Actions.sequence(
                    Actions.scaleTo(1.0f, 1.0f, 0.0f),
                    Actions.run(new TutorialStepRunner(this, 0)),
                    Actions.run(new TutorialStepRunner(this, 1)),
                    Actions.delay(0.4f),

                    Actions.forever(
                        Actions.sequence(
                            Actions.scaleTo(0.85f, 0.85f, 0.2f),
                            Actions.parallel(
                                Actions.delay(0.3f),
                                Actions.run(new TutorialStepRunner(this, 2))
                            ),
                            Actions.moveTo(ex, ey, 0.7f),
                            Actions.delay(0.2f),
                            Actions.scaleTo(1.0f, 1.0f, 0.2f),
                            Actions.delay(0.2f),
                            Actions.parallel(
                                Actions.moveTo(sx, sy, 0.1f),
                                Actions.run(new TutorialStepRunner(this, 3)),
                                Actions.delay(0.2f)
                            )
                        )
                    )
                )
            );
        }
        else
        if(!targetShown && shown) {
            shown = false;
            // Clearing the actions stops the loop wherever it is. The next show resets position,
            // scale and circle opacity before looping again.
            finger.getActions().clear();
            circle.getActions().clear();
            Rectangle tmpStart = startArea;
            Rectangle tmpEnd = endArea;
            startArea = tmpStart;
            endArea = tmpEnd;
            finger.setVisible(false);
            circle.setVisible(false);
        }
    }

}
