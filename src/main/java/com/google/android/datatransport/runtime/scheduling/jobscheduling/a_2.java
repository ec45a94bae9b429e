/*
 * Packs three callbacks into one Runnable. Each constructor stores its arguments in the shared
 * slots a, b, c and value and sets kind, and run casts the slots back according to kind. Kind 1
 * builds a kind 2 instance and passes it to openChest as the last argument, so the two
 * mission-reward steps chain through this same class.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;

import actors.GameBoard;
import app.bonus.ChestRewardPanel;
import app.effect2.MergeAction;
import app.mission.MissionRewardPopup;
import app.mission2.MissionRewardScreen;
import gem.Gem;

/**
 * One Runnable for two steps; the constructor used picks the step.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;
    public final Object c;
    public final int value;

    /** The end of a merge rise: the merge gem and the gem it swapped with, and the work id. */
    public a_2(MergeAction action, Gem gem, Gem other, int pendingId) {
        this.kind = 0;
        this.a = action;
        this.b = gem;
        this.c = other;
        this.value = pendingId;
    }

    /** The mission reward's chest: the stage value that filled the chest, the chest and the popup. */
    public a_2(MissionRewardScreen screen, int stage, ChestRewardPanel chest, MissionRewardPopup popup) {
        this.kind = 1;
        this.a = screen;
        this.b = chest;
        this.c = popup;
        this.value = stage;
    }

    /** The chest has closed: it goes and the mission moves on. */
    public a_2(MissionRewardScreen screen, ChestRewardPanel chest) {
        this.kind = 2;
        this.a = screen;
        this.b = chest;
        this.c = null;
        this.value = 0;
    }

    @Override
    public final void run() {
        // kind is final and set only by the constructors, so default is reached only by instances
        // from the two-argument constructor, whose c is null and value is 0.
        switch (kind) {
            // The rise has ended: it leaves the merge's active count and the queue's pending
            // count, and its work id is released.
            case 0:
                ((MergeAction) a).activeCount--;
                // queue is static, so this count is shared by every MergeAction, while activeCount
                // belongs only to the action held in a.
                MergeAction.queue.lastTime--;
                GameBoard.getInstance().addBonusTurns(value);
                break;
            // The ribbon has rolled: the popup goes and the chest opens with its 4 (stage 11) or
            // 2 items.
            case 1: {
                MissionRewardScreen screen = (MissionRewardScreen) a;
                ChestRewardPanel chest = (ChestRewardPanel) b;
                Group popup = (Group) c;
                // Stage 11 gives 4 items and every other stage gives 2. The count picks the
                // animation name, so stage 11 plays anim_4_items.
                int items = value == 11 ? 4 : 2;
                // fadeOut and removeActor run in one sequence, so the popup stays on the stage
                // until its quarter-second fade has finished.
                popup.addAction(Actions.sequence(Actions.fadeOut(0.25F, Interpolation.fade), Actions.removeActor()));
                // The follow-up instance holds only the screen and the chest, which is all the
                // default branch reads.
                chest.openChest("anim_" + items + "_items", null, new a_2(screen, chest));
                // pendingCount gets the same 4 or 2 that chose the animation.
                chest.pendingCount = items;
                break;
            }
            // As the skip path of collectStep: the collect layer goes and the mission advances.
            default: {
                MissionRewardScreen screen = (MissionRewardScreen) a;
                ((ChestRewardPanel) b).remove();
                screen.collectGroup.remove();
                MissionRewardScreen.advanceMission(screen);
                break;
            }
        }
    }
}
