/*
 * Plays the shared GemTextures animation once on a gem when playing is set, then stops and
 * rewinds, drawing each frame through RegionEffect's clipped draw.
 */
package app.effects4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.GemTextures;

public final class AnimatedRegionEffect extends RegionEffect {
    public boolean playing = false;
    public Animation.PlayMode playMode;
    public float time;

    @Override
    public final void draw2(Batch batch) {
        if (this.playing) {
            this.time += Gdx.graphics.getDeltaTime();
            // The play mode is set on the shared animation only for this lookup and put back to
            // NORMAL, so other users of the object keep the default.
            GemTextures.animation.setPlayMode(this.playMode);
            setRegion((TextureRegion) GemTextures.animation.getKeyFrame(this.time));
            GemTextures.animation.setPlayMode(Animation.PlayMode.NORMAL);
            // Once time reaches the duration, playback stops and time rewinds to 0; the last frame
            // fetched stays as the region.
            if (this.time >= GemTextures.animation.getAnimationDuration()) {
                this.playing = false;
                this.time = 0.0f;
            }
        }
        super.draw2(batch);
    }

    @Override
    public final void reset() {
        super.reset();
        this.playing = false;
        this.time = 0.0f;
    }

    @Override
    public final void load() {
        // Until something sets playing to true, the first frame is drawn static.
        this.playMode = Animation.PlayMode.NORMAL;
        setRegion((TextureRegion) GemTextures.animation.getKeyFrame(0.0f));
    }
}
