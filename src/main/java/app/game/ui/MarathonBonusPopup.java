/*
 * Keeps at most one live bonus popup per kind in static fields, so repeated bonuses merge into the
 * popup already on screen. addBonus either creates and registers a popup, or adds to the live one.
 * finish() frees the slot again.
 */
package app.game.ui;

public final class MarathonBonusPopup extends BonusPopup {
    public static MarathonBonusPopup activeMarathon;
    /**
     * Holds popups created with state 0; activeMarathon holds those with any other state.
     */
    public static MarathonBonusPopup activeLightning;

    public MarathonBonusPopup(int state, int value) {
        super(new AtlasImage("density_in_game_ui_atlas", state == 0 ? "marathon_hyper" : "marathon_lightning"), value);
    }

    public static MarathonBonusPopup addBonus(int state, int value) {
        if (state == 0) {
            BonusPopup lightning = activeLightning;
            if (lightning == null) {
                MarathonBonusPopup newPopup = new MarathonBonusPopup(state, value);
                activeLightning = newPopup;
                return newPopup;
            }
            // Merging raises the count target and extends the run by one stepSize (0.35 s by
            // default), so the extra count has time to play. Null is returned so the caller does
            // not add a second actor.
            lightning.targetValue += value;
            lightning.duration += lightning.stepSize;
        } else {
            BonusPopup marathon = activeMarathon;
            if (marathon == null) {
                MarathonBonusPopup newPopup = new MarathonBonusPopup(state, value);
                activeMarathon = newPopup;
                return newPopup;
            }
            marathon.targetValue += value;
            marathon.duration += marathon.stepSize;
        }
        return null;
    }

    @Override
    public final void finish() {
        super.finish();
        // Clears whichever static slot points at this popup, so the next bonus of that kind
        // creates a fresh one.
        if (activeMarathon == this) {
            activeMarathon = null;
        }
        if (activeLightning == this) {
            activeLightning = null;
        }
    }
}
