/*
 * Mutable pair of int coordinates. Both start at 0 and are read and written directly.
 */
package app.util;

public final class Point2i {
	public int x, y;
}
