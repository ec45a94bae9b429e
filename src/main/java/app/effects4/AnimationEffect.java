/*
 * Draws the gem's color frame, then an overlay. If the gem's PulseEffect has started, frameRegion
 * is drawn scaled by a sine pulse around the gem's origin. Otherwise the shared spark animation
 * advances with time, and its frame is drawn centered in the cell. In both cases the overlay is
 * clipped vertically by the PooledEffect fractions.
 */
package app.effects4;

import app.effect2.PulseEffect;
import app.level2.LevelManager;
import app.util.DrawHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.Gem;
import gem.GemTextures;

public final class AnimationEffect extends RegionEffect {
    public Animation animation;
    public TextureRegion frameRegion;
    public float time;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        if (((PulseEffect) ((Gem) this.actor).behavior).started) {
            this.offsetX = 0.0f;
            float origU = this.frameRegion.getV();
            float origV = this.frameRegion.getV2();
            PulseEffect pulseEffect = (PulseEffect) ((Gem) this.actor).behavior;
            float elapsed = pulseEffect.time;
            // Capping duration at 4 bounds the pulse frequency. With elapsed 0.1 and duration 2,
            // sin(0.6π) is about 0.95, so the scale is about 0.995.
            float duration = Math.min(4.0f, pulseEffect.duration);
            // pulsing scale between 0.8 and 1.0
            float s = ((float) Math.sin((double) elapsed * 3.141592653589793 * (double) duration * 3.0)) * 0.1f + 0.9f;
            ((Gem) this.actor).setOrigin(1);
            float removedTop = getVisibleFraction();
            float removedBottom = getRemainingFraction();
            // The y position moves up by the removed-top share of the height, and the drawn height
            // shrinks by both removed shares.
            DrawHelper.drawActorScaled(batch, (Gem) this.actor, this.frameRegion, this.offsetX + ((Gem) this.actor).positionX, (((Gem) this.actor).getHeight() * removedTop) + ((Gem) this.actor).positionY, ((Gem) this.actor).getWidth(), (1.0f - removedBottom - removedTop) * ((Gem) this.actor).getHeight(), s, 0.0f);
            this.frameRegion.setV(origU);
            this.frameRegion.setV2(origV);
            return;
        }
        // Centers the frame in the cell, e.g. cell 60 and width 50 give offset 5.
        this.offsetX = (LevelManager.getCellScale() - ((Gem) this.actor).getWidth()) / 2.0f;
        this.time += Gdx.graphics.getDeltaTime();
        LevelManager.getCellScale();
        TextureRegion frame2 = (TextureRegion) this.animation.getKeyFrame(this.time);
        float oldLeft = frame2.getV();
        float oldRight = frame2.getV2();
        float removedTop2 = getVisibleFraction();
        float removedBottom2 = getRemainingFraction();
        // V and V2 are narrowed so only the visible band of the frame is sampled, e.g. V 0 to 1
        // with removedTop 0.25 gives V2 0.75.
        frame2.setV(((oldRight - oldLeft) * removedBottom2) + oldLeft);
        frame2.setV2(oldRight - ((oldRight - oldLeft) * removedTop2));
        drawRegion(batch, frame2, this.offsetX, ((Gem) this.actor).getHeight() * removedTop2, ((Gem) this.actor).getWidth(), (1.0f - removedBottom2 - removedTop2) * ((Gem) this.actor).getHeight());
        // The frame belongs to the shared animation, so its V range must be restored or later
        // draws would stay cropped.
        frame2.setV(oldLeft);
        frame2.setV2(oldRight);
    }

    /**
     * The region comes from the gem's color; the animation and frame are shared GemTextures
     * objects, not copies.
     */
    @Override
    public final void load() {
        setRegion(GemTextures.getFrame(((Gem) this.actor).colorType));
        this.animation = GemTextures.sparkAnimation;
        this.frameRegion = GemTextures.frameRegion;
    }

    @Override
    public final void reset() {
        super.reset();
        this.animation = null;
        this.time = 0.0f;
    }
}
