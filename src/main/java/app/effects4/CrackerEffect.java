/*
 * Draws the gem frame, then a crack overlay inside a fixed box and a small animation in one
 * corner. Sizes are given in a 60-unit cell and scaled to the real cell. The crack is trimmed by
 * the same vertical clip fractions as the gem.
 */
package app.effects4;

import app.level2.LevelManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import gem.Gem;
import gem.GemTextures;
import app.input.Assets;

public final class CrackerEffect extends AbstractGemRenderer {
    public Animation animation;
    public TextureAtlas.AtlasRegion crackRegion;
    public Rectangle bounds = new Rectangle();
    public float time;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        this.time += Gdx.graphics.getDeltaTime();
        // dx maps the 60-unit design grid to the cell; a cell of 120 gives dx 2 and a box at 14,
        // 20 sized 88 by 66.
        float dx = LevelManager.getCellScale() / 60.0f;
        this.bounds.x = 7.0f * dx;
        this.bounds.y = 10.0f * dx;
        this.bounds.width = 44.0f * dx;
        this.bounds.height = 33.0f * dx;
        float origU = this.crackRegion.getV();
        float origV = this.crackRegion.getV2();
        float removedTop = getVisibleFraction();
        float removedBottom = getRemainingFraction();
        // The crack is skipped only when the whole bottom is removed.
        if (removedBottom < 1.0f) {
            // Only the part of the removed top that overlaps the crack box counts, clamped to 0
            // through the box height. With cell 60 and removedTop 0.5, 30 minus 10 gives 20.
            float clipRemovedTop = Math.min(this.bounds.height, Math.max(0.0f, (LevelManager.getCellScale() * removedTop) - this.bounds.getY()));
            // The bottom clip is measured from the opposite edge of the box and capped so the two
            // clips together never exceed its height.
            float clipRemovedBottom = Math.min(this.bounds.height - clipRemovedTop, Math.max(0.0f, (LevelManager.getCellScale() * removedBottom) - ((LevelManager.getCellScale() - this.bounds.y) - this.bounds.height)));
            // Each clip is turned into its share of the V range, so the texture is cropped by as
            // much as the box.
            this.crackRegion.setV(((origV - origU) * (clipRemovedBottom / this.bounds.getHeight())) + origU);
            this.crackRegion.setV2(origV - ((origV - origU) * (clipRemovedTop / this.bounds.getHeight())));
            drawRegion(batch, this.crackRegion, this.bounds.x, this.bounds.y + clipRemovedTop, this.bounds.width, (this.bounds.height - clipRemovedTop) - clipRemovedBottom);
            // The atlas region is shared, so its original V range is restored after drawing.
            this.crackRegion.setV(origU);
            this.crackRegion.setV2(origV);
        }
        // The corner animation appears only when nothing of the gem is clipped.
        if (removedTop <= 0.0f && removedBottom <= 0.0f) {
            TextureRegion animRegion = (TextureRegion) this.animation.getKeyFrame(this.time);
            drawRegion(batch, animRegion, dx * 1.0f, dx * 26.0f, dx * 15.0f, dx * 15.0f);
        }
    }

    @Override
    public final void load() {
        setRegion(GemTextures.getFrame(((Gem) this.actor).colorType));
        this.crackRegion = Assets.gameAtlas.findRegion("cracker");
        this.animation = GemTextures.crackAnimation;
    }

    @Override
    public final void reset() {
        super.reset();
        this.crackRegion = null;
        this.animation = null;
        this.time = 0.0f;
    }
}
