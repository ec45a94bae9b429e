/*
 * Hideable that receives the amount credited for each awarded star.
 */
package app.victory;

import game.ui.widgets.Hideable;

public interface StatsListener extends Hideable {
   void onStarAwarded(int amount);
}
