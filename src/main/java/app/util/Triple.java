/*
 * An immutable holder of three values; the constructor takes a String, an Integer and a Float and
 * casts them unchecked to X, Y and Z.
 */
package app.util;

public final class Triple<X, Y, Z> {
    public final X first;
    public final Y second;
    public final Z third;

    public Triple(String str, Integer num, Float f) {
        this.first = (X) str;
        this.second = (Y) num;
        this.third = (Z) f;
    }
}
