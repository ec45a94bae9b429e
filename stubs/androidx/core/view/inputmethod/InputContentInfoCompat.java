// Stand-in for AndroidX (androidx.core.view.inputmethod), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.core.view.inputmethod;

public final class InputContentInfoCompat {
}
