/*
 * A booster widget whose count is read from InventoryTracker under countKey, both at construction
 * and on each reset. Its click action is built from this widget, the key and the pack. Hit testing
 * checks only its own rectangle and never descends into the icon or badge, so any touch inside the
 * widget reaches this actor and its click action.
 */
package app.boost;

import app.bridge.InventoryTracker;
import app.effects5.ActorUtils;
import app.shop.BoosterPackCatalog.BoosterPack;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class BoostItemBase extends BoostCountWidget {
    public static final int DEFAULT_INDEX;
    public String countKey;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (touchable && !isTouchable()) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }
        return x >= 0.0f && x < getWidth() && y >= 0.0f && y < getHeight() ? this : null;
    }

    public BoostItemBase(String name, String countKey, BoosterPack pack) {
        super(name);
        this.countKey = countKey;
        setCount(InventoryTracker.getItemCount(this.countKey));
        ActorUtils.setClickAction(this, new com.applovin.exoplayer2.b.d0_2(26, this, countKey, pack));
    }

    @Override
    public final void reset() {
        setCount(InventoryTracker.getItemCount(this.countKey));
    }
}
