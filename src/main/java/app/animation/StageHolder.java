/*
 * Wraps one Spine skeleton, animation state and SkeletonActor built from an AssetBundle's data,
 * which the constructor wires together so update, draw and the animation calls all act on the same
 * objects.
 */
package app.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import app.attachment.SpineActor;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

import com.zentafen.three.game.MatchGame;

public class StageHolder
{

    public SkeletonActor actor;
    public Skeleton model;
    public AnimationState controller;

    public final void update(float f)
    {
        actor.act(f);
    }

    public final void addListener(AnimationState.AnimationStateListener boardevent)
    {
        controller.addListener(boardevent);
    }

    /**
     * Repositions the actor to (f1, f2) on each call, then draws with f as parent alpha.
     */
    public final void draw(Batch batch, float f, float f1, float f2)
    {
        actor.setPosition(f1, f2);
        actor.draw(batch, f);
    }

    /**
     * Matches bone data names, not slot names, by linear scan, returning the first match or null.
     */
    public final Bone findBySlotName(String s)
    {
        Array<Bone> array = model.getBones();
        for (int i = 0; i < array.size; i++)
        {
            if (array.get(i).getData().getName().equals(s))
            {
                return array.get(i);
            }
        }

        return null;
    }

    /**
     * Replaces what plays on track i with animation s, looping when flag is true.
     */
    public final AnimationState.TrackEntry createEntry(int i, String s, boolean flag)
    {
        return controller.setAnimation(i, s, flag);
    }

    // Sets the label text of the attachment found by slot and attachment name.
    public void setAttachment(String s, String s1, String s2)
    {
        ((SpineActor)model.getAttachment(s, s1)).setLabelText(s2);
    }

    public StageHolder(AssetBundle textureitem)
    {
        model = new Skeleton(textureitem.modelData);
        controller = new AnimationState(textureitem.controllerData);
        actor = new SkeletonActor();
        // MatchGame.instance must be set before construction, since its uiStage becomes the
        // renderer.
        actor.setRenderer(MatchGame.instance.uiStage);
        actor.setSkeleton(model);
        actor.setAnimationState(controller);
    }
}
