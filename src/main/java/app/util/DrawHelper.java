/*
 * Static helpers that draw texture regions with a Batch. The two actor methods draw a region at a
 * gem's position, with an offset, using the gem's alpha, scale, rotation and origin, and restore
 * the batch color afterwards. The region methods center a region on a point, optionally rotated
 * about its center.
 */
package app.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import gem.Gem;

import java.util.LinkedList;

public final class DrawHelper {

    public static final LinkedList<Float> floatPool = new LinkedList<Float>();

    public static void drawActorScaled(Batch batch, Gem gem, TextureRegion skinGem, float offsetX, float offsetY, float regionWidth, float regionHeight, float scale, float rotation) {
        if (!gem.isVisible())
            return;

        // The batch color is saved as a packed float and restored after drawing, so the gem's
        // alpha does not leak into later draws.
        float packedColor = batch.getPackedColor();

        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, gem.getColor().a);
        // Subtracting the offset from the origin keeps the pivot on the gem's own origin, even
        // though the region is drawn shifted.
        batch.draw(skinGem, gem.getX() + offsetX, gem.getY() + offsetY, gem.getOriginX() - offsetX, gem.getOriginY() - offsetY, regionWidth, regionHeight, gem.getScaleX() * scale, gem.getScaleY() * scale, gem.getRotation() + rotation);

        batch.setPackedColor(packedColor);
    }

    public static void drawActor(Batch batch, Gem gem, TextureRegion skinGem, float offsetX, float offsetY, float width, float height) {
        if (!gem.isVisible())
            return;

        final float scaleX = gem.getScaleX();
        final float scaleY = gem.getScaleY();
        final float actorRotation = gem.getRotation();

        float packedColor = batch.getPackedColor();

        batch.setColor(batch.getColor().r, batch.getColor().g, batch.getColor().b, gem.getColor().a);
        // With no scale and no rotation, the cheaper draw call without a transform is used.
        if (scaleX == 1 && scaleY == 1 && actorRotation == 0) {
            batch.draw(skinGem, gem.getX() + offsetX, gem.getY() + offsetY, width, height);
        } else {
            batch.draw(skinGem, gem.getX() + offsetX, gem.getY() + offsetY, gem.getOriginX() - offsetX, gem.getOriginY() - offsetY, width, height, scaleX, scaleY, actorRotation);
        }

        batch.setPackedColor(packedColor);
    }

    public static void drawRegion(Batch batch, TextureRegion region, float x, float y, float rot) {
        drawRegionCentered(batch, region, x, y, Math.abs(region.getRegionWidth()), Math.abs(region.getRegionHeight()), rot);
    }

    public static void drawRegionScaled(Batch batch, TextureRegion region, float x, float y, float scale, float rot) {
        // Sizes are cut down to whole pixels, so a 45-pixel width at scale 0.5 draws at 22.
        drawRegionCentered(batch, region, x, y, (int) (region.getRegionWidth() * scale), (int) (region.getRegionHeight() * scale), rot);
    }

    public static void drawRegionCentered(Batch batch, TextureRegion region, float x, float y, float width, float height, float rot) {
        if (rot == 0.0f) {
            batch.draw(region, x - width / 2.0f, y - height / 2.0f, width, height);
        } else {

            float wHalf = width / 2.0f;
            float hHalf = height / 2.0f;
            // Half the size is used as the origin, so rotation turns the region about the given
            // center point.
            batch.draw(region, x - wHalf, y - hHalf, wHalf, hHalf, width, height, 1.0f, 1.0f, rot);
        }
    }
}
