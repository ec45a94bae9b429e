/*
 * Lays out three BoostItemComp boosters left to right with a 9-unit gap and sizes the row to the
 * last one. activate and reset are forwarded to all three items.
 */
package app.shop2;

import com.zentafen.three.game.gui.popup.components.BoostItemComp;

import game.ui.widgets.BaseGroup;

final public class BoostRow extends BaseGroup {

    // boost items Group
    public BoostItemComp dynamiteItem;
    public BoostItemComp lightningItem;
    public BoostItemComp hyperItem;

    //<editor-fold defaultstate="collapsed" desc="BoostRow()">
    public BoostRow() {
        setTransform(false);
        float space = 9;
        final float scale = 1;

        dynamiteItem = new BoostItemComp("DYNAMITE_ID");
        dynamiteItem.setPosition(scale * 0, scale * 0);
        addActor(dynamiteItem);

        // Each x is the previous item's x plus that item's width plus the gap. With items 100
        // wide, lightning sits at 109 and hyper at 218, which makes the row 318 wide.
        float x = scale * 0 + dynamiteItem.getWidth() + scale * space;

        lightningItem = new BoostItemComp("LIGHTENING_ID");
        lightningItem.setY(scale * 0);
        lightningItem.setX(x);
        addActor(lightningItem);

        x = scale * 0 + lightningItem.getWidth() + scale * space + x;

        hyperItem = new BoostItemComp("HYPER_ID");
        hyperItem.setY(scale * 0);
        hyperItem.setX(x);
        addActor(hyperItem);

        // The height comes from the hyper item alone, so the row's size assumes all three items
        // are as tall as it is.
        setSize(hyperItem.getRight(), hyperItem.getTop());


    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="activate()">
    public void activate() {
        lightningItem.activate();
        hyperItem.activate();
        dynamiteItem.activate();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="reset()">
    @Override
    public void reset() {
        dynamiteItem.reset();
        lightningItem.reset();
        hyperItem.reset();
    }
    //</editor-fold>
}
