/*
 * Writes the compensation form into a JsonBuilder: the coin amount from the popup's coins field,
 * then each booster whose count is positive, keyed by its item id. Boosters are written from the
 * special, extra and main arrays in that order. It reads the popup's public fields directly, so
 * the popup must have run buildContent first.
 */
package app.popup;

import app.util.JsonBuilder;

public final class CompensationFiller implements JsonBuilder.JsonFieldFiller {
    public final CompensationPopup popup;

    public CompensationFiller(final CompensationPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void fillFields(final JsonBuilder builder) {
        // Text that isn't a decimal integer, empty text included, makes Integer.valueOf throw
        // NumberFormatException. The field's 8-character limit keeps a digit string within int
        // range.
        final int coins = Integer.valueOf(this.popup.coinsField.getText());
        if (coins > 0) {
            builder.writeValue(coins, "COINS_ID");
        }

        int index = 0;

        int count;
        String itemId;
        CompensationPopup.BoosterItem item;
        while (index < this.popup.specialBoosters.length) {
            item = this.popup.specialBoosters[index];
            count = item.count;
            // Zero counts are left out: HAMMER_ID at 2 writes 2, while ARROW_ID at 0 writes
            // nothing.
            if (count > 0) {
                itemId = item.itemId;
                builder.writeValue(count, itemId);
            }

            ++index;
        }

        index = 0;

        while (index < this.popup.extraBoosters.length) {
            item = this.popup.extraBoosters[index];
            count = item.count;
            if (count > 0) {
                itemId = item.itemId;
                builder.writeValue(count, itemId);
            }

            ++index;
        }

        index = 0;

        while (index < this.popup.mainBoosters.length) {
            item = this.popup.mainBoosters[index];
            count = item.count;
            if (count > 0) {
                itemId = item.itemId;
                builder.writeValue(count, itemId);
            }

            ++index;
        }

    }
}
