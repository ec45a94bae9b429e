/*
 * A screen layer sized to the 480x800 design area plus the layout margin on every side, holding a
 * background group drawn under a foreground group, both at design size and centred. hideForeground
 * hides every foreground child; subclasses such as LevelsLayer override showForeground to show
 * them again.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import util.Layout;
import widgets.ScreenLayer;

import java.util.Iterator;

public class MetaLayer extends ScreenLayer {
    public Group background = new Group();
    public Group foreground = new Group();

    public MetaLayer() {
        float width = 480;
        float fullWidth = Layout.marginX() * 2.0F + width;
        float height = 800;
        setSize(fullWidth, Layout.marginY() * 2.0F + height);
        refreshBounds();
        foreground.setSize(width, height);
        // Centring places the design area in the middle with the margins around it. Example:
        // marginX = 30 makes the layer 540 wide, with the foreground at x = 30.
        foreground.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, 1);
        background.setSize(width, height);
        background.setPosition(getWidth() / 2.0F, getHeight() / 2.0F, 1);
        addActor(background);
        addActor(foreground);
    }

    public void hideForeground() {
        Iterator<Actor> iterator = foreground.getChildren().iterator();
        while (iterator.hasNext()) {
            iterator.next().setVisible(false);
        }
    }

    public void showForeground() {
        throw null;
    }
}
