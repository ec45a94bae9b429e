/*
 * Shows the three room cards side by side in a horizontally scrolling pane, one page at a time,
 * with arrows on either side that step a page via ScrollStepTask. An input listener records
 * whether a touch is down, and a hidden child actor runs every frame to hide arrows at the ends
 * and snap the pane to a card once scrolling stops. The dragging and snapping flags are shared
 * between the two: touching clears snapping, and a snap sets it so no further snap happens until
 * the next touch. Toggling a booster on any card toggles it on all three.
 */
package app.leaderboard2;

import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.util.OneArgCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import game.ui.widgets.BaseGroup;

public final class TournamentRoomCarousel extends BaseGroup {
    public TournamentRoomCard[] rooms;
    public ScrollPane scrollPane;
    public boolean snapping;
    public boolean dragging;

    public TournamentRoomCarousel() {
        super();
        this.setTransform(false);
        this.rooms = new TournamentRoomCard[]{new TournamentRoomCard(0), new TournamentRoomCard(1), new TournamentRoomCard(2)};
        // toggling a booster in one room toggles it in every room
        final OneArgCallback toggleBooster = new OneArgCallback() {
            @Override
            public final void invoke(final Object o) {
                for (final TournamentRoomCard tournamentRoomCard : TournamentRoomCarousel.this.rooms) {
                    tournamentRoomCard.selection.setBoosterActive((String) o, !tournamentRoomCard.selection.isBoosterActive((String) o));
                }
            }
        };
        for (int i = 0; i < 3; ++i) {
            this.rooms[i].selection.hyperBooster.pendingTags = toggleBooster;
            this.rooms[i].selection.dynamiteBooster.pendingTags = toggleBooster;
            this.rooms[i].selection.lighteningBooster.pendingTags = toggleBooster;
        }
        final AtlasImage leftArrow = new AtlasImage(Assets.uiAtlas, "arrow");
        final AtlasImage rightArrow = new AtlasImage(Assets.uiAtlas, "arrow");
        rightArrow.setOrigin(1);
        rightArrow.setRotation(180.0f);
        final CarouselContent carouselContent = new CarouselContent();
        final float width = 480;
        // Page width is the 480 total minus both arrows and a 10 gap; with 40-wide arrows it is
        // 390, and the pane is exactly one page wide.
        final float pageWidth = width - 2.0f * leftArrow.getWidth() - 10.0f;
        float max = 0.0f;
        for (int i = 0; i < this.rooms.length; ++i) {
            carouselContent.addActor(this.rooms[i]);
            // Align 1 centres each card in its page: with pages 390 wide the centres are 195, 585
            // and 975.
            this.rooms[i].setX(pageWidth / 2.0f + i * pageWidth, 1);
            max = Math.max(max, this.rooms[i].getHeight());
        }
        carouselContent.setSize(this.rooms.length * pageWidth, max);
        this.scrollPane = new ScrollPane(carouselContent);
        // Only horizontal scrolling; overscroll distance 0 stops the pane from bouncing past its
        // ends.
        this.scrollPane.setScrollingDisabled(false, true);
        this.scrollPane.setWidth(pageWidth);
        this.scrollPane.setHeight(max);
        this.scrollPane.setupOverscroll(0.0f, 1.0f, 2.0f);
        // Keeps the pane from cancelling children's touch focus when a drag starts, so the card
        // buttons still get their touch events.
        this.scrollPane.setCancelTouchFocus(false);
        this.scrollPane.setTransform(false);
        this.addActor(this.scrollPane);
        this.scrollPane.setX(width / 2.0f, 1);
        // Each arrow is centred in its margin: the left between 0 and the pane, the right between
        // the pane and 480.
        final float leftArrowX = this.scrollPane.getX() / 2.0f;
        final float centerY = max / 2.0f;
        leftArrow.setPosition(leftArrowX, centerY, 1);
        rightArrow.setPosition((width + this.scrollPane.getRight()) / 2.0f, centerY, 1);
        this.addActor(leftArrow);
        this.addActor(rightArrow);
        this.snapping = false;
        this.dragging = false;
        // Returning true on touchDown gives the carousel touch focus, so it also receives the
        // matching touchUp; touches on arrows and cards bubble here too.
        this.addListener(new InputListener() {
            @Override
            public final boolean handle(final Event event) {
                if (!(event instanceof InputEvent)) {
                    return false;
                }
                switch (((InputEvent) event).getType()) {
                    case touchUp: {
                        TournamentRoomCarousel.this.dragging = false;
                        return true;
                    }
                    case touchDown: {
                        TournamentRoomCarousel.this.dragging = true;
                        TournamentRoomCarousel.this.snapping = false;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // snaps the scroll pane to the nearest room once scrolling has stopped
        this.addActor(new Actor() {
            public boolean snapPending;
            public boolean movingForward;
            public float lastScrollX;
            // Index of the card last snapped to, used to push a forward swipe onto the next card.
            public int currentIndex;

            {
                this.snapPending = false;
                this.movingForward = false;
                this.lastScrollX = TournamentRoomCarousel.this.scrollPane.getScrollX();
                // Starts from the first card that overlaps the initial view.
                int visibleIndex = 0;
                for (int i = 0; i < TournamentRoomCarousel.this.rooms.length; ++i) {
                    final float viewLeft = this.lastScrollX;
                    final float viewRight = viewLeft + TournamentRoomCarousel.this.scrollPane.getWidth();
                    if (TournamentRoomCarousel.this.rooms[i].getX() <= viewRight) {
                        if (TournamentRoomCarousel.this.rooms[i].getRight() >= viewLeft) {
                            visibleIndex = i;
                            break;
                        }
                    }
                }
                this.currentIndex = visibleIndex;
            }

            @Override
            public final void act(final float delta) {
                super.act(delta);
                // The left arrow hides once the offset reaches the first card's left edge, the
                // right arrow once the view reaches the last card's right edge.
                if (TournamentRoomCarousel.this.scrollPane.getScrollX() <= TournamentRoomCarousel.this.rooms[0].getX()) {
                    leftArrow.setVisible(false);
                } else {
                    leftArrow.setVisible(true);
                }
                final float rightEdge = TournamentRoomCarousel.this.scrollPane.getScrollX() + TournamentRoomCarousel.this.scrollPane.getWidth();
                final TournamentRoomCard[] cards = TournamentRoomCarousel.this.rooms;
                if (rightEdge >= cards[cards.length - 1].getRight()) {
                    rightArrow.setVisible(false);
                }
                else {
                    rightArrow.setVisible(true);
                }
                // Snaps only on the first frame where the offset matches the previous frame's, no
                // touch is down and no snap is running.
                if (this.snapPending && TournamentRoomCarousel.this.scrollPane.getScrollX() == this.lastScrollX && !TournamentRoomCarousel.this.dragging && !TournamentRoomCarousel.this.snapping) {
                    final float viewLeft = TournamentRoomCarousel.this.scrollPane.getScrollX();
                    final float viewRight = viewLeft + TournamentRoomCarousel.this.scrollPane.getWidth();
                    int first = 0;
                    for (int i = 0; i < TournamentRoomCarousel.this.rooms.length; ++i) {
                        if (TournamentRoomCarousel.this.rooms[i].getX() <= viewRight) {
                            if (TournamentRoomCarousel.this.rooms[i].getRight() >= viewLeft) {
                                first = i;
                                break;
                            }
                        }
                    }
                    int target = first;
                    // When the next card also shows, a forward move from the current card goes to
                    // the next; otherwise the larger visible part wins. Example: cards at 20 to
                    // 370 and 410 to 760, view 200 to 590: parts 170 and 180, so the second card.
                    if (first < TournamentRoomCarousel.this.rooms.length - 1 && TournamentRoomCarousel.this.rooms[first + 1].getX() <= viewRight) {
                        target = first;
                        if (TournamentRoomCarousel.this.rooms[first + 1].getRight() >= viewLeft) {
                            final float firstVisiblePart = TournamentRoomCarousel.this.rooms[first].getRight() - viewLeft;
                            final float nextVisiblePart = viewRight - TournamentRoomCarousel.this.rooms[first + 1].getX();
                            target = first;
                            if (this.movingForward && this.currentIndex == first) {
                                target = first + 1;
                            }
                            else {
                                target = first;
                                if (nextVisiblePart > firstVisiblePart) {
                                    target = first + 1;
                                }
                            }
                        }
                    }
                    // The target offset is a whole number of pages, so the chosen card lands
                    // centred.
                    TournamentRoomCarousel.this.scrollPane.scrollTo(pageWidth * target, 0.0f, TournamentRoomCarousel.this.scrollPane.getWidth(), TournamentRoomCarousel.this.scrollPane.getHeight());
                    this.currentIndex = target;
                    this.snapPending = false;
                    TournamentRoomCarousel.this.snapping = true;
                }
                // Runs after the snap check so a snap needs one still frame. While dragging,
                // lastScrollX is frozen, so after release the direction compares with the offset
                // before the drag.
                if (TournamentRoomCarousel.this.scrollPane.getScrollX() != this.lastScrollX && !TournamentRoomCarousel.this.dragging) {
                    this.snapPending = true;
                    this.movingForward = (TournamentRoomCarousel.this.scrollPane.getScrollX() > this.lastScrollX);
                    this.lastScrollX = TournamentRoomCarousel.this.scrollPane.getScrollX();
                }
            }
        });
        ActorUtils.setClickAction(leftArrow, new ScrollStepTask(this, pageWidth, 0));
        ActorUtils.setClickAction(rightArrow, new ScrollStepTask(this, pageWidth, 1));
        this.setSize(width, this.scrollPane.getTop());
        this.setOrigin(1);
    }

    @Override
    public final void reset() {
        super.reset();
        this.scrollPane.scrollTo(0.0f, 0.0f, this.scrollPane.getWidth(), this.scrollPane.getHeight());
        // Applies the new offset to the visual scroll at once instead of letting the pane animate
        // back.
        this.scrollPane.updateVisualScroll();
        for (int i = 0; i < this.rooms.length; ++i) {
            // Then resets each card's booster selection.
            this.rooms[i].selection.reset();
        }
    }
}
