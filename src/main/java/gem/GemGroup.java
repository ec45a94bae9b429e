/*
 * Board container holding two non-transforming groups, layer and overlay, each sized to a square
 * of the reference width. Only layer is added as a child here. clearGroup empties any group,
 * returning gems to their pool and removing other actors.
 */
package gem;

import actors.GameBoard;
import app.bridge.GameConstants;
import app.effects5.ScissorGroup;
import app.level2.LevelManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import java.util.LinkedList;

public final class GemGroup extends ScissorGroup {
    public final Group overlay;
    public final Group layer;
    public final GameBoard board;
    public final Array<Gem> gemPool;
    /**
     * Starts as 0 to boardCols - 1 in order, e.g. 0 through 8 for 9 columns.
     */
    public final int[] slotIndexes;
    public final LinkedList<Integer> freeSlots;

    public GemGroup(GameBoard board) {
        this.setTransform(false);
        this.board = board;
        this.setSize(GameConstants.referenceWidth, GameConstants.referenceWidth);
        this.layer = new Group();
        this.layer.setTransform(false);
        this.layer.setSize(GameConstants.referenceWidth, GameConstants.referenceWidth);
        this.overlay = new Group();
        this.overlay.setTransform(false);
        this.overlay.setSize(GameConstants.referenceWidth, GameConstants.referenceWidth);
        this.gemPool = new Array<>(false, 99, Gem.class);
        this.addActor(this.layer);
        this.freeSlots = new LinkedList<>();
        this.slotIndexes = new int[LevelManager.instance.boardCols];

        for(int i = 0; i < LevelManager.instance.boardCols; ++i) {
            this.slotIndexes[i] = i;
        }

    }

    public static void clearGroup(Group group) {
        // Makes sure the Gem pool exists, with a maximum of 99, before any gem is freed.
        Pools.get(Gem.class, 99);
        Array children = group.getChildren();

        // Always takes the first child. Freeing a gem runs Gem.reset, which removes it from the
        // group, and other actors are removed directly, so the list shrinks on each pass until it
        // is empty.
        while(children.size > 0) {
            Object child = children.get(0);
            if (child.getClass() == Gem.class) {
                Pools.free((Gem)child);
            } else {
                ((Actor)child).remove();
            }
        }

    }

}
