/*
 * Puts a WorldMapGroup inside a scroll pane on the content layer and fits the pane to the hud of
 * BaseScreen.current each time the page is built, shown or reset. reset also lays the pane out and
 * jumps the scroll to the player's world node. BaseScreen.current and its hud, with both named
 * panels, must exist before the constructor runs.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.ui.BottomExpendingScrollPane;
import app.input.Assets;
import app.screen.BaseScreen;
import app.worldmap.WorldMapGroup;
import game.ui.widgets.ChildrenGroup;

/**
 * The world page of WindowScreen: the world map scrolling between the upper and bottom panels of
 * the current screen's hud, opened at the player's world.
 */
public final class WorldMapPanel extends LayeredPanel {
  public WorldMapGroup worldMap;
  public BottomExpendingScrollPane scrollPane;

  public WorldMapPanel() {
    worldMap = new WorldMapGroup();
    scrollPane = new BottomExpendingScrollPane(worldMap);
    // Sized before the first layout, because the layout is computed from the pane's size.
    placeScrollPane();
    scrollPane.layout();
    contentLayer.addActor(scrollPane);
  }

  /** Fits the pane between the hud's panels, 5 units inside each, across the whole screen width. */
  public final void placeScrollPane() {
    ChildrenGroup hud = BaseScreen.current.getHud();
    float top = hud.getChild("UPPER_PANEL").getY() + 5.0F;
    float bottom = hud.getChild("BOTTOM_PANEL").getTop() - 5.0F;
    scrollPane.setSize(Assets.getOffsetX() * 2.0F + 480, top - bottom);
    // The content layer sits one margin in from the panel's left edge, so -offsetX puts the pane
    // at the screen's left edge.
    scrollPane.setPosition(-Assets.getOffsetX(), bottom);
  }

  @Override
  public final void onShow() {
    super.onShow();
    placeScrollPane();
  }

  @Override
  public final void reset() {
    placeScrollPane();
    // Laid out again before scrolling, so getScrollHeight reflects the size just set.
    scrollPane.layout();
    // The open world is scrolled to the top; when it is taller than the pane less 92, it scrolls
    // further so that more of its levels show.
    float openHeight = worldMap.deltaY;
    // Example with a scroll height of 600: the limit is 508, so a world 400 high adds nothing,
    // while one 700 high adds 700 - 276 = 424.
    float extra = openHeight < scrollPane.getScrollHeight() - 92.0F ? 0.0F : openHeight - 276.0F;
    scrollPane.setScrollY(-worldMap.yNode - worldMap.nodeHeight - 5.0F + extra);
    // The new scroll position is applied at once instead of being animated.
    scrollPane.updateVisualScroll();
  }
}
