/*
 * Delayed task that creates a WaveAction at the stored level, copies the first constructor value
 * into its speed and the second into its range, and sets offset to 640.
 */
package game.powerup;

import app.effect3.WaveAction;

public final class ExplosionRunnable implements Runnable {
    public final int level;
    public final double offsetX;
    public final double offsetY;

    public ExplosionRunnable(double d, double d2, int i) {
        this.level = i;
        this.offsetX = d;
        this.offsetY = d2;
    }

    @Override
    public final void run() {

        WaveAction waveAction = WaveAction.createAt(this.level, 0, 0, 1);
        waveAction.speed = (float) this.offsetX;
        waveAction.range = (float) this.offsetY;
        waveAction.offset = 640.0f;
    }

}
