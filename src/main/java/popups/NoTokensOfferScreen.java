/*
 * Popup showing one atlas picture that removes itself through PopupManager when the picture is
 * clicked.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.Group;

import app.effects5.ActorUtils;
import app.game.ui.AtlasImage;
import app.input.Assets;

public final class NoTokensOfferScreen extends AbstractPopup {

    /**
     * The notice picture, centred; a tap on it closes the popup.
     */
    @Override
    public final void buildContent(Group group) {
        AtlasImage notice = new AtlasImage(Assets.popupsAtlas, "no_tokens_offer");
        group.addActor(notice);
        // The group takes the picture's size before positionPopup, so placement is based on the
        // picture's dimensions.
        group.setSize(notice.getWidth(), notice.getHeight());
        positionPopup(group);
        ActorUtils.setClickAction(notice, new Runnable() {
            @Override
            public void run() {
                // NoTokensOfferScreen.this names the popup; plain this here would be the anonymous
                // Runnable.
                PopupManager.getInstance().remove(NoTokensOfferScreen.this);
            }
        });
    }
}
