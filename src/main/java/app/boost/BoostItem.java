/*
 * A booster slot that turns a type string into one of four booster widgets. It shows either that
 * booster or a locked placeholder, depending on InventoryTracker.isItemUnlocked. reset swaps
 * between the two children and refreshes the count, and setActive attaches or removes the count
 * badge. The constructor builds both children and then calls reset, so the correct one shows at
 * once.
 */
package app.boost;

import app.bridge.InventoryTracker;

import game.ui.widgets.PopupWidget;

public final class BoostItem extends BoostSlot {
    public BoostItemBase boost;
    public PopupWidget emptySlot;
    public String type;

    @Override
    public final void reset() {
        // Both children are detached first, so only one of them is attached after each call.
        this.boost.remove();
        this.emptySlot.remove();
        if (InventoryTracker.isItemUnlocked(this.type)) {
            this.boost.reset();
            addActor(this.boost);
        } else {
            addActor(this.emptySlot);
        }
    }

    @Override
    public final void setActive(boolean active) {
        BoostItemBase boostItemBase = this.boost;
        if (!active) {
            // Works on the booster even while the placeholder is the child shown.
            boostItemBase.countBackground.remove();
            boostItemBase.countLabel.remove();
            return;
        }
        boostItemBase.addActor(boostItemBase.countBackground);
        boostItemBase.addActor(boostItemBase.countLabel);
    }

    public BoostItem(String type) {
        int index = 0;
        setTransform(false);
        this.type = type;
        // Any type other than the four listed maps to -1, which leaves boost null, and the
        // getWidth call below then throws a NullPointerException.
        switch (type) {
            case "HAMMER_ID":
                break;
            case "ARROW_ID":
                index = 1;
                break;
            case "ROCKET_ID":
                index = 2;
                break;
            case "SHUFFLE_ID":
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        BoostItemBase boostItem;
        switch (index) {
            case 0:
                boostItem = new HammerBoost();
                break;
            case 1:
                boostItem = new ArrowBoost();
                break;
            case 2:
                boostItem = new RocketBoost();
                break;
            case 3:
                boostItem = new ShuffleBoost();
                break;
            default:
                boostItem = null;
                break;
        }
        this.boost = boostItem;
        this.emptySlot = new PopupWidget(3);
        // Sizes the slot from the booster even when the placeholder is shown.
        setSize(this.boost.getWidth(), this.boost.getHeight());
        reset();
    }
}
