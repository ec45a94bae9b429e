// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public final int width;
    public final int height;
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    /** An anchored adaptive banner: the given width, a height of about a tenth of it (50 to 90 dp). */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored, unlike the real SDK, which reads the screen; only the width
        // counts here: 320 gives 32, raised to 50, and 728 gives 72.
        return new AdSize(width, Math.max(50, Math.min(90, width / 10)));
    }
    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public int getWidthInPixels(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density);
    }
    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
