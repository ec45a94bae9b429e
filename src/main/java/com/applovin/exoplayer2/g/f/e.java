/*
 * Orders shop items by quantity alone, smallest first. Integer.compare cannot overflow the way a
 * subtraction of quantities could, and items with equal quantities compare as equal, so a stable
 * sort keeps their order.
 */
package com.applovin.exoplayer2.g.f;

import app.shop.ShopItem;

import java.util.Comparator;

/**
 * Orders the shop's bundles for ShopItemGrid: kind 6 the reward bundles, kind 7 the coin bundles,
 * both from the smallest quantity up.
 */
public final class e implements Comparator<ShopItem> {
    public final int kind;

    public e(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(ShopItem first, ShopItem second) {
        return Integer.compare(first.quantity, second.quantity);
    }
}
