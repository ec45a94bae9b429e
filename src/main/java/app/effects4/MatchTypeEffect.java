/*
 * Draws the gem region, then a bubble-explode overlay clipped like the gem. While flipped is true,
 * w and size stay 0 and the overlay matches the gem's visible area. Once flipped is false, sec
 * grows with frame time, the overlay expands, and it stops drawing after sec passes 0.1. load
 * picks a coral frame from the gem's CountdownComponent, and reset returns to the flipped,
 * unexpanded state.
 */
package app.effects4;

import app.effect2.CountdownComponent;
import app.util.DrawHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.Gem;
import gem.GemTextures;

public final class MatchTypeEffect extends RegionEffect {
    public boolean flipped = true;
    public float sec = 0.0f;
    public float size = 0.0f;
    public float w = 0.0f;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        // sec is tested before it grows, so the last drawn frame can have sec just over 0.1.
        if (this.flipped || this.sec <= 0.1f) {
            if (!this.flipped) {
                this.sec += Gdx.graphics.getDeltaTime();
                // Growth is linear in time; sec 0.05 gives w 1 and size 0.5, and sec 0.1 gives w 2
                // and size 1.
                this.w = 20.0f * this.sec;
                this.size = 10.0f * this.sec;
            }
            // GemTextures is loaded on first use, so bubbleExplode is not null here.
            if (!GemTextures.initialized) {
                GemTextures.load();
            }
            TextureRegion textureRegion = GemTextures.bubbleExplode;
            float oldLeft = textureRegion.getV();
            float oldRight = textureRegion.getV2();
            float removedTop = getVisibleFraction();
            float removedBottom = getRemainingFraction();
            textureRegion.setV(((oldRight - oldLeft) * removedBottom) + oldLeft);
            textureRegion.setV2(oldRight - ((oldRight - oldLeft) * removedTop));
            // drawn without the actor offsets, grown by the pulse size on every side
            DrawHelper.drawActor(batch, (Gem) this.actor, textureRegion, (this.offsetX - this.w) - (this.size / 2.0f), (((Gem) this.actor).getHeight() * removedTop) + ((this.size / 2.0f) + (-this.w)), this.size + ((this.w * 2.0f) + ((Gem) this.actor).getWidth()), ((this.w * 2.0f) + (((1.0f - removedTop) - removedBottom) * ((Gem) this.actor).getHeight())) - this.size);
            textureRegion.setV(oldLeft);
            textureRegion.setV2(oldRight);
        }
    }

    /**
     * With elapsed equal to 1, target 0 to 6 picks the matching coral frame and any other target
     * gets coralV1; any other elapsed also gets coralV1.
     */
    @Override
    public final void load() {
        int gemType = ((CountdownComponent) ((Gem) this.actor).behavior).target;
        if (((CountdownComponent) ((Gem) this.actor).behavior).elapsed == 1) {
            if (!GemTextures.initialized) {
                GemTextures.load();
            }
            switch (gemType) {
                case 0:
                    setRegion(GemTextures.coralFrame0);
                    return;
                case 1:
                    setRegion(GemTextures.coralFrame1);
                    return;
                case 2:
                    setRegion(GemTextures.coralFrame2);
                    return;
                case 3:
                    setRegion(GemTextures.coralFrame3);
                    return;
                case 4:
                    setRegion(GemTextures.coralFrame4);
                    return;
                case 5:
                    setRegion(GemTextures.coralFrame5);
                    return;
                case 6:
                    setRegion(GemTextures.coralFrame6);
                    return;
                default:
                    setRegion(GemTextures.coralV1);
                    return;
            }
        }
        if (!GemTextures.initialized) {
            GemTextures.load();
        }
        setRegion(GemTextures.coralV1);
    }

    @Override
    public final void reset() {
        super.reset();
        this.flipped = true;
        this.sec = 0.0f;
        this.w = 0.0f;
        this.size = 0.0f;
    }
}
