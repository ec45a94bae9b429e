// Stand-in for the AppLovin SDK (com.applovin), which no registry serves as a jar.
// It has only the members that the program calls.
package com.applovin.impl.sdk.utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;

public final class m_2 {
    public static void A(AppLovinPostbackListener listener, String url, int code) {
    }
    public static void s(AppLovinAdRewardListener listener, AppLovinAd ad, int code) {
    }
    public static void z(MaxAdReviewListener listener, String id, MaxAd ad) {
    }
}
