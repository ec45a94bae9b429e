/*
 * Immutable holder for two values of independent types, set once in the constructor.
 */
package app.util;

public final class Pair2<X, Y> {

	public Pair2(X x, Y y) {
		this.first = x;
		this.second = y;
	}
	public final X first;
	public final Y second;
}
