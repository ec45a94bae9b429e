/*
 * Turns horizontal flings into page changes on a slide container. GestureInput installs a
 * FlingHandler for the given slider. The handler compares the fling's two axes and steps
 * currentIndex down or up by one through goToIndex, unless the container is animating or already
 * on the first or last slide, and then defers to the default fling handling.
 */
package app.input;

import com.badlogic.gdx.input.GestureDetector;

import slider.SlideContainer;
import slider.WindowSlider;

public final class GestureInput extends GestureDetector {

    public GestureInput(WindowSlider slider) {
        super (new FlingHandler(slider));
    }


    public static final class FlingHandler extends GestureDetector.GestureAdapter {

        /**
         * Held as the empty FlingTarget interface but cast to SlideContainer on every use, so the
         * slider passed in must be one.
         */
        public FlingTarget target;


        public FlingHandler(WindowSlider target) {
            this.target = target;
        }


        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            float absVelX = Math.abs(velocityX);
            float absVelY = Math.abs(velocityY);
            if (absVelX > absVelY) {
                // a horizontal fling pages to the previous or next slide
                if (velocityX > 0) {
                    // A positive velocityX goes to the previous slide and a negative one to the
                    // next; a fling of equal speed on both axes changes nothing.
                    if (!((SlideContainer) target).animating &&
                            ((SlideContainer) target).currentIndex > 0) {
                        ((SlideContainer) target).goToIndex(((SlideContainer) target).currentIndex - 1);
                    }
                } else {
                    if (!((SlideContainer) target).animating &&
                            ((SlideContainer) target).currentIndex < ((SlideContainer) target).slides.length - 1) {
                        ((SlideContainer) target).goToIndex(((SlideContainer) target).currentIndex + 1);
                    }
                }
            }
            // GestureAdapter.fling returns false, so the fling is not reported as handled.
            return super.fling(velocityX, velocityY, button);
        }
    }


    public interface FlingTarget {
    }
}
