/*
 * Shows a single special-offer picture; offerShown records a tap, and dismissal pushes a
 * NoTokensOfferScreen only if there was none.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.Group;
import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.shop3.ShopPopup;

public final class SpecialOfferPopup extends AbstractPopup {
	public boolean offerShown = false;

	public SpecialOfferPopup() {
	}

	@Override
	public void markDismissed() {
		// Sets the flag without calling the base markDismissed.
		dismissed = true;
		if (!offerShown) {
			PopupManager.getInstance().push(new NoTokensOfferScreen());
		}
	}

	/**
	 * The offer picture, centred; a tap on it opens the shop in its place, so no
	 * NoTokensOfferScreen follows.
	 */
	@Override
	public void buildContent(Group contentGroup) {
		AtlasImage offer = new AtlasImage(Assets.popupsAtlas, "special_offer");
		contentGroup.addActor(offer);
		contentGroup.setSize(offer.getWidth(), offer.getHeight());
		positionPopup(contentGroup);
		ActorUtils.setClickAction(offer, new Runnable() {
			@Override
			public void run() {
				// Set before replaceTop, so any later markDismissed skips the NoTokensOfferScreen.
				offerShown = true;
				PopupManager.getInstance().replaceTop(new ShopPopup());
			}
		});
	}
}
