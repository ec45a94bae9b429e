/*
 * Finishes a slide switch: mode 0 uses Gdx.app.postRunnable to queue a mode 1 copy for the next
 * frame. Any other mode re-enables both slides, detaches the previous one, settles the new one at
 * the origin unwrapped and makes it current.
 */
package slider;

import com.badlogic.gdx.Gdx;

public final class SlideTask implements Runnable
{
	public final int mode;
	public final SlideContainer container;
	public final int index;

	public SlideTask(final SlideContainer container, final int index, final int mode) {
		this.mode = mode;
		this.container = container;
		this.index = index;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
			case 0:
				Gdx.app.postRunnable(new SlideTask(container, index, 1));
				break;
			default:
				final SlideContainer container = this.container;

				final int index = this.index;
				container.slides[index].content.enabled = true;
				container.slides[container.currentIndex].content.enabled = true;
				// currentIndex still names the old slide here and is replaced only afterwards.
				container.slides[container.currentIndex].remove();
				container.slides[index].setPosition(0, 0);
				container.slides[index].unwrapBackdrop();
				container.currentIndex = index;
				container.slides[index].unwrapBackdrop();
				container.animating = false;
				break;
		}
	}
}
