/*
 * Particle layer, drawn without transform, that keeps a queue of Gem actors. Reset frees every
 * queued gem back to Pools after the base reset, and RemoveActorTask takes gems out one at a time.
 */
package evrarix;

import com.badlogic.gdx.utils.Pools;

import java.util.LinkedList;

import app.effect3.ParticleLayer;
import gem.Gem;

public final class EvraRix extends ParticleLayer {

    public static final int DEFAULT_MODE = 0;

    public LinkedList<Gem> actorQueue = new LinkedList<>();

    public EvraRix() {
        setTransform(false);
    }


    @Override
    public void reset() {
        super.reset();
        for (Gem actor : actorQueue) {
            Pools.free(actor);
        }
        actorQueue.clear();
    }

}
