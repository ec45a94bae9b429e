/*
 * Dispatches a level-lose effect event at game start when its stored flag is set, clearing and
 * flushing the flag first, so one setting yields one dispatch.
 */
package app.quests;

import app.effect.EffectHandler;
import com.zentafen.three.game.MatchGame;

public final class LevelLoseTaskEvent extends EffectHandler {
   public LevelLoseTaskEvent() {
      super(1);
   }

   public static void dispatchGameStart() {
      if(MatchGame.getPreferences().getBoolean("TaskEventLevelLose_GAME_START_KEY", false)) {
         MatchGame.getPreferences().putBoolean("TaskEventLevelLose_GAME_START_KEY", false).flush();
         dispatchContests(new LevelLoseTaskEvent());
      }

   }
}
