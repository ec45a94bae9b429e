/*
 * A scene2d group that shows the champions league entry button in one of two looks. It is greyed
 * out with no click handling while the game is unfinished and no end-of-content contest exists,
 * and normal and clickable otherwise. The constructor builds both nine-patch backgrounds and the
 * label once, sizes the group to the normal background, then calls reset. Calling reset again
 * later re-checks the same two conditions and swaps the attached children and listeners to match.
 */
package app.contest3;

import app.effects5.ActorUtils;
import app.input.Assets;
import app.input.LabelFactory;
import app.popup.DeferredAction2;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.PlayerProgress;

import java.util.Iterator;

public final class ChampionsLeagueButton extends Group
{
    public static final int DEFAULT_STATE = 0;
    public NinePatchActor normalButton;
    public NinePatchActor greyButton;
    public TransformableLabel label;
    
    public ChampionsLeagueButton() {
        final NinePatch patch = Assets.atlas.createPatch("action_button");
        final NinePatch greyPatch = Assets.atlas.createPatch("grey_action_button");
        this.normalButton = new NinePatchActor(patch, 400.0f, 0.0f);
        this.greyButton = new NinePatchActor(greyPatch, 400.0f, 0.0f);
        this.label = LabelFactory.localizedLabel("main_screen_champions_league_btn");
        this.label.setAlignment(1);
        this.label.setX(this.normalButton.getWidth() / 2.0f, 1);
        // Alignment 1 centres the label on the given point, and the expression works out to height
        // / 2 + 12, so the label sits 12 units above the vertical middle.
        this.label.setY(this.normalButton.getHeight() / 2.0f - 1 * -12.0f, 1);
        this.setSize(this.normalButton.getWidth(), this.normalButton.getHeight());
        this.reset();
    }
    
    public void reset() {
        // Every child is detached first so that only the background picked below ends up attached
        // after repeated calls.
        if (this.greyButton.hasParent()) {
            this.greyButton.remove();
        }
        if (this.normalButton.hasParent()) {
            this.normalButton.remove();
        }
        if (this.label.hasParent()) {
            this.label.remove();
        }
        // Greyed out and not clickable until the game is complete or the contest exists
        if (!PlayerProgress.isGameComplete() && !EndOfContentContest.isCreated()) {
            this.addActor(this.greyButton);
            this.addActor(this.label);
            // The listeners are copied into a new Array before removal, so the group's own
            // listener list is not changed while it is being iterated.
            final Iterator<EventListener> iterator = new Array<EventListener>(this.getListeners()).iterator();
            while (iterator.hasNext()) {
                this.removeListener(iterator.next());
            }
        }
        else {
            this.addActor(this.normalButton);
            this.addActor(this.label);
            ActorUtils.setNamedClickAction(this, "main_screen_champions_league_btn", new DeferredAction2(27));
        }
    }
}
