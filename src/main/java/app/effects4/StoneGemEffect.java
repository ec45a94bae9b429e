/*
 * Once the gem's AnimatedTile is done, advances it and draws its Spine skeleton view. The
 * "stone_gem_center" bone is scaled by the gem's scale times its size relative to the cell. Before
 * that, it draws the tile's current region through RegionEffect.
 */
package app.effects4;

import app.effect2.AnimatedTile;
import app.animation.StageHolder;
import app.level2.LevelManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import gem.Gem;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;

public final class StoneGemEffect extends RegionEffect {
    @Override
    public final void draw2(Batch batch) {
        AnimatedTile tile = (AnimatedTile) ((Gem) this.actor).behavior;
        if (tile.isDone()) {
            StageHolder view = tile.view;
            float scaleX = ((Gem) this.actor).getWidth() / LevelManager.getCellScale();
            float scaleY = ((Gem) this.actor).getHeight() / LevelManager.getCellScale();
            Skeleton model = (Skeleton) view.actor.getSkeleton();
            ((AnimatedTile) ((Gem) this.actor).behavior).advance();
            Bone boneData = model.findBone("stone_gem_center");
            boneData.setScaleX(((Gem) this.actor).getScaleX() * scaleX);
            boneData.setScaleY(((Gem) this.actor).getScaleY() * scaleY);
            if (this.actor != null) {
                // The view is lowered by the height the gem lacks, e.g. height 45 in a 60 cell
                // gives scaleY 0.75 and a drop of 11.25.
                view.draw(batch, ((Gem) this.actor).getColor().a, ((Gem) this.actor).getX(), ((Gem) this.actor).getY() - ((1.0f - scaleY) * ((Gem) this.actor).getHeight()));
                return;
            }
            return;
        }
        setRegion(tile.getRegion());
        super.draw2(batch);
    }
}
