/*
 * Image whose drawable region is swapped every act to the animation's key frame at an accumulated
 * state time, starting on frame zero with finished set.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class AnimatedRegionImage extends AtlasImage {

    public TextureRegionDrawable drawableRegion;
    public float stateTime;
    public boolean finished;
    public Animation animation;
    public boolean looping = true;

    public AnimatedRegionImage(UnifiedTextureAtlas atlas, Animation animation) {
        super(atlas, (TextureRegion) animation.getKeyFrame(0.0f));
        this.drawableRegion = new TextureRegionDrawable();
        this.drawableRegion.setRegion((TextureRegion) animation.getKeyFrame(0.0f));
        setDrawable(this.drawableRegion);
        this.stateTime = 0.0f;
        this.finished = true;
        this.animation = animation;
    }

    @Override
    public final void act(float delta) {
        // While finished or before time zero, the frame follows the state time. Otherwise it
        // updates only when looping, so a non-looping image freezes on its last shown region while
        // stateTime keeps growing.
        if (this.finished || this.stateTime < 0.0f) {
            this.drawableRegion.setRegion((TextureRegion) this.animation.getKeyFrame(this.stateTime));
        } else if (this.looping) {
            this.drawableRegion.setRegion((TextureRegion) this.animation.getKeyFrame(this.stateTime));
        }
        this.stateTime += delta;
        super.act(delta);
    }
}
