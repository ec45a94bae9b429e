/*
 * Writes the local progress under "progress" in a JSON message: the target minus the remaining
 * level goals, never below competitor 0's current score and never above the target. E.g. target
 * 30, 12 remaining and score 20 gives 20.
 */
package game.rivals;

import app.util.JsonBuilder;

public final class ProgressFiller implements JsonBuilder.JsonFieldFiller {
        public final RivalManager manager;

        public ProgressFiller(RivalManager manager) {
            this.manager = manager;
        }

        @Override
        public final void fillFields(JsonBuilder data) {
            data.writeValue(Math.min(this.manager.targetScore, Math.max(this.manager.targetScore - LocalPlayer.sumTargets(), this.manager.competitors[0].getScore())), "progress");
        }
    }
