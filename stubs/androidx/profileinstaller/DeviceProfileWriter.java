// Stand-in for AndroidX (androidx.profileinstaller), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.profileinstaller;

public final class DeviceProfileWriter {
    public static void a(DeviceProfileWriter writer, int code, Object data) {
    }
}
