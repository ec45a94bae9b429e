/*
 * Shows a looping rain of confetti over a given rectangle as a scene2d group that ignores input.
 * The constructor fills a random-particle config with four colors, value ranges and the regions
 * found under one atlas name. It copies that config into a factory and wraps a single continuous
 * rain emitter in a ParticleSystem. draw then advances and renders that system each frame, and
 * clear empties the particles of its effects.
 */
package app.confetti;

import app.input.ParticleSystem;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class ConfettiEffect
        extends BaseGroup {

    public ParticleSystem emitter;

    public ConfettiEffect(final Rectangle rectangle) {
        // Touch is disabled so hits pass through to the actors beneath the confetti.
        setTouchable(Touchable.disabled);
        setTransform(false);

        final Array<TextureAtlas.AtlasRegion> regions = MatchGame.loadAtlas("champions_league_atlas").findRegions("k_flare_confetti");
        final ParticleSystem.RandomParticleFactory.ParticleConfig generator =
                new ParticleSystem.RandomParticleFactory.ParticleConfig();
        generator.colors = new Color[]{
                Color.SKY,
                Color.CYAN,
                Color.RED,
                Color.MAGENTA
        };
        generator.minScale = 0.2F;
        generator.maxScale = 0.8F;
        generator.minSpeed = -360.0F;
        generator.maxSpeed = 360.0F;
        generator.minAngle = -10.0F;
        generator.maxAngle = -4.0F;
        generator.minSize = 10.0F;
        generator.maxSize = 20.0F;
        generator.minRotation = -5.0F;
        generator.maxRotation = 5.0F;

        final GLTexture texture = MatchGame.getTexture("confetti");
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        generator.regions = (TextureRegion[]) regions.toArray();
        final ParticleSystem.RandomParticleFactory factory =
                new ParticleSystem.RandomParticleFactory();
        // Every field, regions included, is set before this copy, so add any new config field
        // above this line.
        generator.copyTo(factory);
        final ParticleSystem.ParticleEffect[] effects = new ParticleSystem.ParticleEffect[]{
                new ParticleSystem.RainEmitter(factory, rectangle)
        };
        effects[0].continuous = true;
        emitter = new ParticleSystem(effects);
    }

    @Override
    public final void clear() {
        // Only particles are emptied: each entry is cast to ParticleEffect and cleared, and the
        // group's child actors are left alone.
        for (int i = 0; i < emitter.particles.size; i++) {
            ((ParticleSystem.ParticleEffect) emitter.particles.get(i)).clearParticles();
        }
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        // The batch color is saved packed and restored after drawing, so the actor's tint does not
        // carry over to whatever the batch draws next.
        final float color = batch.getPackedColor();
        batch.setColor(getColor());
        // Raw delta is the unsmoothed frame time, so particles advance by the real time since the
        // last frame.
        final float delta = Gdx.graphics.getRawDeltaTime();
        emitter.updateAndDraw(delta, batch, parentAlpha);
        batch.setPackedColor(color);
    }
}
