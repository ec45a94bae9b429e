/*
 * Covers the screen root with a new overlay actor that starts fully transparent, pauses the
 * current screen and fades the overlay in over 0.1 s.
 */
package app.booster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import dailybonus.DailyBonusView;
import app.screen.BaseScreen;

/**
 * Фаза быстрого появления оверлея.
 */
public final class FadeInPhase extends PopupTask {
    public DailyBonusView fadeActor;

    @Override
    public final void start() {
        this.fadeActor = new DailyBonusView();
        this.fadeActor.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        BaseScreen.current.onPause();
        BaseScreen.current.getRoot().addActor(this.fadeActor);
        this.fadeActor.addAction(Actions.fadeIn(0.1F));
    }

    @Override
    public final boolean isDone() {
        // Done only once the overlay has been detached from its parent; nothing here removes it.
        return this.fadeActor == null || this.fadeActor.getParent() == null;
    }

    @Override
    public final int priority() {
        return 110;
    }
}
