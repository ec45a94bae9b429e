/*
 * Plays a chest-opening animation for the rewards of a RewardTable. The constructor copies each
 * reward key and count, gives each key a numbered ChestRewardPanel slot from 1 upward, picks the
 * animation by the number of rewards, and positions the panel within a 480x800 area. Two
 * ActionTask callbacks go to openChest: mode 0 fades the background, mode 1 removes this popup.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;

import app.bonus.ChestRewardPanel;
import app.contest2.RewardTable;
import com.esotericsoftware.spine.Bone;

public final class PrizeAnimationScreen extends AbstractPopup {
    public HashMap counts = new HashMap();
    public ChestRewardPanel animation;

    public PrizeAnimationScreen(RewardTable rewardTable) {

        for (Object o : rewardTable.pointsByKey.keySet())
            counts.put(o, (Integer) rewardTable.pointsByKey.get(o));
        animation = new ChestRewardPanel();
        int index = 1;
        // Slots follow HashMap iteration order, which is unspecified, so which reward gets which
        // slot is not fixed.
        for (Object o : counts.keySet()) {
            animation.setSlotItem(index++, (String) o);
        }

        Runnable onShown = new ActionTask(this, 0);
        Runnable onHidden = new ActionTask(this, 1);
        // Only 2, 4, 5 or 8 rewards have an animation; any other count skips openChest and leaves
        // pendingCount unchanged.
        switch (counts.keySet().size()) {
            case 2:
                animation.openChest("anim_2_items", onShown, onHidden);
                animation.pendingCount = 2;
                break;
            case 4:
                animation.openChest("anim_4_items", onShown, onHidden);
                animation.pendingCount = 4;
                break;
            case 5:
                animation.openChest("anim_5_items", onShown, onHidden);
                animation.pendingCount = 5;
                break;
            case 8:
                animation.openChest("anim_8_items", onShown, onHidden);
                animation.pendingCount = 8;
                break;

        }
        Bone trBone = animation.chestView.model.findBone("tr_bone");
        Bone root = animation.chestView.model.findBone("root");
        animation.setPosition(480 / 2f - trBone.getWorldX() * root.getX() / 2, 800 / 2f - trBone.getWorldY() * root.getY() / 2);
        content.addActor(animation);

    }

    @Override
    public final void buildContent(Group group) {
        group.setSize(480, 800);
        group.setOrigin(Align.center);

    }
}
