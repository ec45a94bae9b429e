/*
 * Runnable that LevelScreen.complete() queues with a delay to fire the level's onComplete
 * callback; mode 0 and every other mode run that same callback.
 */
package app.area;

public final class AreaCallback implements Runnable {
    
    public final int mode;
    
    public final LevelScreen area;
    
    public AreaCallback(LevelScreen area2, int step) {
        this.mode = step;
        this.area = area2;
    }
    
    @Override 
    public final void run() {
        switch (this.mode) {
            case 0:
                this.area.onComplete.run();
                return;
            default:
                this.area.onComplete.run();
                return;
        }
    }
}
