// Stand-in for AndroidX (androidx.core.view.inputmethod), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.core.view.inputmethod;

import android.os.Bundle;
import android.view.View;

public final class InputConnectionCompat {
    public static boolean a(View view, InputContentInfoCompat info, int flags, Bundle opts) {
        return false;
    }

    public interface OnCommitContentListener {
        boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle opts);
    }
}
