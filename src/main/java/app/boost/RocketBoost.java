/*
 * Rocket booster: its container image, the ROCKET_ID count key, and the catalog's rocket pack.
 */
package app.boost;

import app.shop.BoosterPackCatalog;

public final class RocketBoost extends BoostItemBase {
    public RocketBoost() {
        super("boost_rocket_cont", "ROCKET_ID", BoosterPackCatalog.getPack("package.rocket"));
    }
}
