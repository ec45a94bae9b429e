package z7;

/**
 * Stand-in for Kotlin's null-check intrinsics (kotlin.jvm.internal.Intrinsics), merged into the
 * program under this shrunk name; it hands the check to the real kotlin-stdlib.
 */
public final class j {
    /** Throws NullPointerException naming the parameter when value is null. */
    public static void e(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
