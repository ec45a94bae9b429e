/*
 * Holds one PlatformInfo in a static field and hands it out through getInstance. getInstance falls
 * back to a fixed desktop implementation when nothing has been assigned. Because the field is
 * public, other code can set its own implementation before the first call.
 */
package app.loading;

import com.badlogic.gdx.Gdx;

import java.io.InputStream;

public final class PlatformInfoHolder {
    public static PlatformInfo instance;

    /**
     * Created lazily by the first call that finds the field null; later calls return that same
     * object.
     */
    public static PlatformInfo getInstance() {
        if (instance == null) {
            instance = new EditorPlatformInfo();
        }
        return instance;
    }

    /**
     * Device and install details, plus a pause hook and a reader for raw resource files.
     */
    public interface PlatformInfo {
        String getPlatform();

        String getAppVersion();

        String getManufacturer();

        String getModel();

        String getOsVersion();

        int getTotalMemoryMb();

        int getScreenHeight();

        String getInstallStore();

        String getBundleId();

        String getAdvertisingId();

        boolean isLimitAdTracking();

        int getScreenWidth();

        int getConnectionType();

        void onPause();

        InputStream getInputStream(String filename);
    }

    /**
     * Every getter returns a fixed value: zero for memory and both screen sizes, 1 for the
     * connection type, and false for the ad-tracking limit.
     */
    public static final class EditorPlatformInfo implements PlatformInfo {
        @Override
        public String getPlatform() {
            return "desktop";
        }

        @Override
        public String getAppVersion() {
            return "1";
        }

        @Override
        public String getManufacturer() {
            return "Unknown(Editor)";
        }

        @Override
        public String getModel() {
            return "Unknown(Editor)";
        }

        @Override
        public String getOsVersion() {
            return "Unknown";
        }

        @Override
        public int getTotalMemoryMb() {
            return 0;
        }

        @Override
        public int getScreenHeight() {
            return 0;
        }

        @Override
        public String getInstallStore() {
            return "Unknown";
        }

        @Override
        public String getAdvertisingId() {
            return "Mockupu advertising id";
        }

        @Override
        public String getBundleId() {
            return "Unknown";
        }

        @Override
        public boolean isLimitAdTracking() {
            return false;
        }

        @Override
        public int getScreenWidth() {
            return 0;
        }

        @Override
        public int getConnectionType() {
            return 1;
        }

        @Override
        public void onPause() {
        }

        @Override
        public InputStream getInputStream(String filename) {
            // Reads the named file from a raw resource folder reached through a relative internal
            // path two levels up.
            return Gdx.files.internal("../../src/allScreens/res/raw/" + filename).read();
        }
    }
}
