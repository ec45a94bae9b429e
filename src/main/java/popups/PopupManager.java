/*
 * Singleton stack of popups kept in a LinkedList whose front is the one on screen. push() hides
 * every current popup's content, then adds the new one at the front and to the stage and opens it;
 * it does nothing until setStage has supplied a stage. remove() and dismissFirst() close and drop
 * a popup, then call show2() on the new front if it is not shown.
 */
package popups;

import physics.Physics;
import app.popups.ActionTask;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.LinkedList;

public final class PopupManager {
    public static PopupManager instance;

    public LinkedList<AbstractPopup> popups = new LinkedList<AbstractPopup>();
    public Group stage;

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    public static void setStage(Group stage) {
        if (instance == null) {
            instance = new PopupManager();
        }

        // The stage-change check and ActionTask 17 are passed to Physics.schedule before the
        // stage is replaced.
        Physics.schedule(instance.stage != stage, new ActionTask(17));

        instance.stage = stage;
    }

    /**
     * LinkedList.get(1) throws when fewer than two popups are stacked; close() calls this only
     * when it counts more than one.
     */
    public AbstractPopup getSecondPopup() {
        return popups.get(1);
    }

    public AbstractPopup getLastPopup() {
        return popups.getLast();
    }

    public boolean isEmpty() {
        return popups.isEmpty();
    }

    /**
     * Empties the stack from the front, removing each popup only after requestClose succeeds; no
     * popup underneath is re-shown.
     */
    public void dismissAll() {
        while (popups.peekFirst() != null) {
            if (!popups.peekFirst().requestClose()) {
                continue;
            }
            if (popups.peekFirst() != null) {
                popups.removeFirst();
            }
        }
    }

    public void remove(AbstractPopup popup) {
        if (!popup.tryClose()) {
            return;
        }
        popups.remove(popup);
        if (popups.peekFirst() != null && !popups.getFirst().shown) {
            popups.getFirst().show2();
        }
    }

    /**
     * Returns true whenever a popup was present, even if it refused to close, and false only on an
     * empty stack.
     */
    public boolean dismissFirst() {
        if (popups.peekFirst() != null) {
            if (!popups.peekFirst().requestClose()) {
                return true;
            }
            if (popups.peekFirst() != null) {
                popups.removeFirst();
            }
            if ((popups.peekFirst() != null) && !popups.peekFirst().shown) {
                popups.getFirst().show2();
            }
            return true;
        }
        return false;
    }

    /**
     * The current front is dropped whatever tryClose returns.
     */
    public void replaceTop(AbstractPopup popup) {
        if (popups.peekFirst() != null) {
            AbstractPopup top = popups.peekFirst();
            top.tryClose();
            popups.remove(top);
        }
        push(popup);
    }

    public void push(AbstractPopup popup) {
        if (stage != null) {
            for (AbstractPopup existing : popups) {
                existing.shown = true;
                existing.hide2();
            }
            popups.addFirst(popup);
            stage.addActor(popup);
            popup.open();
        }
    }

    public int size() {
        return popups.size();
    }

    public AbstractPopup getFirstPopup() {
        return popups.peekFirst();
    }
}
