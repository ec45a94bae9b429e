/*
 * Describes an A/B experiment on the immediate_next_level_popup parameter, claiming the 0.5-wide
 * bucket span that starts at 0.5. Its eligibility follows the build flag alone, and the variant is
 * rolled through ExperimentUtils. A rolled variant of 0 turns the parameter off and any other
 * turns it on. Other parameters come back as given.
 */
package app.experiment;

public final class ImmediateNextLevelPopupExperiment implements Experiment {
    /** Experiment name. */
    private static final String EXPERIMENT_NAME = "1.4.15_immediate_next_level_popup";

    public static final class Flags {
        /** Is experiment enabled in this build. */
        public static boolean enabled;
    }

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
        // Nothing but the flag is checked here.
        return Flags.enabled;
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
        return paramName.equals("immediate_next_level_popup");
    }

    @Override
    public Object overrideValue(int rolledVariant, Object originalValue, String paramName) {
        try {
            // A null paramName throws on this equals call; the catch turns that into a null
            // result.
            if (paramName.equals("immediate_next_level_popup")) {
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
