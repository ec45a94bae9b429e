/*
 * A two-slide container placed at the negated screen offsets, with a cached experiment flag for
 * whether window sliding is active.
 */
package slider;

import app.experiment.ExperimentHandler;
import app.input.Assets;
import ui.menu.MetaMenu;

public final class WindowSlider extends SlideContainer{
	public WindowSlider(final MetaMenu screen){
		super(new SlideFactory[]{ new androidx.core.view.inputmethod.InputCallbackDispatcher(screen, 23), new com.yandex.div2.e(0) });

		setPosition(-Assets.getOffsetX(), -Assets.getOffsetY());

	}

	public static Boolean windowSlideActive;

	public static boolean isWindowSlideActive(){
		if(windowSlideActive == null){
			// The flag is read once, with false as the default, and cached in the static field for
			// later calls.
			windowSlideActive = (Boolean) ExperimentHandler.getInstance().applyOverride(false, "window_slide_is_active");
		}
		return windowSlideActive;
	}

	public final BoardSlide getFirstSlide(){
		// The cast requires the first factory to build a BoardSlide.
		return (BoardSlide)slides[0];
	}
}
