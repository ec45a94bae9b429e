/*
 * Declares an empty Group subclass that adds nothing to scene2d's Group behaviour.
 */
package ui.goal;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class PlaceholderGroup extends Group {
}
