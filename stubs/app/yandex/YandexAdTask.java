// Stand-in for a Yandex Mobile Ads internal that the shrinker moved under a program package (app.yandex); no registry serves the SDK as a jar.
// It has only the members that the program calls.
package app.yandex;

public class YandexAdTask extends com.yandex.mobile.ads.impl.af {
}
