/*
 * Full-screen champions league backdrop. It creates the shared effect asset the first time it is
 * needed and starts the "00_stage_bg_idle" entry. It then sizes the group to 1350 × 2394 times the
 * bundle scale and centres it on the screen.
 */
package app.contest3;

import app.animation.AssetBundle;
import app.animation.EffectAsset;
import app.animation.StageHolder;
import app.input.Assets;
import game.ui.widgets.BaseGroup;

public final class StageBackground extends BaseGroup
{
    public StageHolder stage;
    
    public StageBackground() {
        if (EffectAsset.championLeagueBg == null) {
            EffectAsset.championLeagueBg = new EffectAsset(8);
        }
        final AssetBundle bundle = EffectAsset.championLeagueBg;
        this.addActor((this.stage = new StageHolder(bundle)).actor);
        this.stage.createEntry(0, "00_stage_bg_idle", true);
        final float scale = bundle.scale;
        this.setSize(1350.0f * scale, 2394.0f * scale);
        this.setPosition(Assets.getScreenWidth() / 2.0f, Assets.getScreenHeight() / 2.0f, 1);
    }
}
