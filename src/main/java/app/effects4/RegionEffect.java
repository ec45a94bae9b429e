/*
 * Draws a single texture region for a gem, centered horizontally in the cell and cropped
 * vertically by the PooledEffect fractions. The default load uses the frame for the gem's color,
 * and subclasses swap in other regions through setRegion.
 */
package app.effects4;

import app.level2.LevelManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import gem.Gem;
import gem.GemTextures;

public class RegionEffect extends PooledEffect {
    public float offsetX;
    public TextureRegion region;
    public float regionWidth;

    @Override
    public void draw2(Batch batch) {
        // Recomputed each draw from the cell scale, so any offset set by setRegion is replaced
        // here.
        this.offsetX = (LevelManager.getCellScale() - ((Gem) this.actor).getWidth()) / 2.0f;
        float origU = this.region.getV();
        float origV = this.region.getV2();
        float removedTop = getVisibleFraction();
        float removedBottom = getRemainingFraction();
        // removedBottom raises V and removedTop lowers V2, so the sampled band matches the drawn
        // height.
        this.region.setV(((origV - origU) * removedBottom) + origU);
        this.region.setV2(origV - ((origV - origU) * removedTop));
        drawRegion(batch, this.region, this.offsetX, ((Gem) this.actor).getHeight() * removedTop, ((Gem) this.actor).getWidth(), (1.0f - removedBottom - removedTop) * ((Gem) this.actor).getHeight());
        // Regions come from shared atlases, so the V range is restored to keep other draws
        // uncropped.
        this.region.setV(origU);
        this.region.setV2(origV);
    }

    @Override
    public void load() {
        setRegion(GemTextures.getFrame(((Gem) this.actor).colorType));
    }

    /**
     * Needs a non-null region and an attached actor; an atlas findRegion that finds no match
     * returns null and fails on getRegionWidth.
     */
    public final void setRegion(TextureRegion newRegion) {
        this.region = newRegion;
        this.regionWidth = (float) newRegion.getRegionWidth();
        float regionHeight = (float) newRegion.getRegionHeight();
        this.offsetX = (((Gem) this.actor).getWidth() - this.regionWidth) / 2.0f;
        float yOff = (((Gem) this.actor).getHeight() - regionHeight) / 2.0f;
    }

    @Override
    public void reset() {
        this.actor = null;
        this.region = null;
    }
}
