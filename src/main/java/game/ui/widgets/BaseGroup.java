/*
 * A scene2d Group that adds empty dispose and reset hooks for subclasses to override.
 */
package game.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Group;

public class BaseGroup extends Group {
    public void dispose() {
    }

    public void reset() {
    }
}
