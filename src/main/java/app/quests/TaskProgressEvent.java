/*
 * Carries game progress to effect handlers: win and lose counts, a game-start flag, and counts
 * keyed by gem type or by integer id.
 */
package app.quests;

import app.effect.EffectHandler;
import app.match3.GemTally;
import java.util.HashMap;

public final class TaskProgressEvent extends EffectHandler {
   public int winCount;
   public int loseCount;
   public boolean gameStarted;
   public HashMap<GemTally.GemType, Integer> countsByKey;
   public HashMap<Integer, Integer> countsById;

   public TaskProgressEvent() {
      super(0);
   }
}
