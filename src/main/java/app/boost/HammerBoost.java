/*
 * Hammer booster: its container image, the HAMMER_ID count key, and the catalog's hammer pack.
 */
package app.boost;

import app.shop.BoosterPackCatalog;

public final class HammerBoost extends BoostItemBase {
    public HammerBoost() {
        super("boost_hammer_cont", "HAMMER_ID", BoosterPackCatalog.getPack("package.hammer"));
    }
}
