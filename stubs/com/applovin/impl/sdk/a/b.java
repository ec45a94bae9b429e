// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.sdk.a;

import android.view.View;
import java.util.List;

public final class b {
    public static void a(b tracker, String event, Runnable callback) {
    }
    public static void g(b tracker, View view, List views) {
    }
}
