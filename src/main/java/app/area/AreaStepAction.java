/*
 * Two-step Runnable that closes an AreaTaskPopup. Step 0 asks the level screen to animate its
 * panels and passes a step-1 action as the follow-up. Any other step resets the AREA_BTN child of
 * the top panel and marks the popup finished, which ends the task.
 */
package app.area;

import app.screen.LevelScreen2;

public final class AreaStepAction implements Runnable {
    
    public final int step;
    
    public final AreaTaskPopup screen;
    
    public final LevelScreen2 game;
    
    public AreaStepAction(AreaTaskPopup tutorial, LevelScreen2 levelScreen2, int step2) {
        this.step = step2;
        this.screen = tutorial;
        this.game = levelScreen2;
    }
    
    @Override 
    public final void run() {
        switch (this.step) {
            case 0:
                AreaTaskPopup tutorial = this.screen;
                LevelScreen2 levelScreen2 = this.game;
                levelScreen2.animatePanels(new AreaStepAction(tutorial, levelScreen2, 1));
                return;
            default:
                AreaTaskPopup tutorial2 = this.screen;
                LevelScreen2 levelScreen22 = this.game;
                levelScreen22.getTopPanel().getChild("AREA_BTN").reset();
                tutorial2.finished = true;
                return;
        }
    }
}
