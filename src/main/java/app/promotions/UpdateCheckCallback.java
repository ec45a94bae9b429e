/*
 * Calls PromotionsManager.checkForUpdates when run, so CallbackHolder.listener can retry a check
 * that was refused earlier.
 */
package app.promotions;

import app.input.CallbackHolder;

public final class UpdateCheckCallback implements CallbackHolder.Action2 {
    public final PromotionsManager manager;

    public UpdateCheckCallback(PromotionsManager promotionsManager) {
        this.manager = promotionsManager;
    }

    @Override
    public final void run() {
        this.manager.checkForUpdates();
    }
}
