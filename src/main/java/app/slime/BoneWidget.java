/*
 * Builds a popup widget that shows the shared slimeQuestMain Spine effect, creating it on first
 * use, and sizes itself to the "tr_bone" bone's x and y.
 */
package app.slime;

import app.animation.EffectAsset;
import app.area.BoardActor;
import com.esotericsoftware.spine.Bone;
import game.ui.widgets.PopupWidget;

public final class BoneWidget extends PopupWidget {

    public BoardActor skeleton;

    public BoneWidget() {
        super(1, 0);
        if (EffectAsset.slimeQuestMain == null) EffectAsset.slimeQuestMain = new EffectAsset(7);
        skeleton = new BoardActor(EffectAsset.slimeQuestMain);
        Bone nextIconBone = skeleton.model.findBone("tr_bone");
        setSize(nextIconBone.getX(), nextIconBone.getY());
        addActor(skeleton.stage);
    }
}
