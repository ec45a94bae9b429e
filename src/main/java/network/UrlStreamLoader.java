/*
 * Singleton loader that opens an input stream for a URL string through Firebase Performance's
 * instrumented openStream, so the request is traced. A malformed URL fails in the URL constructor
 * with an IOException subclass.
 */
package network;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import z7.Intrinsics;

public final class UrlStreamLoader implements com.ironsource.sdk.utils.loaders.a_2 {

    public static final UrlStreamLoader INSTANCE = new UrlStreamLoader();

    @Override // com.ironsource.sdk.utils.loaders.a_2
    public InputStream a(String url) throws IOException {
        Intrinsics.e(url, "url");
        InputStream stream = FirebasePerfUrlConnection.openStream(new URL(url));
        Intrinsics.d(stream, "URL(url).openStream()");
        return stream;
    }
}
