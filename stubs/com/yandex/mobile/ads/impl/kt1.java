// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.mobile.ads.impl;

import com.monetization.ads.common.AdImpressionData;

public interface kt1 {
    void a(z2_2 event);
    void a(AdImpressionData impressionData);
}
