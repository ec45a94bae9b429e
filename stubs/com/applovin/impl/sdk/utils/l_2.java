// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.sdk.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.applovin.impl.sdk.n_2;

public final class l_2 {
    public static void c(String url, n_2 sdk, ImageView view) {
    }
    public static void f(n_2 sdk, Bitmap bitmap, ImageView view) {
    }
}
