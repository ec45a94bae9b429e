/*
 * A concrete MetricsProvider that keeps every default inset: 50 at the sides, 0 at the top and
 * bottom.
 */
package app.input;

public final class DefaultMetricsProvider extends ScreenMetrics.MetricsProvider {
}
