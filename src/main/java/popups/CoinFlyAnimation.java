/*
 * Listener that a WatchAdsRewardPopup hands to the video reward manager through PopupAction code
 * 1. On the rewarded callback it closes the popup and runs its onClose hook. On the failed
 * callback it picks one of the popup's booster actors, flies it from the popup's content3 centre
 * to the matching bottom panel button and grants one booster. After a two second delay it queues
 * PopupAction code 2, which also closes the popup and runs onClose. Both paths read and change the
 * popup's shared fields: content, content3, groups, boosterIds and onClose.
 */
package popups;

import app.bridge.InventoryTracker;
import app.game.ui.BottomPanel;
import app.effects5.RotationSpringAction;
import app.input.VideoRewardManager;
import app.slime.ActionRunnable;
import physics.Physics;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.velnedex.vanEvents.ItemTransactionEvent;
import game.ui.widgets.ChildrenGroup;

public final class CoinFlyAnimation implements VideoRewardManager.VideoRewardListener {

    public final WatchAdsRewardPopup animation;

    public CoinFlyAnimation(WatchAdsRewardPopup boosterRewardAnimation) {
        this.animation = boosterRewardAnimation;
    }

    @Override
    public final void onRewarded() {
        {
            PopupManager.getInstance().remove(this.animation);
            // onClose is optional; when it is null, removing the popup is the only effect.
            if (this.animation.onClose != null) {
                this.animation.onClose.run();
            }
        }
    }

    // Flies a random booster to the popup's anchor, then to its button on the bottom panel
    @Override
    public final void onFailed() {
        WatchAdsRewardPopup boosterRewardAnimation = this.animation;
        // The content is emptied first, and the chosen item is added back once its actions are set
        // up, so it is the only actor left in the content.
        boosterRewardAnimation.content.clear();
        // MathUtils.random(100) returns 0 to 100 inclusive, and the modulo maps it onto the group
        // count; with 3 groups a roll of 47 gives index 2. An empty groups map makes the modulo
        // divide by zero.
        String booster = WatchAdsRewardPopup.boosterIds[MathUtils.random(100) % boosterRewardAnimation.groups.size()];
        Actor  item    = (Actor) boosterRewardAnimation.groups.get(booster);
        // Running actions are dropped so the new sequence starts from the rotation captured on the
        // next line.
        item.clearActions();
        float itemRotation = item.getRotation();
        ChildrenGroup panel   = (ChildrenGroup) Physics.panelLayout.getChild("BOTTOM_PANEL");
        Actor         boosterBtn           =  panel.getChild(BottomPanel.idToItemName(booster));
        // getX(8) and getY(4) are the panel's left and bottom edges, which turn the button's
        // panel-local centre into parent coordinates. For example, a button centre of 120, a panel
        // left of 40 and an item width of 60 give targetX 130.
        float         x =  panel.getX(8);
        float targetX = ((float) boosterBtn.getX(1)) + x - (item.getWidth() / 2.0f);
        float         y =  panel.getY(4);
        float targetY = ((float) boosterBtn.getY(1)) + y - (item.getHeight() / 2.0f);
        float startX  = (boosterRewardAnimation.content3.getX(1) - (item.getWidth() / 2.0f));
        float startY  = (boosterRewardAnimation.content3.getY(1) - (item.getHeight() / 2.0f));
        // The first stage takes 0.8 s: the item moves to the anchor while, in the first 0.4 s, its
        // rotation goes back to zero and its scale grows by 0.5.
        MoveToAction moveToAction = Actions.moveTo(startX, startY, 0.8f, Interpolation.fade);
        RotateByAction rotateByAction = Actions.rotateBy(-itemRotation, 0.4f, Interpolation.fade);
        ScaleByAction scaleToAction = Actions.scaleBy(0.5f, 0.5f, 0.4f, Interpolation.fade);
        ParallelAction parallelAction = Actions.parallel(rotateByAction, scaleToAction);
        parallelAction = Actions.parallel(moveToAction, parallelAction);
        // The spring action runs only after the first parallel stage has finished, with these
        // three settings.
        RotationSpringAction rotationSpringAction = Actions.action(RotationSpringAction.class);
        rotationSpringAction.duration = 0.6f;
        rotationSpringAction.velocity = -8.0f;
        rotationSpringAction.startRotation = 0.0f;
        SequenceAction sequenceAction = Actions.sequence(parallelAction, rotationSpringAction);

        // The second stage flies to the button in 0.6 s and shrinks by 0.6 in 0.3 s; an item that
        // started at scale 1 goes 1 → 1.5 → 0.9.
        moveToAction = Actions.moveTo(targetX, targetY, 0.6f, Interpolation.fade);
        scaleToAction = Actions.scaleBy(-0.6f, -0.6f, 0.3f, Interpolation.fade);
        parallelAction = Actions.parallel(moveToAction, scaleToAction);
        sequenceAction.addAction(parallelAction);

        // This runs on the button at the moment the item arrives, 2.0 s in (0.8 + 0.6 + 0.6), just
        // before the 0.4 s fade and shrink to zero.
        ActionRunnable actionRunnable = new ActionRunnable( boosterBtn, 15);
        sequenceAction.addAction(Actions.run(actionRunnable));
        AlphaAction opacityToAction = Actions.fadeOut(0.4f, Interpolation.fade);
        ScaleToAction scaleToAction3 = Actions.scaleTo(0.0f, 0.0f, 0.4f, Interpolation.fade);
        parallelAction = Actions.parallel(opacityToAction, scaleToAction3);
        sequenceAction.addAction(parallelAction);
        item.addAction(sequenceAction);

        boosterRewardAnimation.content.addActor(item);
        // The booster is granted at once, when the animation is set up, not when it finishes.
        InventoryTracker.changeItem( 1, ItemTransactionEvent.Placement.rv, booster);
        // Code 2 takes PopupAction's default branch, which removes the popup and runs onClose; its
        // 2.0 s delay matches the item's arrival time.
        PopupAction runnable = new PopupAction(boosterRewardAnimation, 2);
        item.addAction(Actions.delay(2.0f, Actions.run(runnable)));
    }
}
