/*
 * A full-screen slide whose added actors all go into an inner content group that can stop acting;
 * each added BaseGroup is also stored in the children map under a running number. For clipping
 * during a slide animation, the content can be moved into a screen-sized scissor group and back
 * again.
 */
package slider;

import app.effect.StringConcat;
import app.effects5.ScissorGroup;
import app.input.Assets;
import app.popup.DeferredAction3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;

public class SlideScreen extends ChildrenGroup {

	public int childCount;

	public ScissorGroup backdrop;

	public SwitchableGroup content;

	public SlideScreen(){

		content = new SwitchableGroup();

		content.changeListener = new DeferredAction3(this, 21);

		backdrop = new ScissorGroup();

		childCount = 0;

		final float width = Assets.getScreenWidth(),
				height = Assets.getScreenHeight();

		content.setSize(width, height);

		backdrop.setSize(width, height);

		backdrop.setCullingRect(0, 0, width, height);

		setSize(width, height);

		// super.addActor is used here because the override would add content into itself.
		super.addActor(content);
	}

	public final void registerChild(Actor actor){
		// Other actors still go into content but get no key and leave the counter unchanged; keys
		// run 0, 1, 2 in add order.
		if(BaseGroup.class.isAssignableFrom(actor.getClass())){
			children.put(StringConcat.newBuilder("").append(childCount).toString(),
					((BaseGroup)actor));

			++childCount;
		}
	}

	@Override
	public final void addActor(Actor actor){
		content.addActor(actor);
		registerChild(actor);
	}

	@Override
	public final void addActorAfter(Actor actorAfter, Actor actor){
		content.addActorAfter(actorAfter, actor);
		registerChild(actor);
	}

	@Override
	public final void addActorAt(int index, Actor actor){
		content.addActorAt(index, actor);
		registerChild(actor);
	}

	@Override
	public final void addActorBefore(Actor actorBefore, Actor actor){
		content.addActorBefore(actorBefore, actor);
		registerChild(actor);
	}

	public final void wrapInBackdrop() {
		content.remove();
		backdrop.remove();
		// super.addActor keeps backdrop a direct child instead of routing it into content, and
		// removing both first means repeated calls leave a single copy.
		super.addActor(backdrop);
		backdrop.addActor(content);
	}

	public final void unwrapBackdrop() {
		content.remove();
		backdrop.remove();
		super.addActor(content);
	}
}
