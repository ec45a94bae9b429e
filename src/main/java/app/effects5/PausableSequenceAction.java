/*
 * Sequence action that stands still while any popup is open. act then returns false without
 * passing delta on, so no time is consumed and the sequence resumes where it stopped once
 * PopupManager is empty. sequence obtains a pooled instance and appends the given actions in
 * order.
 */
package app.effects5;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import popups.PopupManager;

public class PausableSequenceAction extends SequenceAction {
    public static PausableSequenceAction sequence(Action... actions) {
        PausableSequenceAction action = (PausableSequenceAction) Actions.action(PausableSequenceAction.class);
        for (Action a : actions) {
            action.addAction(a);
        }
        return action;
    }

    @Override
    public boolean act(float delta) {
        if (!PopupManager.getInstance().isEmpty()) {
            return false;
        }
        return super.act(delta);
    }
}
