/*
 * Screen made of LayeredPanel pages laid out side by side, one page width apart. fromPage names
 * the page to show and toPage the one currently shown, and onShow and hideContent forward to the
 * page at toPage. turnPage animates every page by the difference, and reset resets each page and
 * applies the same shift at once. toPage must hold a valid index before onShow or hideContent are
 * called.
 */
package app.bonus;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import app.input.Assets;

public final class PagedScreen extends LayeredPanel {
  public int fromPage = -1;
  public int toPage = -1;
  public Interpolation.PowOut pageInterpolation = Interpolation.pow4Out;
  public LayeredPanel[] pages;


  public PagedScreen() {
    super();
    // Created with one empty slot; every entry must be filled before reset or turnPage, which call
    // into each page.
    pages = new LayeredPanel[1];
    float width = 480;
    float height = 800;
    contentLayer.setSize(width, height);
    contentLayer.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    backLayer.setSize(width, height);
    backLayer.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
  }


  @Override
  public final void onShow() {
    this.pages[toPage].onShow();
  }

  @Override
  public final void hideContent() {
    this.pages[toPage].hideContent();
  }

  /**
   * Slides all pages so that page fromPage becomes the shown one.
   */
  public final void turnPage() {
    if (toPage == fromPage) return;
    // A page is 480 wide plus the offset on both sides, e.g. with offset 40, going from shown page
    // 2 to page 0 gives a delta of 2 and slides every page 1120 to the right.
    float pageSize = 480 + Assets.getOffsetX() * 2;
    float pageDelta = toPage - fromPage;
    float offset = pageSize * pageDelta;
    // toPage is updated before the animation runs, so a second call during the slide does nothing.
    toPage = fromPage;
    for (int i = 0; i < pages.length; i++) {
      pages[i].addAction(Actions.moveBy(offset, 0, 0.6f, pageInterpolation));
    }
  }

  @Override
  public final void reset() {
    for (LayeredPanel page : this.pages) page.reset();
    if (toPage == fromPage) return;
    float pageSize = 480 + Assets.getOffsetX() * 2;
    float pageDelta = toPage - fromPage;
    float offset = pageSize * pageDelta;
    toPage = fromPage;
    for (int i = 0; i < pages.length; i++) {
      pages[i].moveBy(offset, 0);
    }
  }

}
