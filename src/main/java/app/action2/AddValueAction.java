/*
 * When run once, adds value to the target board's gemPool freeSlots.
 */
package app.action2;

import actors.GameBoard;

public final class AddValueAction extends OneShotAction {
  public int value;
  public GameBoard target;

  @Override
  public void perform() {
    target.gemPool.freeSlots.add(value);
  }

  @Override
  public void reset() {
    super.reset();
    target = null;
  }
}
