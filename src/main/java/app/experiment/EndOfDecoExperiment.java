package app.experiment;

public final class EndOfDecoExperiment implements Experiment {
    /** Experiment name. */
    private static final String EXPERIMENT_NAME = "1.4.14_ch_eod2";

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
        // Same range as WeeklyRaceExperiment, so a bucket from 0.5 up to 1.0 is eligible for both.
        // The handler tries this one first.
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
        // Flags.enabled is false until set, so the experiment is never assigned before that.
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
        // paramName must not be null.
        return paramName.equals("contest_hardening_end_of_deco2");
    }

    @Override
    public Object overrideValue(int rolledVariant, Object originalValue, String paramName) {
        try {

            if (paramName.equals("contest_hardening_end_of_deco2")) {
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
