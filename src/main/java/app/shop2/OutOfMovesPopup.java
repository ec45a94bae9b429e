/*
 * A concrete out-of-moves offer that adds nothing to OutOfMovesBase.
 */
package app.shop2;

import app.shop.BoosterPackCatalog;

public final class OutOfMovesPopup extends OutOfMovesBase {

    public OutOfMovesPopup(BoosterPackCatalog.BoosterPack data) {
        super(data);
    }
}
