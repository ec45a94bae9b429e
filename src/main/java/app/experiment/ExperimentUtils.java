package app.experiment;

import com.badlogic.gdx.math.MathUtils;
import com.ironsource.sdk.utils.Logger;
import skeleton.OpcodeMap;
import app.widgets.NinePatchActor;
import app.effects5.ShaderLabel;

public final class ExperimentUtils {

	public static int[] opcodeValues() {
		return OpcodeMap.values(57);
	}

	// given experiment, roll variant for user bucket
	public static int rollVariant(Experiment exp, float bucket) {
		if (bucket >= exp.getMinBucket()) {
			float minBucket = exp.getMinBucket();
			if (bucket < exp.getSize() + minBucket) {
				float random = MathUtils.random();
				// Called after the random value is drawn and before the variant is returned.
				exp.prepare();
				// two variants: 0 is control, 1 is enabled
				return (int) (random * 2);
			}
		}
		// user doesn't participate in experiment
		return -1;
	}

	public static StringBuilder appendAll(final StringBuilder a, final String b, final String c, final StringBuffer d, final String e) {
		a.append(b);
		a.append(c);
		d.append(a.toString());
		final StringBuilder f = new StringBuilder();
		return f.append(e);
	}

	public static void logInfo(final String str1, final String str2, final String str3, final String tag) {
		Logger.i(tag, str1 + str2 + str3);
	}

	/**
	 * Phase 0 always throws. It reports the frame just after the last consecutive frame of this
	 * class as the caller. Any other phase does nothing.
	 */
	public static void checkNotNull(final int phase, final String elementName) {
		StackTraceElement[] stackTrace;

		switch (phase) {
		case 0:
			stackTrace = Thread.currentThread().getStackTrace();
			final String className = ExperimentUtils.class.getName();
			int startIndex = 0;
			int wrongCallIndex = 0;

			while (!stackTrace[startIndex].getClassName().equals(className)) {
				startIndex++;
			}
			for (; stackTrace[startIndex].getClassName().equals(className); startIndex++) {
				wrongCallIndex = startIndex;
			}

			final StackTraceElement rightCall = stackTrace[wrongCallIndex + 1];
			final String causeText = "Parameter specified as non-null is null: method " + rightCall.getClassName() + "."
					+ rightCall.getMethodName() + ", parameter " + elementName;
			final NullPointerException nullpe = new NullPointerException(causeText);
			dropFramesOf(className, nullpe);
			throw nullpe;
		default:
		}
	}

	/** Drops the frames up to the last one of className, so the trace starts at the caller. */
	public static void dropFramesOf(final String className, final Throwable error) {
		final StackTraceElement[] trace = error.getStackTrace();
		int last = -1;
		for (int i = 0; i < trace.length; i++) {
			if (trace[i].getClassName().equals(className)) {
				last = i;
			}
		}
		error.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
	}

	public static void placeAtHeightRatio(final NinePatchActor actor, final float heightRatio, final ShaderLabel notEnoughMoneyText,
			final float wantedX, final int scale) {
		// Places the label at height / heightRatio, e.g. height 120 and ratio 4 put it at y 30.
		notEnoughMoneyText.setPosition(wantedX, actor.getHeight() / heightRatio, scale);
	}
}
