/*
 * Holds the event icon buttons on the level screen, together with the shared
 * GameAnimationController that animates them. reset clears the controller's tracks and listeners,
 * adds its listener back, returns the skeleton to setup pose and plays a clearing entry on key 0.
 * It then removes the old buttons and builds new ones from EventManager: overlay events in a left
 * column and late events in a right column, each stacked downward from the panel top. ResetAction
 * lets the popup queue run this reset as a task.
 */
package app.bonus;

import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

import app.booster.PopupTask;
import app.input.Assets;
import app.events.EventManager;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.ChildrenGroup;

public final class IconListGroup extends ChildrenGroup {
  public GameAnimationController iconPanel;
  public ArrayList<BaseGroup> topRows;
  public ArrayList<BaseGroup> bottomRows;
  public float topY = 0, bottomY = 0;

  public IconListGroup() {
    super();
    setTransform(false);
    topRows = new ArrayList<>();
    bottomRows = new ArrayList<>();
    iconPanel = new GameAnimationController();
    addActor(iconPanel.actor);
  }

  @Override
  public final void reset() {
    iconPanel.controller.clearTracks();
    iconPanel.controller.clearListeners();
    // clearListeners also removed the controller itself, so it is added back to keep its audio
    // events playing.
    iconPanel.addListener(iconPanel);
    iconPanel.model.setToSetupPose();
    // Key 0 belongs to the clearing entry below, so buttons get ids from 1 upward.
    iconPanel.idCounter = 1;
    iconPanel.createEntry(0, "00_clear_icons", false);

    for (int i = 0; (i < topRows.size()); i++) {
      BaseGroup iconRow = topRows.get(i);
      if (iconRow != null) iconRow.remove();
    }

    topRows.clear();

    for (int i = 0; (i < bottomRows.size()); i++) {
      BaseGroup iconRow = bottomRows.get(i);
      if (iconRow != null) iconRow.remove();
    }

    bottomRows.clear();


    topY = ((LevelScreen2) BaseScreen.current).getPanelTop();
    bottomY = topY;

    // Buttons are stacked downwards, one column on each side of the screen.
    EventManager topEventManager = EventManager.getInstance();
    for (AnimatedButton cc : topEventManager.createViews(topEventManager.overlayEvents, iconPanel)) {
      if (cc == null) continue;
      // Each button sits 13 units below the previous one, e.g. a panel top of 700 and a 60-tall
      // button put the first at bottom y 627.
      topY -= cc.getHeight() + 13;
      // Column centers are 80 units in from each edge of a 480-wide area shifted by the screen
      // offset.
      cc.setX(Assets.getOffsetX() + 80, Align.center);
      cc.setY(topY, Align.bottom);
      // Any existing child with the same id is removed first, so a repeated id does not leave an
      // old button on screen.
      if (children.containsKey(cc.buttonId)) {
        removeActor(getChild(cc.buttonId));
      }
      addActor(cc);
      children.put(cc.buttonId, cc);
      topRows.add(cc);
      // Called after the button is placed and added.
      cc.initCounter();
    }

    EventManager bottomEventManager = EventManager.getInstance();
    for (AnimatedButton cc : bottomEventManager.createViews(bottomEventManager.lateEvents, iconPanel)) {
      if (cc == null) continue;
      bottomY -= cc.getHeight() + 13;
      cc.setX(Assets.getOffsetX() + 480 - 80, Align.center);
      cc.setY(bottomY, Align.bottom);
      if (children.containsKey(cc.buttonId)) {
        removeActor(getChild(cc.buttonId));
      }
      addActor(cc);
      children.put(cc.buttonId, cc);
      bottomRows.add(cc);
      cc.initCounter();
    }
  }

  public static final class ResetAction extends PopupTask {
    public boolean done = false;

    /**
     * Finishes at once, because reset runs synchronously inside start.
     */
    @Override
    public final void start() {
      ((LevelScreen2) BaseScreen.current).getTopPanel().reset();
      this.done = true;
    }

    @Override
    public final boolean isDone() {
      return done;
    }

    @Override
    public final int priority() {
      return 7;
    }
  }


}
