/*
 * Extends SkeletonRenderer so that every skeleton draw runs two passes, the runtime's own pass
 * followed by drawGameAttachments. Both batch entry points end in that same second pass, and a
 * PolygonSpriteBatch passed as a plain Batch is sent to the polygon overload. Each game attachment
 * is tinted with the skeleton colour times the slot colour, and quads are also multiplied by their
 * region tint.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;

import app.attachment.AtlasAttachment;
import app.attachment.RegionQuad;
import app.attachment.SceneNode;

/**
 * The game's skeleton renderer: draws the runtime's attachments, then the game's own ones (scene
 * groups and text labels at their bones, shader label groups, icon quads) in slot order.
 */
public final class UiStage extends SkeletonRenderer
{
    /**
     * A scratch vertex buffer reused for every quad: four vertices of five floats each (x, y,
     * colour, u, v), 20 floats in all. It is rewritten for each quad.
     */
    public final float[] quad = new float[20];

    @Override
    public void draw(Batch batch, Skeleton skeleton)
    {
        if (batch instanceof PolygonSpriteBatch)
        {
            draw((PolygonSpriteBatch)batch, skeleton);
            return;
        }
        super.draw(batch, skeleton);
        drawGameAttachments(batch, skeleton);
    }

    @Override
    public void draw(PolygonSpriteBatch batch, Skeleton skeleton)
    {
        super.draw(batch, skeleton);
        drawGameAttachments(batch, skeleton);
    }

    public final void drawGameAttachments(Batch batch, Skeleton skeleton)
    {
        Color skeletonColor = skeleton.getColor();
        Array<Slot> drawOrder = skeleton.getDrawOrder();
        for (int i = 0; i < drawOrder.size; i++)
        {
            Slot slot = drawOrder.get(i);
            Attachment attachment = slot.getAttachment();
            // Slots that are empty or sit on an inactive bone draw nothing.
            if (attachment == null || !slot.getBone().isActive()) continue;
            Color slotColor = slot.getColor();
            if (attachment instanceof SceneNode)
            {
                SceneNode node = (SceneNode)attachment;
                // The node is placed at its bone before it is tinted and rendered, so it follows
                // the current pose.
                node.applyBone(slot.getBone());
                node.setTint(skeletonColor.r * slotColor.r, skeletonColor.g * slotColor.g, skeletonColor.b * slotColor.b,
                        skeletonColor.a * slotColor.a);
                node.render(batch);
            }
            else if (attachment instanceof AtlasAttachment)
                ((AtlasAttachment)attachment).draw(batch);
            else if (attachment instanceof RegionQuad)
            {
                // Corner i of fillVertices takes the texture corner at texCoords[2i].
                RegionQuad region = (RegionQuad)attachment;
                float[] quad = this.quad;
                // The stride of 5 leaves room in each vertex for the colour and the uv, which the
                // loop below writes at offsets 2, 3 and 4.
                region.fillVertices(slot.getBone(), quad, 5);
                Color tint = region.tint;
                // The channels multiply: skeleton alpha 1, slot alpha 0.5 and tint alpha 0.5 give
                // alpha 0.25, and toFloatBits packs all four channels into one float.
                float color = Color.toFloatBits(skeletonColor.r * slotColor.r * tint.r, skeletonColor.g * slotColor.g * tint.g,
                        skeletonColor.b * slotColor.b * tint.b, skeletonColor.a * slotColor.a * tint.a);
                for (int v = 0; v < 4; v++)
                {
                    // Vertex v starts at quad[5v]: for example, vertex 2 gets its colour at 12 and
                    // its uv at 13 and 14.
                    quad[v * 5 + 2] = color;
                    quad[v * 5 + 3] = region.texCoords[v * 2];
                    quad[v * 5 + 4] = region.texCoords[v * 2 + 1];
                }
                // The 20 floats draw one quad with the region's texture.
                batch.draw(region.getRegion().getTexture(), quad, 0, 20);
            }
        }
    }
}
