// Stand-in for a Yandex Mobile Ads internal that the shrinker moved under a program package (ads.yandex); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package ads.yandex;

import com.yandex.mobile.ads.impl.k5_2;

public class YandexAdRequester {
    public static void dispatchResult(YandexAdRequester requester, k5_2 result) {
    }
}
