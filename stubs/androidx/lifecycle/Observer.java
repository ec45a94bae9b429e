// Stand-in for AndroidX (androidx.lifecycle), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
