/*
 * Moves the level screen's menu bars and mission bar off screen in two steps, then hides them.
 * Step 0 only queues a step-1 copy of itself on the HUD through a zero-delay action, so the slide
 * starts on a later act of the HUD. Step 1 starts quarter-second moves and schedules a kind-0
 * CallbackDispatcher for their end, which hides the icon bar and HUD and then runs the callback.
 */
package app.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.bonus.IconListGroup;
import slider.BoardSlide;
import ui.menu.MetaMenu;

/** Slides the panel icon and the menu bars off screen, then hides them through a {@link CallbackDispatcher}. */
public final class SlideTask implements Runnable {
    public final LevelScreen2 owner;
    public final BoardSlide.OverlayPanel panel;
    public final IconListGroup target;
    public final Runnable callback;

    /**
     * 0 defers to the HUD's next act; any other value performs the slide.
     */
    public final int step;

    public SlideTask(LevelScreen2 piece, BoardSlide.OverlayPanel oldStage, IconListGroup bar, Runnable callback,
                     int step) {
        super();
        this.step = step;
        this.owner = piece;
        this.panel = oldStage;
        this.target = bar;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (step) {
            case 0:
                // Start the slide on the menu's next act
                owner.hud.addAction(Actions.delay(0f,
                        Actions.run(new SlideTask(owner, panel, target, callback, 1))));
                break;
            default:
                Actor icon = panel.missionQueueBar;
                if (icon != null) {
                    // The distance is twice the upper panel height taken from the current screen's
                    // HUD, not owner.hud; a 100-unit panel moves the icon up by 200.
                    icon.addAction(Actions.moveBy(0f,
                            ((MetaMenu) BaseScreen.current.getHud()).upperPanel.getHeight() * 2, 0.25f,
                            Interpolation.fade));
                }
                MetaMenu menu = owner.hud;
                CallbackDispatcher hide = new CallbackDispatcher(0, owner, target, callback);
                Actor topBar = menu.upperPanel;
                topBar.addAction(Actions.moveBy(0f, topBar.getHeight() * 2, 0.25f, Interpolation.fade));
                Actor bottomBar = menu.bottomPanel;
                // The bottom bar moves down by twice its own height while the top bar moves up.
                bottomBar.addAction(Actions.moveBy(0f, -bottomBar.getHeight() * 2, 0.25f, Interpolation.fade));
                // The delay matches the 0.25 s moves, so the bars are hidden only once they are
                // off screen.
                menu.addAction(Actions.delay(0.25f, Actions.run(hide)));
                break;
        }
    }
}
