/*
 * Shows the next ready promotion picture in a PromotionPopup and finishes when that popup is
 * dismissed, or at once if no picture is ready. Pictures are tried round-robin, starting from the
 * index that PromotionPictures keeps.
 */
package app.booster;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import app.promotions.PromotionPictures;
import popups.PromotionPopup;

public final class PromoTask extends PopupTask {
    public boolean finished = false;

    @Override
    public int priority() {
        return PopupManager.PRIORITY_SCROLL_PROMO;
    }

    @Override
    public void reset() {
        finished = false;
    }

    @Override
    public boolean isDone() {
        return finished;
    }

    @Override
    public void start() {
        finished = false;
        PromotionPictures inst = PromotionPictures.getInstance();
        // Pick the next available picture, starting after the last one shown
        PromotionPictures.PromotionPicture sticker = null;
        Array pictures = inst.pictures;
        for (int i = 0; i < pictures.size; i++) {
            PromotionPictures.PromotionPicture candidate =
                    (PromotionPictures.PromotionPicture)pictures.get((inst.index + i) % pictures.size);
            if (candidate.ready) {
                sticker = candidate;
                // Stores one past the chosen slot. E.g. with 4 pictures and index 3, if slot 3 is
                // not ready and slot 0 is (i = 1), index becomes (1 + 3) % 4 + 1 = 1. It can reach
                // pictures.size, which the modulo above wraps to 0.
                inst.index = (i + inst.index) % pictures.size + 1;
                break;
            }
        }
        if (sticker != null) {
            // The anonymous subclass sets finished whenever the popup marks itself dismissed.
            PromotionPopup popup = new PromotionPopup(sticker, new Rectangle(0, 0, 440, 600)) {
                @Override
                public final void markDismissed() {
                    dismissed = true;
                    PromoTask.this.finished = true;
                }
            };
            popups.PopupManager.getInstance().push(popup);
        } else {
            finished = true;
        }
    }
}
