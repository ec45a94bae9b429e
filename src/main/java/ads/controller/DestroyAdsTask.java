/*
 * A posted task that clears the manager's visible flag for kind 1; any other kind does nothing. It
 * touches only the flag, never a view.
 */
package ads.controller;

/**
 * Kind 1 marks the manager's own banner as down when the banner switches to the AdMob one.
 */
public final class DestroyAdsTask implements Runnable {
    public final AdManager manager;
    public final int kind;

    public DestroyAdsTask(AdManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            manager.visible = false;
        }
    }
}
