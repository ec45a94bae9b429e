/*
 * Returns a queued gem to the board: the gem goes onto the tile and the gem pool's layer,
 * pooledActor is freed, and applyMoves runs with rewardId.
 */
package evrarix;

import com.badlogic.gdx.utils.Pools;

import actors.GameBoard;
import app.game.Tile;
import app.screen.GameScreen;
import gem.Gem;
import gem.GemGroup;

public final class RemoveActorTask implements Runnable {

    public final EvraRix owner;

    public final Gem actor;
    public final Tile stage;
    public final Gem pooledActor;
    public final int rewardId;

    public RemoveActorTask(EvraRix owner, Gem actor, Tile stage, Gem pooledActor, int rewardId) {
        this.owner = owner;
        this.actor = actor;
        this.stage = stage;
        this.pooledActor = pooledActor;
        this.rewardId = rewardId;
    }

    @Override
    public void run() {
        // Removing the gem from the queue first keeps EvraRix.reset from freeing a gem that is
        // back on the board.
        owner.actorQueue.remove(actor);
        stage.setGem(actor);
        GemGroup gemGroup = GameBoard.getInstance().gemPool;
        actor.added = false;
        gemGroup.layer.addActor(actor);
        Pools.free(pooledActor);
        GameScreen.instance.applyMoves(rewardId);
    }
}
