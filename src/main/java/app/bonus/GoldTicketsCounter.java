package app.bonus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.GameServices;
import data.Inventory;
import data.Palette;
import scene.PanelWidget;
import app.game.ui.AtlasImage;
import sprites.MenuAction;
import ui.ClickHelper;
import util.Labels;
import widgets.NinePatchActor;

/**
 * Top-panel counter of gold tickets: the ticket icon overlaps the left end of a nine-patch strip,
 * and the number is centred on the strip's visible part.
 */
public final class GoldTicketsCounter extends PanelWidget {
    public static final int VARIANT;
    public int reserved;
    public AtlasImage icon;
    public NinePatchActor background;
    public Label countLabel;
    public Group content;

    static {
        VARIANT = 0;
    }

    public GoldTicketsCounter() {
        super(5);
        setTransform(false);
        icon = new AtlasImage("meta_atlas", "golden_ticket_top");
        NinePatch patch = GameServices.atlas("meta_atlas").createPatch("top_counter");
        (background = new NinePatchActor(patch, 123.0F, 0.0F)).setX(10.0F);
        background.setY(icon.getHeight() / 2.0F, 1);
        countLabel = Labels.createLabel("0", GameServices.font("money_count_upper_panel"), Palette.COUNTER);
        float right = icon.getRight();
        // The label is centred between the icon's right edge and the strip's right edge, then
        // shifted 8px left.
        countLabel.setPosition((background.getRight() + right) / 2.0F - 8.0F, icon.getHeight() / 2.0F, 1);
        countLabel.setAlignment(1);
        (content = new Group()).setTransform(false);
        content.addActor(background);
        content.addActor(icon);
        content.addActor(countLabel);
        // The size runs from the origin to the strip's right edge and the icon's top, so the hit
        // area covers both.
        content.setSize(background.getRight(), icon.getTop());
        addActor(content);
        setSize(content.getWidth(), content.getHeight());
        ClickHelper.attach(this, new MenuAction(18));
        updateCount();
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (!isVisible()) {
            return null;
        }
        // The whole rectangle answers as this widget, so taps on the icon or label also reach the
        // click attached in the constructor.
        return x >= 0.0F && x < getWidth() && y >= 0.0F && y < getHeight() ? this : null;
    }

    /** Shows the gold tickets left after the reserved ones, fitted between the icon and the counter's end. */
    public final void updateCount() {
        float x = countLabel.getX(1);
        float y = countLabel.getY(1);
        // Any earlier shrink is undone before pack(), so each new text is measured at full size.
        countLabel.setScale(1.0F);
        countLabel.setText(String.valueOf(Inventory.getCount("GOLD_TICKETS_ID") - reserved));
        countLabel.pack();
        Labels.scaleToWidth(countLabel, background.getRight() - icon.getRight());
        countLabel.setPosition(x, y, 1);
    }

    @Override
    public final void reset() {
        super.reset();
        updateCount();
    }
}
