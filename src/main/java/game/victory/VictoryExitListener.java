/*
 * A Spine listener that finishes a VictoryEffect once its "victory_exit" animation completes. It
 * fades the overlay out over 0.2s, hides every firework and empties its track, and 0.5s later runs
 * an action carrying the callback and index it was built with. Completions of other animations are
 * ignored.
 */
package game.victory;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.effects5.RenderedActor;
import com.esotericsoftware.spine.AnimationState;

public final class VictoryExitListener extends AnimationState.AnimationStateAdapter {
    public final VictoryEffect victoryEffect;

    public final int index;

    public final VictoryEffects.Callback callback;

    public VictoryExitListener(VictoryEffect victoryEffect, VictoryEffects.Callback callback, int index) {
        this.victoryEffect = victoryEffect;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void complete(AnimationState.TrackEntry entry) {
        if (entry.getAnimation().getName().equals("victory_exit")) {
            this.victoryEffect.background.addAction(Actions.alpha(0.0f, 0.2f));
            for (RenderedActor firework : this.victoryEffect.fireworks) {
                firework.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                firework.renderer.clearTrack(0);
            }
            this.victoryEffect.addAction(Actions.delay(0.5f, Actions.run(new androidx.profileinstaller.a_2(this, this.callback, this.index, 15))));
        }
    }
}
