package app.experiment;

import com.zentafen.three.game.MatchGame;

public final class WeeklyRaceExperiment implements Experiment {
    /** Experiment name. */
    private static final String EXPERIMENT_NAME = "1.4.14_ch_wr";

    public static final class Flags {
        /** Is experiment enabled in this build. */
        public static boolean enabled = false;
    }

    @Override
    public String getName() {
        return EXPERIMENT_NAME;
    }

    /** Minimum bucket to roll this experiment. Inclusive. */
    @Override
    public float getMinBucket() {
        // Shares the 0.5 to 1.0 range with EndOfDecoExperiment, which is listed first and so wins
        // when both are eligible.
        return 0.5f;
    }

    /** Bucket range taken up by this experiment. */
    @Override
    public float getSize() {
        return 0.5f;
    }

    @Override
    public void refresh() {
    }

    /** Is user still eligible for this experiment? */
    @Override
    public boolean isEligible() {
        // Only checked before assignment. An assigned user stays in the experiment after reaching
        // a total score of 1600.
        return ((MatchGame.getGameData().getMaxLevel()) < 1600) && Flags.enabled;
    }

    @Override
    public void prepare() {
    }

    /** Get name of given variant. */
    @Override
    public String getVariantName(int variant) {
        return variant == 0 ? "control" : "enabled";
    }

    @Override
    public int rollVariant(float bucket) {
        return ExperimentUtils.rollVariant(this, bucket);
    }

    @Override
    public boolean overrides(String paramName) {
        // paramName must not be null.
        return paramName.equals("contest_hardening_weekly_race");
    }

    @Override
    public Object overrideValue(int rolledVariant, Object originalValue, String paramName) {
        try {
            if (paramName.equals("contest_hardening_weekly_race")) {
                // Variant 0 gives false. Any other value, including -1, gives true.
                if (rolledVariant == 0) return false;
                else return true;
            }
        } catch (Exception e) {
            // A null return makes ExperimentHandler fall back to the original value.
            return null;
        }
        return originalValue;
    }
}
