/*
 * Plays the golden_ticket_fly atlas frames on one centered image inside a group sized to the
 * largest frame. Until start is called, finished is true and the animation loops at 0.033 seconds
 * per frame. start rescales the frame duration so one pass lasts 0.7 seconds, after which act
 * holds the last frame.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class GoldenTicketFly extends Group {

    public AtlasImage image;
    public float stateTime;
    public Array<Drawable> frames;
    public Animation<Drawable> animation;
    public float frameTime;
    public boolean loop = true;
    public boolean finished;

    public GoldenTicketFly(UnifiedTextureAtlas atlas) {
        loadFrames(atlas);
        stateTime = 0f;
        finished = true;
        animation = new Animation<Drawable>(0.033f, frames, Animation.PlayMode.LOOP);

        image = new AtlasImage(atlas, animation.getKeyFrame(0f));
        image.setOrigin(Align.center);
        addActor(image);

        setOrigin(Align.center);
    }

    @Override
    public final void act(float delta) {
        // Past frameTime with loop set, the non-looping key frame lookup clamps to the last frame,
        // so the ticket holds its final pose; with loop cleared, the image keeps whatever it last
        // showed.
        if (finished) {
            image.setDrawable(animation.getKeyFrame(stateTime));

        } else if (stateTime < frameTime) {
            image.setDrawable(animation.getKeyFrame(stateTime));

        } else if (loop) {
            image.setDrawable(animation.getKeyFrame(frameTime, false));
        }
        stateTime += delta;

        super.act(delta);
    }

    public void loadFrames(UnifiedTextureAtlas atlas) {
        // Group size is taken from the widest and the tallest regions, which may come from
        // different frames.
        Array<? extends TextureRegion> regions = atlas.findRegions("golden_ticket_fly");
        frames = new Array<Drawable>(regions.size);

        float maxWidth = 0f, maxHeight = 0f;
        for (TextureRegion region : regions) {
            Drawable regionDrawable = new TextureRegionDrawable(region);
            frames.add(regionDrawable);

            if (maxWidth < region.getRegionWidth()) {
                maxWidth = region.getRegionWidth();
            }

            if (maxHeight < region.getRegionHeight()) {
                maxHeight = region.getRegionHeight();
            }
        }

        setSize(maxWidth, maxHeight);
    }

    /**
     * Plays all frames once over 0.7 seconds.
     */
    public final void start() {
        // With 10 frames, frameDuration = 0.7 / 10 = 0.07 and frameTime = 10 * 0.07 = 0.7, while
        // stateTime starts at 0, so act steps through each frame once.
        int frameCount = frames.size;
        int startFrame = 0;
        int endFrame = 1;
        float totalTime = 0.7f;
        float frameDuration = totalTime / (frameCount * (endFrame - startFrame));
        this.frameTime = frameCount * frameDuration * endFrame;
        this.stateTime = startFrame * frameDuration;
        animation.setFrameDuration(frameDuration);
        finished = false;
    }
}
