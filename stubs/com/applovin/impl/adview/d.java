// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.adview;

import com.applovin.sdk.AppLovinPostbackListener;

public final class d {
    public static void b(com.applovin.impl.sdk.network.i request, AppLovinPostbackListener listener, com.applovin.impl.sdk.n_2 sdk) {
    }
}
