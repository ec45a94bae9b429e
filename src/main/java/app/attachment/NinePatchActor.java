/*
 * Builds a nine-slice image as up to nine textured quads that follow a Spine bone. layout sizes
 * the cells from the border sizes, the attachment scale and the bone scale, and passes each
 * present cell to addRegionVertices, which writes four local corners into the next slot of
 * vertices. addRegionUvs fills the matching slot of texCoords and fixes the one texture that all
 * cells share. fillVertices maps the cached local corners through the bone's rotation, shear and
 * parent or skeleton matrix into world positions, calling layout again only when the bone scale
 * has changed.
 */
package app.attachment;

import androidx.appcompat.graphics.drawable.c_2;
import app.input.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.esotericsoftware.spine.Bone;

public final class NinePatchActor extends Attachment {

    /**
     * Two triangles per quad that share corners 0 and 2: (0,1,2) and (2,3,0).
     */
    public static final short[] quadIndices = {0, 1, 2, 2, 3, 0};
    /**
     * Holds 54 indices: the static block copies quadIndices once per slot, shifted by 4 corners
     * per slot, so slot 1 gives 4,5,6,6,7,4 and slot 8 gives 32,33,34,34,35,32.
     */
    public static final short[] allIndices = new short[quadIndices.length * 9];
    static {
        for (int i = 0; i < 9; i++) {
            for (int ii = 0; ii < quadIndices.length; ii++)
                allIndices[i * 6 + ii] = (short)(i * 4 + quadIndices[ii]);
        }
    }

    /**
     * Border sizes in local units; layout uses topHeight, bottomHeight, leftWidth and rightWidth
     * unchanged as the outer cell sizes, so only the middle row and middle column stretch with
     * scale.
     */
    public float topHeight;
    public float bottomHeight;
    public float originX;
    public float originY;
    public float rotation;
    public float width;
    public float height;
    /**
     * Taken from the first region passed to addRegionUvs; every later region must come from this
     * same texture.
     */
    public Texture texture;
    /**
     * The only region that getRegion returns; the nine cell regions below are separate fields.
     */
    public TextureAtlas.AtlasRegion atlasRegion;
    public TextureRegion bottomLeftRegion;
    public TextureRegion bottomCenterRegion;
    public TextureRegion bottomRightRegion;
    public TextureRegion middleLeftRegion;
    public TextureRegion centerRegion;
    public TextureRegion middleRightRegion;
    public TextureRegion topLeftRegion;
    public TextureRegion topCenterRegion;
    public TextureRegion topRightRegion;
    public float leftWidth;
    public float rightWidth;
    public float middleWidth;
    public float middleHeight;
    public float scaleX;
    public float scaleY;
    /**
     * Bone scale that fillVertices last passed to layout. It starts at 1, so a bone still at scale
     * 1,1 triggers no layout there, and vertices keep what an earlier layout left, or zeros.
     */
    public float lastScaleX;
    public float lastScaleY;
    public final Color tintColor;
    /**
     * Nine slots of four corners, each with an x and a y, give 72 floats per array, indexed by
     * slot × 8.
     */
    public final float[] texCoords;
    public final float[] vertices;

    public NinePatchActor(String name) {
        super(name);
        this.scaleX = this.scaleY = this.lastScaleX = this.lastScaleY = 1.0F;
        this.tintColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        this.texCoords = new float[72];
        this.vertices = new float[72];
    }

    /**
     * Writes the world positions of all 36 corners into destination, one x,y pair every stride
     * floats starting at 0, so destination needs at least 35 × stride + 2 floats.
     */
    public final void fillVertices(Bone bone, float[] destination, int stride) {
        float worldX = bone.getWorldX();
        float worldY = bone.getWorldY();
        float lastScaleY = this.lastScaleY;
        float boneScaleY = bone.getScaleY();
        // Rebuild the local vertices only when the bone scale changed.
        if (lastScaleY != boneScaleY || this.lastScaleX != bone.getScaleX()) {
            float boneScaleX = this.lastScaleX = bone.getScaleX();
            this.lastScaleY = boneScaleY;
            layout(boneScaleX, boneScaleY);
        }
        float[] vertices = this.vertices;
        Bone parent = bone.getParent();
        float m00;
        float m01;
        float m10;
        float m11;
        // With a parent, the 2×2 matrix combines the parent's a, b, c, d with the cosine and sine
        // of rotation plus shearX and of 90 plus rotation plus shearY. The bone's own scale is
        // left out because layout already built it into the local vertices.
        if (parent != null) {
            float parentM00 = parent.getA();
            float parentM01 = parent.getB();
            float parentM10 = parent.getC();
            float parentM11 = parent.getD();
            float rotation = bone.getRotation();
            float rotationY = 90.0F + rotation + bone.getShearY();
            float cosX = Assets.cosDeg(rotation + bone.getShearX());
            float cosY = Assets.cosDeg(rotationY);
            float sinX = Assets.sinDeg(bone.getRotation() + bone.getShearX());
            float sinY = Assets.sinDeg(rotationY);
            m00 = parentM01 * sinX + parentM00 * cosX;
            m01 = parentM01 * sinY + parentM00 * cosY;
            m10 = sinX * parentM11 + cosX * parentM10;
            m11 = parentM11 * sinY + parentM10 * cosY;
        } else {
            // Without a parent, skeleton scale takes the place of the parent matrix: the first row
            // is scaled by skeleton scaleX and the second by scaleY. Rotation 0, no shear and
            // skeleton scale 2,1 give m00 = 2, m11 = 1 and near-zero m01 and m10.
            float rotation = bone.getRotation();
            float rotationY = 90.0F + rotation + bone.getShearY();
            float ownerScaleX = bone.getSkeleton().getScaleX();
            float ownerScaleY = bone.getSkeleton().getScaleY();
            m00 = Assets.cosDeg(rotation + bone.getShearX()) * ownerScaleX;
            m01 = Assets.cosDeg(rotationY) * ownerScaleX;
            m10 = Assets.sinDeg(bone.getRotation() + bone.getShearX()) * ownerScaleY;
            m11 = Assets.sinDeg(rotationY) * ownerScaleY;
        }

        int index = 0;
        // Runs for all nine slots, however many layout filled, and passes each corner with the
        // matrix entries and the world position to c_2.a.
        for (int offset = 0; offset < this.texCoords.length; offset += 8) {
            // Corners are written in order 3, 0, 1, 2, so bottom-right comes first, matching the
            // texCoords order that starts at (U2, V2).
            float x4 = vertices[offset + 6];
            float y4 = vertices[offset + 7];
            destination[index] = c_2.a(y4, m01, x4 * m00, worldX);
            destination[index + 1] = c_2.a(y4, m11, x4 * m10, worldY);
            index += stride;
            float x1 = vertices[offset + 0];
            float y1 = vertices[offset + 1];
            destination[index] = c_2.a(y1, m01, x1 * m00, worldX);
            destination[index + 1] = c_2.a(y1, m11, x1 * m10, worldY);
            index += stride;
            float x2 = vertices[offset + 2];
            float y2 = vertices[offset + 3];
            destination[index] = c_2.a(y2, m01, x2 * m00, worldX);
            destination[index + 1] = c_2.a(y2, m11, x2 * m10, worldY);
            index += stride;
            float x3 = vertices[offset + 4];
            float y3 = vertices[offset + 5];
            destination[index] = c_2.a(y3, m01, x3 * m00, worldX);
            destination[index + 1] = c_2.a(y3, m11, x3 * m10, worldY);
            index += stride;
        }

    }

    public final TextureRegion getRegion() {
        TextureAtlas.AtlasRegion region = this.atlasRegion;
        if (region == null) throw new IllegalStateException("Region has not been set: " + this);
        else return region;
    }

    /**
     * Stores slot index as a width × height box centered on (centerX, centerY), with corners
     * bottom-left, top-left, top-right, bottom-right, optionally rotated about originX, originY.
     * It returns index + 1 so that layout can chain the next slot.
     */
    public final int addRegionVertices(TextureRegion region, int index, float centerX, float centerY, float width, float height) {
        float right = width / 2.0F;
        float top = height / 2.0F;
        float left = -right;
        float bottom = -top;
        // Atlas whitespace trimming shrinks the box in proportion: originalWidth 100, offsetX 10,
        // packedWidth 80 and width 50 give left = -25 + 5 = -20 and right = 25 - 5 = 20.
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
            // A rotated region is packed on its side, so packedWidth and packedHeight swap roles.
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

        float x1 = left + centerX;
        float y1 = bottom + centerY;
        float x2 = right + centerX;
        float y2 = top + centerY;
        float[] vertices = this.vertices;
        int offset = index * 8;
        vertices[offset + 0] = x1;
        vertices[offset + 1] = y1;
        vertices[offset + 2] = x1;
        vertices[offset + 3] = y2;
        vertices[offset + 4] = x2;
        vertices[offset + 5] = y2;
        vertices[offset + 6] = x2;
        vertices[offset + 7] = y1;
        float rotation = this.rotation;
        // The pivot here is the raw originX, originY fields, not the bone-scaled pivot that layout
        // computes.
        if (rotation != 0.0F) {
            float originX = this.originX;
            float originY = this.originY;
            int end = offset + 8;

            // Rotate the quad's corners around the origin.
            for (; offset < end; offset += 2) {
                float dx = vertices[offset] - originX;
                int next = offset + 1;
                float dy = vertices[next] - originY;
                float cos = MathUtils.cosDeg(rotation);
                float sin = MathUtils.sinDeg(rotation);
                vertices[offset] = cos * dx - sin * dy + originX;
                vertices[next] = c_2.a(cos, dy, sin * dx, originY);
            }
        }

        return index + 1;
    }

    /**
     * Recomputes every cell corner for the given bone scale. With leftWidth = rightWidth = 10,
     * middleWidth = 20, originX 0 and all scales 1, width is 42 and pivotX is 1, and the cells
     * span -20..-10, -10..12 and 12..22: a strip 42 wide centered on 1.
     */
    public final void layout(float boneScaleX, float boneScaleY) {
        float pivotX = this.originX * boneScaleX + 1.0F;
        float pivotY = this.originY * boneScaleY + 1.0F;
        float middleWidth = this.middleWidth;
        float leftWidth = this.leftWidth;
        float rightWidth = this.rightWidth;
        float width = (middleWidth + leftWidth + rightWidth + 2.0F) * this.scaleX * boneScaleX;
        this.width = width;
        float middleHeight = this.middleHeight;
        float bottomHeight = this.bottomHeight;
        float topHeight = this.topHeight;
        float height = (middleHeight + bottomHeight + topHeight + 2.0F) * this.scaleY * boneScaleY;
        this.height = height;
        // The center cells take all the width and height left over after the fixed borders, so
        // scaling stretches only them.
        float centerWidth = width - leftWidth - rightWidth;
        float centerHeight = height - bottomHeight - topHeight;

        // Regions are laid out row by row, from the bottom row to the top row.
        int index;
        // A null cell takes no slot, so later cells move down one slot. Slots past the last one
        // written keep their earlier contents, and fillVertices still emits them.
        if (this.bottomLeftRegion != null) {
            index = this.addRegionVertices(this.bottomLeftRegion, 0, leftWidth / 2.0F + (pivotX - width / 2.0F),
                    bottomHeight / 2.0F + (pivotY - height / 2.0F), leftWidth, bottomHeight);
        } else {
            index = 0;
        }

        if (this.bottomCenterRegion != null) {
            index = this.addRegionVertices(this.bottomCenterRegion, index, centerWidth / 2.0F + (pivotX - width / 2.0F + leftWidth),
                    bottomHeight / 2.0F + (pivotY - height / 2.0F), centerWidth, bottomHeight);
        }

        if (this.bottomRightRegion != null) {
            index = this.addRegionVertices(this.bottomRightRegion, index, width / 2.0F + pivotX - rightWidth / 2.0F,
                    bottomHeight / 2.0F + (pivotY - height / 2.0F), rightWidth, bottomHeight);
        }

        if (this.middleLeftRegion != null) {
            index = this.addRegionVertices(this.middleLeftRegion, index, leftWidth / 2.0F + (pivotX - width / 2.0F),
                    centerHeight / 2.0F + (pivotY - height / 2.0F + bottomHeight), leftWidth, centerHeight);
        }

        if (this.centerRegion != null) {
            index = this.addRegionVertices(this.centerRegion, index, centerWidth / 2.0F + (pivotX - width / 2.0F + leftWidth),
                    centerHeight / 2.0F + (pivotY - height / 2.0F + bottomHeight), centerWidth, centerHeight);
        }

        if (this.middleRightRegion != null) {
            index = this.addRegionVertices(this.middleRightRegion, index, width / 2.0F + pivotX - rightWidth / 2.0F,
                    centerHeight / 2.0F + (pivotY - height / 2.0F + bottomHeight), rightWidth, centerHeight);
        }

        if (this.topLeftRegion != null) {
            index = this.addRegionVertices(this.topLeftRegion, index, leftWidth / 2.0F + (pivotX - width / 2.0F),
                    height / 2.0F + pivotY - topHeight / 2.0F, leftWidth, topHeight);
        }

        if (this.topCenterRegion != null) {
            index = this.addRegionVertices(this.topCenterRegion, index, centerWidth / 2.0F + (pivotX - width / 2.0F + leftWidth),
                    height / 2.0F + pivotY - topHeight / 2.0F, centerWidth, topHeight);
        }

        if (this.topRightRegion != null) {
            this.addRegionVertices(this.topRightRegion, index, width / 2.0F + pivotX - rightWidth / 2.0F,
                    height / 2.0F + pivotY - topHeight / 2.0F, rightWidth, topHeight);
        }

    }

    /**
     * Writes texture coordinates for slot index from region and returns index + 1 for chaining.
     */
    public final int addRegionUvs(TextureRegion region, int index, boolean insetU, boolean insetV) {
        if (this.texture == null) {
            this.texture = region.getTexture();
        } else if (this.texture != region.getTexture()) {
            throw new IllegalArgumentException("All regions must be from the same texture.");
        }

        float u = region.getU();
        float v = region.getV();
        float u2 = region.getU2();
        float v2 = region.getV2();
        // With linear filtering, pull the UVs in by half a texel to avoid bleeding.
        if (this.texture.getMagFilter() == Texture.TextureFilter.Linear || this.texture.getMinFilter() == Texture.TextureFilter.Linear) {
            float halfTexel;
            if (insetU) {
                // insetU and insetV choose the axes to inset. On a texture 512 texels wide,
                // halfTexel is 0.5 / 512, about 0.00098, so u moves right and u2 moves left by
                // that amount.
                halfTexel = 0.5F / (float)this.texture.getWidth();
                u += halfTexel;
                u2 -= halfTexel;
            }

            if (insetV) {
                halfTexel = 0.5F / (float)this.texture.getHeight();
                v2 -= halfTexel;
                v += halfTexel;
            }
        }

        // The inset values are written back into region itself, so other users of the same region
        // see them, and a second call on it insets again.
        region.setU(u);
        region.setU2(u2);
        region.setV(v);
        region.setV2(v2);
        // A rotated region gets corners (U2,V), (U2,V2), (U,V2), (U,V), so each corner takes the
        // UV of the corner before it in the unrotated order, which makes up for the region being
        // packed on its side.
        if (region instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion)region).rotate) {
            this.texCoords[index * 8 + 4] = region.getU();
            this.texCoords[index * 8 + 5] = region.getV2();
            this.texCoords[index * 8 + 6] = region.getU();
            this.texCoords[index * 8 + 7] = region.getV();
            this.texCoords[index * 8 + 0] = region.getU2();
            this.texCoords[index * 8 + 1] = region.getV();
            this.texCoords[index * 8 + 2] = region.getU2();
            this.texCoords[index * 8 + 3] = region.getV2();
        } else {
            // The unrotated order is (U2,V2), (U,V2), (U,V), (U2,V), which is bottom-right,
            // bottom-left, top-left, top-right, the order in which fillVertices writes corners.
            this.texCoords[index * 8 + 2] = region.getU();
            this.texCoords[index * 8 + 3] = region.getV2();
            this.texCoords[index * 8 + 4] = region.getU();
            this.texCoords[index * 8 + 5] = region.getV();
            this.texCoords[index * 8 + 6] = region.getU2();
            this.texCoords[index * 8 + 7] = region.getV();
            this.texCoords[index * 8 + 0] = region.getU2();
            this.texCoords[index * 8 + 1] = region.getV2();
        }

        return index + 1;
    }


}
