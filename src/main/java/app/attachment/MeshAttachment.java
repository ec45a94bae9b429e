/*
 * Holds a mesh's geometry and texture region, and maps vertex coordinates to texture UVs. copyFrom
 * makes this mesh share another mesh's arrays by reference and records that mesh as parent.
 * matches accepts that parent only while inherited is set, which copyFrom does not change.
 * computeUvs reads vertices as x,y pairs in the region's 0..1 space and writes uvs of the same
 * length, so vertices must be set before it runs.
 */
package app.attachment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An attachment with vertices whose UVs are computed from its texture region. */
public final class MeshAttachment extends BaseAttachment
{
	public float[] vertices;
	public float[] uvs;
	public short[] triangles;
	public final Color color = new Color(1, 1, 1, 1);
	public MeshAttachment parent;

	public TextureRegion texture;
	public boolean inherited;

	public MeshAttachment(String name)
	{
		super(name);
	}

	@Override
	public final boolean matches(BaseAttachment other)
	{
		if (this == other) return true;
		if (!inherited) return false;
		return parent == other;
	}

	public final void copyFrom(MeshAttachment source)
	{
		parent = source;
		bones = source.bones;
		boneVertices = source.boneVertices;
		vertices = source.vertices;
		triangles = source.triangles;
		vertexCount = source.vertexCount;
	}

	@SuppressWarnings("SuspiciousNameCombination")
    public final void computeUvs()
	{
		float[] verticesValue = this.vertices;

		// The uvs array is reused when its length already matches and reallocated otherwise, so a
		// changed vertex count is handled.
		if (this.uvs == null || this.uvs.length != verticesValue.length) this.uvs = new float[verticesValue.length];
		float[] uvs = this.uvs;
		float u = 0, v = 0, width = 0, height = 0;
		if (texture instanceof TextureAtlas.AtlasRegion)
		{
			TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion)texture;
			float textureWidth = region.getTexture().getWidth(), textureHeight = region.getTexture().getHeight();

			// A rotated region is packed turned by 90 degrees, so each vertex's y drives u and its
			// flipped x drives v.
			if (region.rotate)
			{
				// Offsets and original sizes undo whitespace stripping, so vertex coordinates span
				// the unstripped image rather than just the packed pixels.
				u = region.getU() - (region.originalHeight - region.offsetY - region.packedWidth) / textureWidth;
				v = region.getV() - (region.originalWidth - region.offsetX - region.packedHeight) / textureHeight;
				width = region.originalHeight / textureWidth;
				height = region.originalWidth / textureHeight;

				for (int i = 0, n = uvs.length; i < n; i += 2)
				{
					uvs[i] = u + verticesValue[i + 1] * width;
					uvs[i + 1] = v + height - verticesValue[i] * height;
				}

                return;
			}

			u = region.getU() - region.offsetX / textureWidth;
			v = region.getV() - (region.originalHeight - region.offsetY - region.packedHeight) / textureHeight;
			width = region.originalWidth / textureWidth;
			height = region.originalHeight / textureHeight;
		}
        else
        {
			// With no texture the vertex coordinates pass straight through, since u = v = 0 and
			// the size is 1.
			if (texture == null)
			{
				u = v = 0;
				width = height = 1;
			}
            else
            {
				u = texture.getU();
				v = texture.getV();
				width = texture.getU2() - u;
				height = texture.getV2() - v;
			}
		}

		// For example, a plain region with u 0.25 and u2 0.75 maps a vertex x of 0.5 to 0.25 + 0.5
		// * 0.5 = 0.5.
		for (int i = 0, n = uvs.length; i < n; i += 2)
		{
			uvs[i] = u + verticesValue[i] * width;
			uvs[i + 1] = v + verticesValue[i + 1] * height;
		}
	}
}
