/*
 * Gives a board object a hit count, kept in frame, and clears the owner when that count reaches
 * zero. hit lowers the count; after the last hit it destroys the owner, reports it cleared and
 * calls onFinished. render and playSound read the count through getFrames and getFrameCount, so a
 * subclass can change textures and particle passes by overriding those two methods. release
 * detaches the pooled particle effect and the linked actor.
 */
package app.effect2;

import app.assets.SoundPlayer;
import app.board.ListenerRegistry;
import app.effect3.SpriteParticle;
import app.screen.GameScreen;
import app.stage.textures.StageTextures;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class BaseEffect extends Component {
    public Actor linkedActor;
    // remaining hits; the effect is active while this is above zero
    public int frame = 0;
    public VelnedexParticleEffectPool.PooledEffect pooledEffect;
    public boolean finished;

    @Override
    public final void release() {
        // super.release runs first; the pooled effect is then removed from the hint group and its
        // field is set to null, so a second release does not remove it again.
        super.release();
        if (this.pooledEffect != null) {
            GameScreen.instance.hintGroup.removeEffect(this.pooledEffect);
            this.pooledEffect = null;
        }
        this.finished = false;
        if (this.linkedActor != null && this.linkedActor.hasParent()) {
            this.linkedActor.remove();
        }
        this.linkedActor = null;
    }

    public void hit() {
        if (!isActive()) {
            return;
        }
        this.frame--;
        // This second check sees the lowered count: from frame 1 a single hit reaches 0 and
        // destroys the owner, while from frame 3 it takes three hits.
        if (!isActive()) {
            this.owner.onDestroy();
            ListenerRegistry.getListener().onObjectCleared(this.owner, true);
            onFinished();
        }
    }

    public Array<? extends TextureRegion> getFrames() {
        return StageTextures.baseRegions[this.frame];
    }

    public int getFrameCount() {
        // Once the count is spent, render spawns the region set three times instead of once.
        return !isActive() ? 3 : 1;
    }

    public final boolean isActive() {
        return this.frame > 0;
    }

    public void playSound() {
        // Only counts 0 to 2 have a sound, and higher counts play nothing.
        switch (this.frame) {
            case 0:
                SoundPlayer.playSound(119);
                return;
            case 1:
                SoundPlayer.playSound(118);
                return;
            case 2:
                SoundPlayer.playSound(117);
                return;
            default:
                return;
        }
    }

    public void render() {
        Array<? extends TextureRegion> frames = getFrames();
        Actor actor = this.owner;
        // In libGDX getX(1) is the x at alignment 1, the horizontal centre, and getY() is the
        // bottom edge; each particle is moved by up to 15 units either way on both axes.
        float x = actor.getX(1);
        float y = actor.getY();
        int frameCount = getFrameCount();
        for (int i = 0; i < frameCount; i++) {
            for (int j = 0; j < frames.size; j++) {
                SpriteParticle.create(frames.get(j), MathUtils.random(-15.0f, 15.0f) + x, MathUtils.random(-15.0f, 15.0f) + y);
            }
        }
    }

    public void onFinished() {
    }
}
