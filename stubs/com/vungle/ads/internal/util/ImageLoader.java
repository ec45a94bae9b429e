// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.util;

import callbacks.ImageCallback;

public final class ImageLoader {
    public static void a(String url, ImageLoader loader, ImageCallback callback) {
    }
}
