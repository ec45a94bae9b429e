// Stand-in for the Vungle SDK (com.vungle), which no registry serves as a jar.
// It has only the members that the program calls.
package com.vungle.ads.internal.load;

import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;

public final class DefaultAdLoader$fetchAdMetadata$1 {
    public static void a(DefaultAdLoader loader, Placement placement, Response response) {
    }
    public static void b(DefaultAdLoader loader, Throwable error, Placement placement) {
    }
}
