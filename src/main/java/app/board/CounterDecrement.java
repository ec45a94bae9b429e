/*
 * Writes a captured counter value minus one into the bonus copy at key + 1000000, in moveNames for
 * mode 0 and in timeCache otherwise. It overwrites rather than re-reads the map.
 */
package app.board;

import app.progress.LevelStats;

public final class CounterDecrement implements Runnable {

    public final int mode;
    public final int key;
    public final int value;

    public CounterDecrement(int key, int val, int mode) {
        this.mode = mode;
        this.key = key;
        value = val;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LevelStats.moveNames.put(this.key + 1000000, this.value - 1);
                break;
            default:
                LevelStats.timeCache.put(this.key + 1000000, this.value - 1);
                break;
        }
    }
}
