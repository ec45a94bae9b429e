// Stand-in for Yandex Mobile Ads (com.monetization.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.monetization.ads.common;

public final class AdImpressionData {
}
