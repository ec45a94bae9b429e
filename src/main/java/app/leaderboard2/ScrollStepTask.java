/*
 * Moves the carousel's scroll pane one page back or forward when an arrow is clicked, locating the
 * current page from the room cards' positions and the pane's scroll offset.
 */
package app.leaderboard2;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public final class ScrollStepTask implements Runnable {
    /**
     * 0 steps back; any other value steps forward.
     */
    public final int type;
    public final TournamentRoomCarousel carousel;
    public final float step;
    public ScrollStepTask(TournamentRoomCarousel carousel, float step, int i) {
        super();
        this.type = i;
        this.carousel = carousel;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // scroll one page back
                TournamentRoomCarousel carousel = this.carousel;
                float step = this.step;
                float x = carousel.scrollPane.getScrollX();
                int index = 0;
                // Counts cards starting left of the offset; with 400-wide pages and 350-wide
                // cards, x is 25, 425, 825, so offset 400 gives 1 and a scroll to 0.
                for (int i = 0; i < carousel.rooms.length; ++i) {
                    if (carousel.rooms[i].getX() >= x) {
                        break;
                    }
                    index++;
                }
                carousel.scrollPane.scrollTo(step * (float) (index - 1), 0.0f, carousel.scrollPane.getWidth(), carousel.scrollPane.getHeight());
                return;
            }
            default: {
                // scroll one page forward
                TournamentRoomCarousel carousel = this.carousel;
                float step = this.step;
                float x = carousel.scrollPane.getScrollX();
                float nextOff = x + (float) carousel.scrollPane.getWidth();
                int index = carousel.rooms.length;
                int i;
                // Counts cards from the end whose right edge reaches the view's right; offset 0
                // with the same sizes gives 2, so the target is 400.
                for (i = 0; --index >= 0; ++i) {
                    if (carousel.rooms[index].getRight() < nextOff) {
                        break;
                    }
                }
                carousel.scrollPane.scrollTo(step * (float) (carousel.rooms.length - i), 0.0f, carousel.scrollPane.getWidth(), carousel.scrollPane.getHeight());
            }
        }
    }
}
