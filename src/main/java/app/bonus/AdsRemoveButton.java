/*
 * Remove-ads image whose click runs RemoveAdsTask mode 0, opening the ads-free popup.
 */
package app.bonus;

import app.game.ui.AtlasImage;
import app.effects5.ActorUtils;

public final class AdsRemoveButton extends AtlasImage {

    public AdsRemoveButton() {
        super("meta_atlas", "ads_free_btn");

        ActorUtils.setClickAction(this, new RemoveAdsTask(this, 0));
    }
}
