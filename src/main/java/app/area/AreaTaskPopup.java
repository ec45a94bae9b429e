/*
 * Popup task that waits for its reward popup to be dismissed. act2() polls the task popup, and on
 * dismissal clears it and asks the level screen to show its pause layer with a d0_2 built from
 * this task, the active level and the screen. finished starts false on start(), and AreaStepAction
 * sets it. Priority is 9, one below AreaCompleteScreen's 10.
 */
package app.area;

import app.booster.PopupTask;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.applovin.exoplayer2.b.d0_2;
import popups.AbstractPopup;

public final class AreaTaskPopup extends PopupTask {
    
    public boolean finished = false;
    
    public int areaIndex;
    public AbstractPopup task;
    
    public AreaTaskPopup(int areaIndex) {
        this.areaIndex = areaIndex;
    }
    
    @Override 
    public final void act2(float delta) {
        AbstractPopup current = this.task;
        // The task is cleared before the pause layer is requested, so a dismissal triggers this
        // only once.
        if (current != null && current.dismissed) {
            this.task = null;
            LevelScreen2 gameScreen = (LevelScreen2) BaseScreen.current;
            LevelScreen level = (LevelScreen) gameScreen.board.getFirstSlide().board;
            gameScreen.showPauseLayer(new d0_2(24, this, level, gameScreen));
        }
    }
    
    @Override 
    public final void start() {
        this.finished = false;
    }
    
    @Override 
    public final int priority() {
        return 9;
    }
    
    @Override 
    public final void reset() {
    }
    
    @Override 
    public final boolean isDone() {
        return this.finished;
    }
}
