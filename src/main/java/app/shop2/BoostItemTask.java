/*
 * Wraps a BoostItemComp and a mode in a Runnable, so that either a rebuild or a click can be run
 * later on that component.
 */
package app.shop2;

import com.zentafen.three.game.gui.popup.components.BoostItemComp;

final public class BoostItemTask implements Runnable {

    public final int              mode;
    public final BoostItemComp comp;

    public BoostItemTask(BoostItemComp comp, int mode) {
        this.mode = mode;
        this.comp = comp;
    }

    @Override
    final public void run() {
        // Mode 0 calls rebuild, and every other value is treated as a click.
        switch (mode) {
            case 0:
                BoostItemComp.rebuild(comp);
                break;
            default:
                BoostItemComp.handleClick(comp);
                break;
        }
    }
}
