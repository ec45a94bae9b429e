/*
 * Stone gem tile whose drawn region follows a hidden flag and a stage. release, also run by the
 * constructor, resets stage to 0, builds a new StageHolder on the shared assets, queues
 * "stone_gem_full" on track 0 without looping and registers a listener whose complete callback
 * clears hidden; update advances that holder each frame. getRegion returns null while hidden,
 * otherwise the full, broken or pink crystal region, and isDone reports hidden.
 */
package app.effect2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.animation.StageHolder;
import physics.Physics;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

public final class GemTile extends AnimatedTile {

    public boolean hidden;
    public int stage = 0;

    public GemTile() {
        release();
    }

    @Override
    public final void update(float dt) {
        view.update(dt);
    }

    @Override
    public final void release() {
        stage = 0;
        view = new StageHolder(Physics.getAssets());
        view.createEntry(0, "stone_gem_full", false);
        view.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public final void complete(AnimationState.TrackEntry entry) {
                hidden = false;
            }

            @Override
            public final void start(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void interrupt(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void end(AnimationState.TrackEntry entry) {
            }

            @Override
            public final void event(AnimationState.TrackEntry entry, Event notice) {
            }

            @Override
            public final void dispose(AnimationState.TrackEntry entry) {
            }
        });
        hidden = false;
    }

    @Override
    public final TextureAtlas.AtlasRegion getRegion() {
        if (!hidden) {
            if (stage == 0) {
                return Physics.getAssets().atlas.findRegion("stone_gem_full");
            } else {
                // Any nonzero stage picks "stone_gem_broken" until the owner is released, then
                // "pink_crystal".
                return !owner.released ? Physics.getAssets().atlas.findRegion("stone_gem_broken") : Physics.getAssets().atlas.findRegion("pink_crystal");
            }
        } else {
            return null;
        }
    }

    @Override
    public final void advance() {
    }

    @Override
    public final boolean isDone() {
        return hidden;
    }
}
