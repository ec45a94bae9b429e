/*
 * Both methods act the same for every kind. create returns a fresh VictoryScreen on each call, and
 * onConsumeResponse only writes the response code and debug message to the debug log under the
 * BillingLifecycle tag.
 */
package com.yandex.div2;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import slider.SlideFactory;
import slider.SlideScreen;
import slider.VictoryScreen;

/**
 * One object for two callbacks; kind picks which one it serves: 0 makes the second slide of the
 * WindowSlider, 7 hears the result of consuming a purchase.
 */
public final class e implements SlideFactory, ConsumeResponseListener {
    public final int kind;

    public e(int kind) {
        this.kind = kind;
    }

    @Override
    public final SlideScreen create() {
        return new VictoryScreen();
    }

    @Override
    public final void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.d("BillingLifecycle", "onConsumeResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
}
