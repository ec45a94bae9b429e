package slider;

import game.ui.widgets.BaseGroup;

/**
 * Group whose acting can be switched off; reports changes of its children to a listener.
 */
public final class SwitchableGroup extends BaseGroup
{
	public boolean enabled;
	public Runnable changeListener;

	public SwitchableGroup(){
		this.enabled = true;
	}

	/**
	 * While disabled, neither this group nor its children run actions.
	 */
	@Override
	public final void act(final float delta) {
		if (enabled) {
			super.act(delta);
		}
	}

	/**
	 * The listener runs after the base handling, each time a child is added or removed.
	 */
	@Override
	public final void childrenChanged() {
		super.childrenChanged();

		if(changeListener != null) {
			changeListener.run();
		}
	}
}
