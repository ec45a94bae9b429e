/*
 * A BaseEffect variant with two modes chosen by constructor. Mode 1, from the int constructor,
 * maps kinds 24 to 27 to starting counts 2 to 5 and any other kind to 1. It then uses BaseEffect's
 * textures, particle passes and sounds unchanged. Mode 0, from the no-argument constructor, starts
 * at 2 and uses itemRegions, one particle pass, a fixed offset window and its own two sounds.
 */
package app.effect2;

import app.assets.SoundPlayer;
import app.effect3.SpriteParticle;
import app.stage.textures.StageTextures;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public final class ItemEffect extends BaseEffect {
    // 0 for the plain item effect, 1 for the base effect behaviour
    public final int mode;

    @Override
    public final void render() {
        switch (this.mode) {
            case 0: {
                // At count zero in mode 0 the case falls through to BaseEffect.render. That method
                // still calls this class's overrides, so it draws itemRegions[0] in one pass with
                // ±15 jitter.
                if (this.frame > 0) {
                    final Array<? extends TextureRegion> frames = this.getFrames();
                    final Actor actor = this.owner;
                    final float x = actor.getX(1);
                    final float y = actor.getY();
                    for (int frameCount = this.getFrameCount(), i = 0; i < frameCount; ++i) {
                        for (int j = 0; j < frames.size; ++j) {
                            // Particles land 8 to 13 units right of the horizontal centre and 14
                            // to 22 units above the bottom, rather than spread around the centre.
                            SpriteParticle.create(frames.get(j), MathUtils.random(8.0f, 13.0f) + x, MathUtils.random(14.0f, 22.0f) + y);
                        }
                    }
                    break;
                }
            }
            default: {
                super.render();
            }
        }
    }

    @Override
    public final Array<? extends TextureRegion> getFrames() {
        switch (this.mode) {
            default: {
                return super.getFrames();
            }
            case 0: {
                return StageTextures.itemRegions[this.frame];
            }
        }
    }

    @Override
    public final int getFrameCount() {
        switch (this.mode) {
            default: {
                return super.getFrameCount();
            }
            case 0: {
                return 1;
            }
        }
    }

    @Override
    public final void playSound() {
        switch (this.mode) {
            default: {
                super.playSound();
                break;
            }
            case 0: {
                // In mode 0 only counts 0 and 1 have a sound, and count 2 or more stays silent.
                switch (this.frame) {
                    case 0: {
                        SoundPlayer.playSound(171);
                        break;
                    }
                    case 1: {
                        SoundPlayer.playSound(170);
                        break;
                    }
                    default: {}
                }
                break;
            }
        }
    }

    public ItemEffect(int kind) {
        this.mode = 1;
        // For example, kind 26 starts with four hits to go, and kind 5 starts at 1, so it clears
        // on the first hit.
        switch (kind) {
            default: {
                this.frame = 1;
                break;
            }
            case 24: {
                this.frame = 2;
                break;
            }
            case 25: {
                this.frame = 3;
                break;
            }
            case 26: {
                this.frame = 4;
                break;
            }
            case 27: {
                this.frame = 5;
                break;
            }
        }
    }

    public ItemEffect() {
        this.mode = 0;
        this.frame = 2;
    }
}
