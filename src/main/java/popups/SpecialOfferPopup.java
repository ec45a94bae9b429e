package popups;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import app.game.ui.AtlasImage;

public final class SpecialOfferPopup extends AbstractPopup {
	public boolean offerShown = false;

	public SpecialOfferPopup() {
	}

	/**
	 * Sets dismissed directly instead of through super. A NoTokensOfferScreen follows only while
	 * offerShown is still false.
	 */
	@Override
	public void markDismissed() {
		dismissed = true;
		if (!offerShown) {
			PopupManager.getInstance().push(new NoTokensOfferScreen());
		}
	}

	@Override
	public void buildContent(Group contentGroup) {
		new AtlasImage((UnifiedTextureAtlas) null, "special_offer");
		throw null;
	}
}
