// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads), which no registry serves as a jar.
// It has only the members that the program calls.
package com.yandex.mobile.ads.impl;

public final class k5_2 {
}
