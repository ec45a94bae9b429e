/*
 * Arrow booster: its container image, the ARROW_ID count key, and the catalog's arrow pack.
 */
package app.boost;

import app.shop.BoosterPackCatalog;

public final class ArrowBoost extends BoostItemBase {
    public ArrowBoost() {
        super("boost_arrow_cont", "ARROW_ID", BoosterPackCatalog.getPack("package.arrow"));
    }
}
