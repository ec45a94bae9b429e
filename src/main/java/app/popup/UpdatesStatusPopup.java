/*
 * Shows a titled popup with one centred message picked by status: 0 gives the success text, 1 the
 * failure text, and any other value the no-updates text; DeferredAction2 passes 1 and 2.
 */
package app.popup;

import app.bridge.GameConstants;
import app.effects5.ShaderLabel;
import app.input.LabelFactory;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;

public final class UpdatesStatusPopup extends PopupBase{

    /**
     * Must be set before buildContent, since the message depends on it; the constructor assigns it
     * before its own build call.
     */
    public int status;

    public UpdatesStatusPopup(int status) {
        super(MatchGame.translate("updates_status_popup_title"), 2);
        this.status = status;
        buildContent(content);
    }

    @Override
    public final void buildContent(Group content) {
        buildContent();

        float contentWidth = content.getWidth();

        String label = "";
        switch (status){
            case 0:
                label = MatchGame.translate("updates_status_popup_success");
                break;
            case 1:
                label = MatchGame.translate("updates_status_popup_failed");
                break;
            // Other values, such as 2, fall through to the no-updates text rather than failing.
            default:
                label = MatchGame.translate("updates_status_popup_no_updates");
                break;
        }

        ShaderLabel localizedLayer = LabelFactory.createLayer(label, MatchGame.getStringRaw("updates_status_popup_label"), GameConstants.brownColor, "PopupAbs");
        localizedLayer.setAlignment(Align.center);
        localizedLayer.setPosition(contentWidth / 2, content.getHeight() / 2, Align.center);

        content.addActor(localizedLayer);
    }
}
