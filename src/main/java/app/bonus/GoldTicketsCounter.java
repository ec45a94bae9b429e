/*
 * A top-panel counter that shows how many gold tickets the inventory holds minus `reserved`, drawn
 * as a ticket icon over the left end of a nine-patch strip with a label between them. The
 * constructor puts the three actors into one untransformed group, sizes the widget to that group,
 * sends ActionTask 18 on tap and calls updateCount once. Later, updateCount and reset re-read the
 * inventory and refit the label without moving its centre. hit accepts any point inside the
 * widget's rectangle while it is visible.
 */
package app.bonus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zentafen.three.game.MatchGame;
import app.bridge.GameConstants;
import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.game.ui.ActionTask;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import game.ui.widgets.PopupWidget;
import app.widgets.NinePatchActor;

public final class GoldTicketsCounter extends PopupWidget {
    public static final int DEFAULT_INDEX;
    /**
     * Subtracted from the inventory count in updateCount; it starts at 0, so the full count shows
     * until a caller sets it and calls updateCount again.
     */
    public int reserved;
    public AtlasImage icon;
    public NinePatchActor background;
    public Label item;
    public Group content;

    static {
        DEFAULT_INDEX = 0;
    }

    public GoldTicketsCounter() {
        super(5);
        setTransform(false);
        icon = new AtlasImage("meta_atlas", "golden_ticket_top");
        NinePatch patch = MatchGame.getAtlas("meta_atlas").createPatch("top_counter");
        (background = new NinePatchActor(patch, 123.0F, 0.0F)).setX(10.0F);
        background.setY(icon.getHeight() / 2.0F, 1);
        item = LabelFactory.createTextLayer("0", MatchGame.getStringRaw("money_count_upper_panel"), GameConstants.brownColor);
        float right = icon.getRight();
        // The label's centre is halfway between the icon's right edge and the strip's right edge,
        // shifted 8px left; updateCount later keeps whatever centre is set here.
        item.setPosition((background.getRight() + right) / 2.0F - 8.0F, icon.getHeight() / 2.0F, 1);
        item.setAlignment(1);
        (content = new Group()).setTransform(false);
        content.addActor(background);
        content.addActor(icon);
        content.addActor(item);
        // Width runs to the strip's right end and height to the icon's top, because the icon is
        // the tallest child.
        content.setSize(background.getRight(), icon.getTop());
        addActor(content);
        setSize(content.getWidth(), content.getHeight());
        ActorUtils.setClickAction(this, new ActionTask(18));
        updateCount();
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (!isVisible()) {
            return null;
        }
        // Children's bounds are ignored and so is the touchable flag: any point in
        // [0,width)x[0,height) returns this widget, so taps on the gaps between children still
        // fire the click action.
        return x >= 0.0F && x < getWidth() && y >= 0.0F && y < getHeight() ? this : null;
    }

    /** Shows the gold tickets left after the reserved ones, fitted between the icon and the counter's end. */
    public final void updateCount() {
        // The label's centre is saved before the text changes, because pack() resizes the label
        // and would otherwise shift it; the final setPosition puts it back.
        float x = item.getX(1);
        float y = item.getY(1);
        // The scale is reset to 1 so pack measures the new text at full size before scaleToWidth
        // fits it to the gap between the icon and the strip's end.
        item.setScale(1.0F);
        // Example: 12 tickets with reserved = 3 displays "9"; a reserved value above the count
        // displays a negative number.
        item.setText(String.valueOf(InventoryTracker.getItemCount("GOLD_TICKETS_ID") - reserved));
        item.pack();
        LabelFactory.scaleToWidth(item, background.getRight() - icon.getRight());
        item.setPosition(x, y, 1);
    }

    @Override
    public final void reset() {
        super.reset();
        updateCount();
    }
}
