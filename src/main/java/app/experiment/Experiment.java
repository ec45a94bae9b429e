package app.experiment;

/**
 * Implementations cover the bucket range [getMinBucket, getMinBucket + getSize). A null from
 * overrideValue makes ExperimentHandler fall back to a non-null original.
 */
public interface Experiment {
    /** Get name of experiment for additional info. */
    String getName();

    /** Get minimum bucket value to enter experiment. Inclusive. */
    float getMinBucket();

    /** Get bucket range size taken up by this experiment. */
    float getSize();

    /** Refresh user experiment and variant. */
    void refresh();

    /** Get user experiment status. True if user is still eligible. */
    boolean isEligible();

    /**
     * Called before a variant is rolled.
     */
    void prepare();


    /**
     * Get name of variant.
     */
    String getVariantName(int userVariant);

    /**
     * Roll user variant for given bucket.
     */
    int rollVariant(float bucket);

    /**
     * Check if experiment overrides given parameter.
     */
    boolean overrides(String paramName);
    /**
     * Get override value for given parameter.
     */
    Object overrideValue(int rolledVariant, Object originalValue, String paramName);

}
