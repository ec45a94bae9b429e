/*
 * Click handler for PromotionPopup. Action 0, set on the picture, builds a click URL through the
 * ad manager from the picture's folder and file name and appends the popup's source as the medium
 * parameter. It then logs the URL, opens it with Gdx.net and removes the popup. Any other id, used
 * by the exit button, only removes the popup.
 */
package popups;

import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;

public final class PromotionClickAction implements Runnable {
    public final int actionId;
    public final PromotionPopup promotion;

    public PromotionClickAction(PromotionPopup promotion, int actionId) {
        this.actionId = actionId;
        this.promotion = promotion;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0:
                PromotionPopup promotion = this.promotion;
                String url = MatchGame.instance.adManager.buildPictureUrl("clicked", promotion.promotionData.file.folderName, promotion.promotionData.file.handle.name())
                        + "&medium=" + promotion.source;
                Gdx.app.debug("PromotionsManager", "send :  " + url);
                Gdx.net.openURI(url);
                PopupManager.getInstance().remove(promotion);
                return;
            default:
                PromotionPopup promotionPopup = this.promotion;
                PopupManager.getInstance().remove(promotionPopup);
                return;
        }
    }
}
