// Stand-in for a Yandex Mobile Ads internal that the shrinker moved under a program package (ads.yandex); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package ads.yandex;

import com.yandex.mobile.ads.impl.kt1;

public class YandexAdListenerWrapper {
    public kt1 listener;
}
