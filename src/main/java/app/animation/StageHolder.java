package app.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;

import app.attachment.SpineActor;

import board.BoardController;
import board.BoardModel;
import board.BoneInfo;

import actor.Actor2;

import com.zentafen.three.game.MatchGame;

public class StageHolder
{

    public Actor2 actor;
    public BoardModel model;
    public BoardController controller;

    public final void update(float f)
    {
        actor.act(f);
    }

    public final void addListener(BoardController.BoardEvent boardevent)
    {
        controller.addListener(boardevent);
    }

    public final void draw(Batch batch, float f, float f1, float f2)
    {
        // The position is reset on every call, so callers own placement each frame.
        actor.setPosition(f1, f2);
        actor.draw(batch, f);
    }

    /**
     * Matches the bone's data name, not a slot object, and returns the first match. Returns null
     * when nothing matches.
     */
    public final BoneInfo findBySlotName(String s)
    {
        Array array = model.bones;
        for (int i = 0; i < array.size; i++)
        {
            if (((BoneInfo)array.get(i)).data.name.equals(s))
            {
                return (BoneInfo)array.get(i);
            }
        }

        return null;
    }

    public final BoardController.Entry createEntry(int i, String s, boolean flag)
    {
        return controller.addEntry(i, s, flag);
    }

    // Sets the label text of the attachment found by slot and attachment name.
    public void setAttachment(String s, String s1, String s2)
    {
        ((SpineActor)model.getAttachment(s, s1)).setLabelText(s2);
    }

    public StageHolder(TextureItem textureitem)
    {
        model = new BoardModel(textureitem.modelData);
        controller = new BoardController(textureitem.controllerData);
        // The controller is initialised before the actor takes it, so the actor never sees an
        // uninitialised controller.
        controller.init();
        actor = new Actor2();
        // MatchGame.instance must already be set up, since its renderer is read here.
        actor.renderer = MatchGame.instance.renderer;
        actor.setModel(model);
        actor.controller = controller;
    }
}
