/*
 * One world on the map: a label row on top and a LevelScrollArea that slides out beneath it, both
 * also registered in the children map. Clicking the label collapses an open list, expands a closed
 * one when the world is unlocked, and otherwise plays a different sound. The list and the arrow
 * then move toward the targets set in the click handler. setVisible marks the list stopped while
 * the node is hidden, and closes or reopens the grid only for an active list.
 */
package app.worldmap;

import app.assets.SoundPlayer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import game.ui.widgets.ChildrenGroup;

public final class WorldNode extends ChildrenGroup {
    public WorldInfo world;
    public LevelScrollArea movingLevels;
    public WorldLabel worldLabel;

    public WorldNode(WorldInfo world, final boolean unlocked) {
        setTransform(false);
        this.world = world;
        movingLevels = new LevelScrollArea(world, unlocked);
        worldLabel = new WorldLabel(world, unlocked);
        children.put("MOVING_LEVELS", movingLevels);
        children.put("WORLD_INFO", worldLabel);
        addActor(movingLevels);

        addActor(worldLabel);
        movingLevels.setPosition((worldLabel.getWidth() / 2) - movingLevels.getWidth() / 2, 3);
        setSize(worldLabel.getWidth(), worldLabel.getHeight());
        WorldInfo prev = MatchGame.getGameInfo().getPrevWorld(world);
        // Computed once, with the same rule as WorldContent.reset. Stars earned later don't let a
        // click expand this node until it is rebuilt.
        final boolean unlocked2 = prev == null || MatchGame.getGameData().starsEarned(prev.endingCumLevel - 1) > 0;
        worldLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                // Collapse is chosen only when the lock icon is detached and the arrow is
                // expanded; every other case falls to the unlock check.
                if (worldLabel.starsBar.lockedIcon.getParent() == null && worldLabel.starsBar.arrow.expanded) {
                    // collapse the level list
                    SoundPlayer.playSound(16);
                    LevelsArrow arrow = worldLabel.starsBar.arrow;
                    if (arrow.getParent() != null && arrow.expanded) {
                        arrow.expanded = false;
                        arrow.targetRotation = 0;
                    }
                    // currentY starts from the grid's present y, and targetY 0 is the collapsed
                    // position.
                    movingLevels.currentY = movingLevels.grid.getY();
                    movingLevels.expanded = false;
                    movingLevels.targetY = 0.0;
                } else if (unlocked2) {
                    // expand the level list
                    SoundPlayer.playSound(16);
                    LevelsArrow arrow = worldLabel.starsBar.arrow;
                    if (arrow.getParent() != null && !arrow.expanded) {
                        arrow.expanded = true;
                        arrow.targetRotation = -90;
                    }
                    movingLevels.currentY = movingLevels.grid.getY();
                    // The expand target is the grid height plus 12 below: a 300-tall grid gives
                    // -312.
                    movingLevels.targetY = -(movingLevels.grid.getHeight() + 12);
                    movingLevels.expanded = true;
                    // Only expanding sets active and opens the grid; collapsing leaves both as
                    // they are.
                    movingLevels.active = true;
                    movingLevels.grid.setOpen(true);
                } else {
                    SoundPlayer.playSound(18);
                }
            }
        });
    }


    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        boolean stopped = !visible;
        // Only a change of state reaches the grid, so the repeated per-frame calls from
        // WorldMapGroup.drawChildren don't reopen or close it again.
        if (movingLevels.stopped != stopped) {
            movingLevels.stopped = stopped;
            if (stopped && movingLevels.active) {
                movingLevels.grid.setOpen(false);
            } else if (!stopped && movingLevels.active) {
                movingLevels.grid.setOpen(true);
            }
        }
    }
}
