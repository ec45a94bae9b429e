/*
 * Vertical world map: one WorldNode per world stacked downward from y -5, then a champions league
 * button. fstY is the running bottom edge, and its negation gives the preferred height;
 * curHeightSum is the maximum height. act re-stacks the nodes every frame from each one's current
 * level-list offset, so opening or closing a world moves everything below it. drawChildren draws
 * only the nodes that overlap the culling area, and tells each drawn node's level area how much of
 * it lies outside that area.
 */
package app.worldmap;

import app.contest3.ChampionsLeagueButton;
import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import java.util.ArrayList;

public final class WorldMapGroup extends BottomExpendingGroup {
    public ArrayList<WorldNode> worldNodes = new ArrayList<>(MatchGame.getGameInfo().worlds.size);
    public float fstY = -5, nodeHeight = 0, curHeightSum = 0;
    public float yNode, deltaY;
    public ChampionsLeagueButton champLeagButton;

    public WorldMapGroup() {
        PlayerProgress gdata = MatchGame.getGameData();
        // restoreProgress runs only when gdata.dirty is false. savedWorld is read afterwards and
        // must not be null, because its index is dereferenced for every world.
        if (!gdata.dirty) {
            gdata.restoreProgress();
        }
        WorldInfo savedWorld = gdata.savedWorld;
        boolean unlocked;
        for (int i = 0; i < MatchGame.getGameInfo().worlds.size; i++) {
            WorldInfo worldInfo = MatchGame.getGameInfo().worlds.get(i);
            // Only the world matching savedWorld.index is built with unlocked true, and yNode and
            // deltaY are recorded only for that node.
            unlocked = worldInfo.index == savedWorld.index;
            WorldNode node = new WorldNode(worldInfo, unlocked);
            nodeHeight = node.getHeight();
            node.setPosition((Assets.getOffsetX() * 2 + 480) / 2 - node.getWidth() / 2, fstY - nodeHeight);
            if (unlocked) {
                yNode = fstY;
                deltaY = (node.movingLevels.grid.currentOffset - 92) + node.worldLabel.getHeight() + 5;
            }
            // Each step down is the label height minus currentY, so an opened list (negative
            // currentY) adds its depth. A label of 60 with currentY -200 moves the next node down
            // by 260.
            fstY -= node.worldLabel.getHeight() - (float) node.movingLevels.currentY;
            // Counts every world as fully opened: label height plus grid height plus 12, the same
            // amount WorldNode uses as its expand target.
            curHeightSum += node.worldLabel.getHeight() + (node.movingLevels.grid.getHeight() + 12);
            worldNodes.add(node);
            addActor(node);
        }
        fstY -= 100;// 100 - запас, Top-отступ
        curHeightSum += 100;
        champLeagButton = new ChampionsLeagueButton();
        champLeagButton.setPosition((Assets.getOffsetX() * 2 + 480) / 2 - champLeagButton.getWidth() / 2, fstY);
        addActor(champLeagButton);
        fstY -= nodeHeight;

    }

    @Override
    
    public float getPrefHeight() {
        // fstY is negative, so the negation gives a positive height: fstY -900 with nodeHeight 60
        // gives 840.
        return -fstY - nodeHeight;
    }

    @Override
    
    public float getMaxHeight() {
        return curHeightSum;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The layout restarts from -5 each frame, matching the constructor's fstY - nodeHeight for
        // the first node. From the first act onward, fstY reflects the 20 and 25 spacings below
        // instead of the constructor's 100 and nodeHeight.
        float tmpFstY = -5 - nodeHeight;
        for (int i = 0; i < worldNodes.size(); i++) {
            WorldNode node = worldNodes.get(i);
            node.setY(tmpFstY);
            tmpFstY -= node.worldLabel.getHeight() - (float) node.movingLevels.currentY;
        }
        tmpFstY -= 20;// 20 - отступ снизу
        champLeagButton.setY(tmpFstY);
        tmpFstY -= champLeagButton.getHeight() + 25;// 25 - отступ сверху
        fstY = tmpFstY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void drawChildren(Batch batch, float parentAlpha) {
        parentAlpha *= this.getColor().a;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        // Children are drawn only when a culling area is set and the group is transformed; in any
        // other case nothing is drawn.
        Rectangle cullingArea = this.getCullingArea();
        float cullBottom, cullTop;
        if (cullingArea != null) {
            cullBottom = cullingArea.y;
            cullTop = cullBottom + cullingArea.height;
            if (isTransform()) {
                for (int i = 0, n = children.size; i < n; i++) {
                    Actor child = actors[i];
                    if(child instanceof WorldNode) {
                        
                        WorldNode node = (WorldNode) child;
                        // The subtraction of a negated value makes the bottom the node's y plus
                        // currentY. y 500 with currentY -200 gives a bottom of 300.
                        float nodeBottomY = node.getY() - -(float) node.movingLevels.currentY;
                        float nodeTopY = node.getY() + node.getHeight();
                        // A node wholly outside the visible band is hidden. Through
                        // WorldNode.setVisible, hiding it also closes its grid.
                        if (nodeBottomY > cullTop || nodeTopY < cullBottom) {
                            node.setVisible(false);
                        } else {
                            nodeTopY = Math.min(nodeTopY, cullTop);//topY
                            nodeBottomY = Math.max(nodeBottomY, cullBottom);//bottomY
                            node.setVisible(true);
                            // With y 500, bottom 300 and a visible band of 0 to 450: the clamped
                            // top is 450, so topOffset is 50, and the clamped bottom is 300, so
                            // bottomOffset is 150.
                            float topY = Math.min(nodeTopY, node.getY());
                            node.movingLevels.topOffset = node.getY() - topY;
                            node.movingLevels.bottomOffset = topY - nodeBottomY;
                            node.draw(batch, parentAlpha);
                        }
                    }
                }
                // The button is drawn after the nodes with no culling check.
                champLeagButton.draw(batch, parentAlpha);
            }
        }
        // begin and end must stay paired so that changes to the children during drawing don't
        // disturb the array being walked.
        children.end();
    }
}
