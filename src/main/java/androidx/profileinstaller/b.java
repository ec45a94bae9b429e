/*
 * Runnable that holds a diagnostics callback, a code and a payload, and on run hands all three to
 * one of two static ProfileInstaller methods picked by its selector.
 */
package androidx.profileinstaller;

public final class b implements Runnable {
    public final int b;
    public final ProfileInstaller.DiagnosticsCallback c;
    public final int d;
    public final Object e;

    public b(ProfileInstaller.DiagnosticsCallback callback, int code, Object payload, int kind) {
        this.b = kind;
        this.c = callback;
        this.d = code;
        this.e = payload;
    }

    @Override
    public final void run() {
        // Selector 0 calls b; every other value calls a.
        switch (b) {
            case 0:
                ProfileInstaller.b(c, d, e);
                break;
            default:
                ProfileInstaller.a(c, d, e);
                break;
        }
    }
}
