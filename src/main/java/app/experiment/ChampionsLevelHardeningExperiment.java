/*
 * Describes an A/B experiment on the champions_league_level_hardening parameter. It claims the
 * bucket span that starts at 0.5 and is 0.5 wide, and it rolls its variant through
 * ExperimentUtils. When asked, it overrides that parameter with true for any variant but 0. It is
 * eligible only when its flag is set and the bucketWeights table is not empty, and it passes every
 * other parameter through unchanged.
 */
package app.experiment;

public final class ChampionsLevelHardeningExperiment implements Experiment {
    /** Experiment name. */
    private static final String EXPERIMENT_NAME = "1.4.15_cllh";

    public static final class ChampionsLevelHardeningFlag {
        /** Is experiment enabled in this build. */
        public static boolean enabled;
    }

    /**
     * Moves taken off champions-league levels 300 to 2255 (index = level - 300) while the
     * experiment is on. The table is not in the tree: it stays empty, and so the experiment off.
     */
    public static final byte[] bucketWeights = {};

    @Override
    public String getName() {
        return EXPERIMENT_NAME;
    }

    /** Minimum bucket to roll this experiment. Inclusive. */
    @Override
    public float getMinBucket() {
        // The range of the 1.4.14 experiments (EndOfDecoExperiment); each is assigned only once its
        // flag is set, to the first eligible in the handler's order.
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
        // Both conditions must hold, so while the table is empty this is false whatever the flag
        // says.
        return ChampionsLevelHardeningFlag.enabled && bucketWeights.length > 0;
    }

    @Override
    public void prepare() {
    }

    /** Get name of given variant. */
    @Override
    public String getVariantName(int variant) {
        // Every variant other than 0, negative ones included, is named enabled.
        return variant == 0 ? "control" : "enabled";
    }

    @Override
    public int rollVariant(float bucket) {
        return ExperimentUtils.rollVariant(this, bucket);
    }

    @Override
    public boolean overrides(String paramName) {
        return paramName.equals("champions_league_level_hardening");
    }

    @Override
    public Object overrideValue(int rolledVariant, Object originalValue, String paramName) {
        // A null paramName throws inside the try, so the call returns null.
        try {
            if (paramName.equals("champions_league_level_hardening")) {
                // Variant 0 gives false, any other variant true.
                return rolledVariant != 0;
            }
        } catch (Exception e) {
            // A null return makes ExperimentHandler fall back to the original value.
            return null;
        }
        return originalValue;
    }
}
