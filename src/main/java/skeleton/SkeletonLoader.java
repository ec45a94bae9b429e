/*
 * Loads skeleton data through SkeletonJson, then walks every skin and swaps each point attachment
 * whose name has a recognised suffix for the node createNode builds, carrying over the point's
 * position and rotation. Points with no such suffix stay as plain Spine points. The scale field is
 * handed to the reader at the start of each load, so it must be set before load is called.
 */
package skeleton;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.PointAttachment;

import app.attachment.AtlasAttachment;
import app.attachment.AtlasHolder;
import app.attachment.PooledParticleEffectActor;
import app.attachment.SceneNode;
import app.attachment.SpineActor;
import app.attachment.TransformNode;

/**
 * Reads Spine 3.8 JSON against an atlas and puts the game's own attachments in place of the point
 * attachments whose names carry their suffix: ".gp" a scene2d group, ".text" the draw call of a
 * shader label group, ".txt" a text label, ".p" a pooled particle effect.
 */
public final class SkeletonLoader extends SkeletonJson
{
    public final TextureAtlas atlas;
    public float scale = 1;

    /**
     * The atlas reaches the superclass inside an AtlasHolder and is also kept for the particle
     * actors that createNode builds.
     */
    public SkeletonLoader(TextureAtlas atlas)
    {
        super(new AtlasHolder(atlas));
        this.atlas = atlas;
    }

    public final SkeletonData load(FileHandle file)
    {
        setScale(scale);
        SkeletonData data = readSkeletonData(file);
        Array<Skin.SkinEntry> entries = new Array<>();
        for (Skin skin : data.getSkins())
        {
            // The entries are copied before any of them is replaced, so setAttachment below never
            // changes the collection this loop reads.
            entries.clear();
            for (Skin.SkinEntry entry : skin.getAttachments())
                entries.add(entry);
            for (Skin.SkinEntry entry : entries)
            {
                if (!(entry.getAttachment() instanceof PointAttachment)) continue;
                PointAttachment point = (PointAttachment)entry.getAttachment();
                TransformNode node = createNode(point.getName());
                if (node == null) continue;
                // The node keeps its place in bone space in scaleX/scaleY.
                node.scaleX = point.getX();
                node.scaleY = point.getY();
                node.rotationDegrees = point.getRotation();
                // Same slot index and name, so the node takes the point's place in the skin.
                skin.setAttachment(entry.getSlotIndex(), entry.getName(), node);
            }
        }
        return data;
    }

    /** The game's attachment for a name, or null when the name has no game suffix. */
    public final TransformNode createNode(String name)
    {
        if (name.endsWith(".gp")) return new SceneNode(name);
        if (name.endsWith(".text")) return new AtlasAttachment(name);
        if (name.endsWith(".txt")) return new SpineActor(name);
        // For example, "fx.p" gives a particle actor built on this loader's atlas, and "label"
        // gives null.
        if (name.endsWith(".p")) return new PooledParticleEffectActor(atlas, name);
        return null;
    }
}
