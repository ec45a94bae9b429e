/*
 * Bottom bar holding the panel image, a settings button on the left and a home button on the
 * right, both centered on one row 47.5 units below the panel's top. reset places both buttons
 * again with the same formulas.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import app.input.Assets;
import app.game.ui.AtlasImage;
import game.ui.widgets.ChildrenGroup;

public final class BottomPanel extends ChildrenGroup {

    public SettingsButton leftButton;
    public HomeButton homeButton;

    public BottomPanel() {
        setTransform(false);
        Actor panel = new AtlasImage(Assets.uiAtlas, "bottom_panel");
        leftButton = new SettingsButton();
        homeButton = new HomeButton();

        setSize(panel.getWidth(), panel.getHeight());
        children.put("bottom_panel", panel);
        children.put("home", homeButton);

        float bottomOffset = 47.5F;
        float rowY = getHeight() - bottomOffset;

        addActor(panel);

        // The x is the button's center: with a panel 720 wide and a button 90 wide, the center
        // lands at 615.
        homeButton.setPosition(getWidth() - homeButton.getWidth() - 15, rowY, Align.center);
        addActor(homeButton);

        leftButton.setPosition(105, rowY, Align.center);
        addActor(leftButton);
    }

    @Override
    public final void reset()
    {
        float bottomOffset = 47.5F;
        float rowY = getHeight() - bottomOffset;
        homeButton.setPosition(getWidth() - homeButton.getWidth() - 15, rowY, Align.center);

        leftButton.setPosition(105, rowY, Align.center);
    }
}
