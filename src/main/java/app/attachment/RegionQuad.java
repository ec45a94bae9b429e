/*
 * Places one textured quad on a Spine bone. setRegion stores the region and its texture
 * coordinates, computeVertices turns size, scale, rotation and position into four local corners,
 * and fillVertices maps those corners through the bone's world matrix into a caller's vertex
 * array. fillVertices reads only the cached vertices, so changes to the region, size, position,
 * scale or rotation take effect only after computeVertices runs again.
 */
package app.attachment;

import androidx.appcompat.graphics.drawable.c_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.esotericsoftware.spine.Bone;

public final class RegionQuad extends Attachment {
    public TextureRegion region;
    public float x;
    public float y;
    public float scaleX;
    public float scaleY;
    public float rotation;
    public float width;
    public float height;
    public final Color tint;
    public final float[] texCoords;
    public final float[] vertices;

    public RegionQuad(String name) {
        super(name);
        this.scaleX = this.scaleY = 1.0F;
        this.tint = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        // Four corners with an x and a y each.
        this.texCoords = new float[8];
        this.vertices = new float[8];
    }

    /**
     * Writes four world-space corners starting at destination[0], one x,y pair every stride
     * floats, so destination needs at least 3 × stride + 2 floats. The corners go out in order 3,
     * 0, 1, 2 so that they line up with texCoords, and each one is passed with the bone's a, b, c,
     * d and world position to c_2.a.
     */
    public final void fillVertices(Bone boneInfo, float[] destination, int stride) {
        float[] vertices = this.vertices;
        float worldX = boneInfo.getWorldX();
        float worldY = boneInfo.getWorldY();
        float m00 = boneInfo.getA();
        float m01 = boneInfo.getB();
        float m10 = boneInfo.getC();
        float m11 = boneInfo.getD();
        float x4 = vertices[6];
        float y4 = vertices[7];
        destination[0] = c_2.a(y4, m01, x4 * m00, worldX);
        destination[1] = c_2.a(y4, m11, x4 * m10, worldY);
        int index = stride;
        float x1 = vertices[0];
        float y1 = vertices[1];
        destination[index] = c_2.a(y1, m01, x1 * m00, worldX);
        destination[index + 1] = c_2.a(y1, m11, x1 * m10, worldY);
        index += stride;
        float x2 = vertices[2];
        float y2 = vertices[3];
        destination[index] = c_2.a(y2, m01, x2 * m00, worldX);
        destination[index + 1] = c_2.a(y2, m11, x2 * m10, worldY);
        index += stride;
        float x3 = vertices[4];
        float y3 = vertices[5];
        destination[index] = c_2.a(m01, y3, m00 * x3, worldX);
        destination[index + 1] = c_2.a(y3, m11, x3 * m10, worldY);
    }

    /**
     * Throws IllegalStateException until setRegion has stored a region.
     */
    public final TextureRegion getRegion() {
        TextureRegion region = this.region;
        if (region == null) {
            throw new IllegalStateException("Region has not been set: " + this);
        }
        return region;
    }

    public final void setRegion(TextureRegion region) {
        if (region == null) {
            throw new IllegalArgumentException("region cannot be null.");
        } else {
            this.region = region;
            float[] texCoords = this.texCoords;
            // A region packed on its side gets each corner's UV shifted one corner along: (U2,V),
            // (U2,V2), (U,V2), (U,V).
            if (region instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) region).rotate) {
                texCoords[4] = region.getU();
                texCoords[5] = region.getV2();
                texCoords[6] = region.getU();
                texCoords[7] = region.getV();
                texCoords[0] = region.getU2();
                texCoords[1] = region.getV();
                texCoords[2] = region.getU2();
                texCoords[3] = region.getV2();
            } else {
                // The unrotated order is (U2,V2), (U,V2), (U,V), (U2,V), which is bottom-right
                // first, the same order in which fillVertices writes corners.
                texCoords[2] = region.getU();
                texCoords[3] = region.getV2();
                texCoords[4] = region.getU();
                texCoords[5] = region.getV();
                texCoords[6] = region.getU2();
                texCoords[7] = region.getV();
                texCoords[0] = region.getU2();
                texCoords[1] = region.getV2();
            }

        }
    }

    /**
     * Rebuilds the four local corners from width, height, atlas trimming, scale, rotation and x,
     * y. It reads region without a null check, and a plain TextureRegion or null simply skips the
     * trimming.
     */
    public final void computeVertices() {
        float width = this.width;
        float height = this.height;
        float right = width / 2.0F;
        float top = height / 2.0F;
        float left = -right;
        float bottom = -top;
        TextureRegion region = this.region;
        // Trimming shrinks the box in proportion to the whitespace cropped off the packed image; a
        // rotated region swaps packedWidth and packedHeight.
        if (region instanceof TextureAtlas.AtlasRegion) {
            TextureAtlas.AtlasRegion atlasRegion = (TextureAtlas.AtlasRegion) region;
            float offsetX = atlasRegion.offsetX;
            int originalWidth = atlasRegion.originalWidth;
            left += offsetX / originalWidth * width;
            float offsetY = atlasRegion.offsetY;
            int originalHeight = atlasRegion.originalHeight;
            bottom += offsetY / originalHeight * height;
            float remainingHeight;
            int packedSize;
            if (atlasRegion.rotate) {
                right -= (originalWidth - offsetX - atlasRegion.packedHeight) / originalWidth * width;
                remainingHeight = originalHeight - offsetY;
                packedSize = atlasRegion.packedWidth;
            } else {
                right -= (originalWidth - offsetX - atlasRegion.packedWidth) / originalWidth * width;
                remainingHeight = originalHeight - offsetY;
                packedSize = atlasRegion.packedHeight;
            }
            top -= (remainingHeight - packedSize) / originalHeight * height;
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        float localLeft = left * scaleX;
        float localBottom = bottom * scaleY;
        float localRight = right * scaleX;
        float localTop = top * scaleY;
        // Rotation is in degrees; 0.017453292 is π/180.
        double radians = this.rotation * 0.017453292F;
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float x = this.x;
        float y = this.y;
        // With width 40, height 20, no trimming, scale 1, rotation 90 and x = y = 0, cos is about
        // 0 and sin is 1, so the first corner comes out at (10, -20).
        float leftCos = localLeft * cos + x;
        float leftSin = localLeft * sin;
        float bottomCos = localBottom * cos + y;
        float bottomSin = localBottom * sin;
        float rightCos = localRight * cos + x;
        float rightSin = localRight * sin;
        float topCos = cos * localTop + y;
        float topSin = localTop * sin;
        // The corners are stored as bottom-left, top-left, top-right, bottom-right before
        // rotation.
        float[] vertices = this.vertices;
        vertices[0] = leftCos - bottomSin;
        vertices[1] = bottomCos + leftSin;
        vertices[2] = leftCos - topSin;
        vertices[3] = leftSin + topCos;
        vertices[4] = rightCos - topSin;
        vertices[5] = topCos + rightSin;
        vertices[6] = rightCos - bottomSin;
        vertices[7] = bottomCos + rightSin;

    }
}
