/*
 * Holds a row of slides built by factories and switches between them with a slide animation.
 * goToIndex picks the direction. animateSlide builds the target slide if needed, brings it to the
 * front inside its clipping backdrop, freezes both slides and moves them together. A SlideTask
 * finishes the switch a frame later by detaching the old slide and updating currentIndex, and
 * animating is true in between.
 */
package slider;

import app.effect.StringConcat;
import app.input.Assets;
import app.input.GestureInput;
import physics.Physics;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.PopupWidget;

/**
 * Holds a row of slides; every slide but the first is created when it is first shown.
 */

public class SlideContainer extends PopupWidget implements GestureInput.FlingTarget
{
	public SlideFactory[] factories;

	public SlideScreen[] slides;

	public int startIndex;

	public int currentIndex;

	public boolean animating = false;

	public SlideContainer(final SlideFactory[] factories){
		super(2);
		this.factories = factories;
		this.startIndex = 0;

		this.slides = new SlideScreen[factories.length];

		// The array is fresh, so the first slide is always built here.
		if(slides[0] == null){
			slides[0] = factories[0].create();
			super.addActor(slides[0]);
		}

		slides[startIndex].setPosition(0, 0);
		// The shown slide stays unwrapped; wrapping happens only while it moves.
		slides[startIndex].unwrapBackdrop();

		currentIndex = startIndex;

		// The width covers every slide side by side.
		setSize(Assets.getScreenWidth() * factories.length, Assets.getScreenHeight());
	}

	/**
	 * Prepares the animation and creates the needed instances for the
	 * two slides
	 * @param moveByX distance both slides move along x
	 * @param index index of the slide to show
	 */
	public final void animateSlide(final float moveByX, final int index){
		// A slide about to be built while BaseScreen.current is null is reported: the event
		// carries the current screen's class name and, for a LevelScreen2, whether its board is
		// this container. The stored screen traces are then recorded as exceptions, and building
		// goes ahead either way.
		if(slides[index] == null && BaseScreen.current == null){

			app.util.PooledBundle bundle = Pools.obtain(app.util.PooledBundle.class);
			bundle.put("current_screen", StringConcat.newBuilder("").append(MatchGame.getCurrentScreen().getClass().getName()).toString());


			if(MatchGame.getCurrentScreen().getClass() == LevelScreen2.class){
				LevelScreen2 screen2 = (LevelScreen2)MatchGame.getCurrentScreen();
				bundle.put("is_slider_child_of_screen", StringConcat.newBuilder("").append(screen2 != null && screen2.board != null && screen2.board == this).toString());
			}

			Array<Throwable> throwables = Physics.screenTraces;

			MatchGame.trackEventWithParams("slide_with_curr_null", bundle);


			if(throwables != null && throwables.size > 0){
				for(int i = 0; i < throwables.size; ++i){
					Analytics.instance.recordException(throwables.get(i));
				}
			}
		}

		if(slides[index] == null){
			slides[index] = factories[index].create();
			super.addActor(slides[index]);
		}

		// act(0) lets the new slide process its actions once with no elapsed time before it is
		// positioned and frozen.
		slides[index].act(0);

		// Starting at -moveByX means the shared move ends the slide at 0. Example from goToIndex
		// with a lower index: moveByX = width - 2, so the new slide goes from -(width - 2) to 0
		// while the current one goes from 0 to width - 2.
		slides[index].setX(-moveByX);

		//update new slide Z order
		slides[index].remove();
		addActor(slides[index]);

		//enable clipping
		slides[index].wrapInBackdrop();

		// Both contents stop acting during the 0.7 second move, and SlideTask turns them back on.
		slides[index].content.enabled = false;
		slides[currentIndex].content.enabled = false;

		animating = true;

		final float duration = 0.7f;

		slides[currentIndex].addAction(
				Actions.moveBy(moveByX, 0, duration, Interpolation.fade)
		);

		slides[index].addAction(
				Actions.sequence(
						Actions.moveBy(moveByX, 0, duration, Interpolation.fade),

						Actions.run(new SlideTask(this, index, 0))
				)
		);
	}

	public final void goToIndex(int index){
		if(index < currentIndex){
			// An index equal to currentIndex does nothing.
			animateSlide(Assets.getScreenWidth() - 2, index);
		}else
		if(index > currentIndex){
			animateSlide(-Assets.getScreenWidth() + 2, index);
		}
	}

	@Override
	public final void reset(){
		for(int i = 0; i < slides.length; ++i){
			if(slides[i] != null){
				slides[i].reset();
			}
		}
	}
}
