/*
 * Runs one step of a card actor's reveal or idle animation, chosen by the step number given at
 * construction. Steps 2 and 4 hide the card back sprite and play a one-shot skeleton animation.
 * Steps 1 and 3 clear the skeleton track, step 0 ends an idle rotation and step 5 adds particles.
 * Any other number restores the sprite to opaque white and posts steps 1 and 2 for later frames.
 */
package dailybonus;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;


import particles.ParticleGroup;
import particles.ParticleSpawner;

/**
 * Steps of a card's animation (flip, glow, particles), selected by the step index
 */
public final class CardStepTask implements Runnable {
    public final CardActor card;
    public final int step;

    public CardStepTask(CardActor card, int step) {
        this.card = card;
        this.step = step;
    }

    @Override
    public void run() {
        switch (step) {
            // Clearing started lets DailyBonusView.act pick this card for another idle rotation.
            case 0:
                // Rotation finished
                card.started = false;
                break;
            case 1:
                // Clean track
                card.controller.clearTrack(0);
                break;

            // The back sprite goes transparent after 0.035 seconds, revealing the skeleton drawn
            // beneath it.
            case 2:
                // Flip back
                card.sprite.addAction(Actions.delay(0.035f, Actions.alpha(0f, 0f)));
                card.controller.setAnimation(0, "card_rotation_simple_02", false);
                break;

            case 3:
                // Clean track
                card.controller.clearTrack(0);
                break;

            case 4:
                // Flip back glow
                card.sprite.addAction(Actions.delay(0.035f, Actions.alpha(0f, 0f)));
                card.controller.setAnimation(0, "card_rotation_main_glow", false);
                break;
            case 5:
                // Let the particles go!
                final int particlesCount = 100;
                final float duration = 10.0f;
                ParticleGroup sparkles = Pools.obtain(ParticleGroup.class);
                sparkles.reset();
                ParticleSpawner.spawn(sparkles, new ParticleSpawner.Bounds(5.0f, 5.0f, 105.0f, 66.0f, 5.0f),
                        particlesCount, duration);
                // Added as a child of the card, so the particles move and scale with it.
                card.addActor(sparkles);
                break;
            default:
                // Reset sprite color
                card.sprite.setColor(1, 1, 1, 1f);
                // And move on
                Gdx.app.postRunnable(new CardStepTask(card, 1));
                // Posted after step 1, so track 0 is cleared before the flip animation is set on
                // it.
                Gdx.app.postRunnable(new CardStepTask(card, 2));
        }
    }

}
