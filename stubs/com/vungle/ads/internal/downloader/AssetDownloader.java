// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.downloader;

public final class AssetDownloader {
    public static void a(AssetDownloader downloader, DownloadRequest request, AssetDownloadListener listener) {
    }
}
