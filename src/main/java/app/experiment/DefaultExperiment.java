package app.experiment;

/**
 * Size 0 gives the empty range [0, 0), so no bucket is in range. It is never eligible and
 * overrides nothing.
 */
public final class DefaultExperiment implements Experiment {

	@Override
	public String getName() {
		return null;
	}

	/** Minimum bucket to roll this experiment. Inclusive. */
	@Override
	public float getMinBucket() {
		return 0f;
	}

	/** Bucket range taken up by this experiment. */
	@Override
	public float getSize() {
		return 0f;
	}

	@Override
	public void refresh() {

	}

	/** Is user still eligible for this experiment? */
	@Override
	public boolean isEligible() {
		return false;
	}

	@Override
	public void prepare() {

	}

	/** Get name of given variant. */
	@Override
	public String getVariantName(int variant) {
		return null;
	}

	public static int[] weights = new int[] { 3, 0, 7, 6, 0, 4, 7, 4, 3, 6, 5, 2, 3, 4, 3, 3, 4, 3, 4, 2, 6, 5, 4, 0, 3, 0,
			5, 10, 4, 3, 9, 6, 9, 2, 7, 2, 0, 0, 5, 2, 7, 0, 3, 0, 9, 7, 4, 0, 5, 6,
			0, 7, 2, 4, 7, 0, 0, 0, 0, 4, 0, 0, 2, 0, 0, 2, 2, 0, 3, 0,
			3, 0, 0, 0, 8, 0, 4, 3, 2, 0, 6, 3, 0, 5, 4, 0, 2, 0, 3, 0,
			5, 0, 0, 0, 0, 3, 2, 0, 0, 2, 0, };

	@Override
	public int rollVariant(float bucket) {
		return ExperimentUtils.rollVariant(this, bucket);
	}

	@Override
	public boolean overrides(String paramName) {
		return false;
	}

	@Override
	public Object overrideValue(int rolledVariant, Object originalValue, String paramName) {
		// Returning the original leaves the value unchanged even if it were asked.
		return originalValue;
	}

}
