// Stand-in for AndroidX (androidx.core.util), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
