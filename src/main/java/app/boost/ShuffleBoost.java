/*
 * Shuffle booster: its container image, the SHUFFLE_ID count key, and the catalog's shuffle pack.
 */
package app.boost;

import app.shop.BoosterPackCatalog;

public final class ShuffleBoost extends BoostItemBase {
    public ShuffleBoost() {
        super("boost_shuffle_cont", "SHUFFLE_ID", BoosterPackCatalog.getPack("package.shuffle"));
    }
}
