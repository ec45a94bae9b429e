/*
 * Pops a full-lives image centred at (240, 400): it grows from nothing in 0.1 s, holds 0.1 s, then
 * rises 40 units while fading over 1 s and removes itself.
 */
package app.booster;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.game.ui.AtlasImage;
import app.screen.BaseScreen;

/**
 * Фаза анимации полных жизней.
 */
public final class FullLivesPhase extends PopupTask {
    public boolean finished = false;

    @Override
    public final void start() {
        AtlasImage livesImage = new AtlasImage("meta_atlas", "full_lives");
        livesImage.setOrigin(1);
        livesImage.setScale(0.0F);
        livesImage.setPosition(240, 400, 1);
        SequenceAction sequence = Actions.sequence(Actions.scaleTo(1.0F, 1.0F, 0.1F), Actions.delay(0.1F), Actions.parallel(Actions.moveBy(0.0F, 40.0F, 1.0F), Actions.fadeOut(1.0F)), Actions.removeActor());

        livesImage.addAction(sequence);
        BaseScreen.current.getRoot().addActor(livesImage);
        // Set at once, so the phase reports done without waiting for the 1.2 s animation, which
        // then plays on its own.
        this.finished = true;
    }

    @Override
    public final boolean isDone() {
        return this.finished;
    }

    @Override
    public final void reset() {
        this.finished = false;
    }

    @Override
    public final int priority() {
        return 12;
    }
}
