/*
 * Builds the top bar with a coin counter. With ads it also adds a remove-ads button, a video
 * money-reward button and a pooled timer whose container is added to the bar. The reward button is
 * centered between the counter and the remove button, or, once ads-free is bought, within a
 * centered 480-wide span. act animates the timer each frame. refreshRewardVisibility attaches or
 * detaches the reward button by video availability, and reset drops the remove button after
 * ads-free is bought.
 */
package app.bonus;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pools;
import app.input.VideoRewardManager;
import com.zentafen.three.game.MatchGame;
import app.game.ui.AtlasImage;
import game.ui.widgets.ChildrenGroup;

public final class UpperPanel extends ChildrenGroup {

    /**
     * These are gaps below the bar's top: 83 for the counter, 77 for the reward button and 78 for
     * the remove button.
     */
    public static float MONEY_Y_OFFSET = 73 + 10;
    public static float REWARD_Y_OFFSET = 73 + 4;
    public static float REMOVE_Y_OFFSET = 73 + 5;

    public boolean withAds;
    public TextStyleConfig timer;

    public UpperPanel(boolean withAds) {
        setTransform(false);

        this.withAds = withAds;

        Actor panel = new AtlasImage("meta_atlas", "upper_panel");
        Actor item = new CoinCounter();

        setSize(panel.getWidth(), panel.getHeight());
        // The group is still at y 0 here, so getTop() equals the panel's height.
        item.setPosition(70, getTop() - item.getHeight() - MONEY_Y_OFFSET);

        children.put("upper_panel", panel);
        children.put("money_item", item);
        addActor(panel);
        addActor(item);

        if (withAds) {
            Actor removeAds = new AdsRemoveButton();

            Actor moneyReward = new MoneyRewardButton();
            children.put("ads_remove_btn", removeAds);
            children.put("money_reward", moneyReward);

            if (!MatchGame.getGameData().adsFree) {
                removeAds.setPosition(getRight() - removeAds.getWidth() - 70, getTop() - removeAds.getHeight() - REMOVE_Y_OFFSET);
                addActor(removeAds);

                // The reward is centered between the counter's right edge and the remove button's
                // left, plus 2 units; a counter right of 200 and a remove x of 500 give center
                // 352.
                moneyReward.setPosition(
                        item.getRight() + (removeAds.getX() - item.getRight()) / 2 - moneyReward.getWidth() / 2 + 2,
                        getTop() - moneyReward.getHeight() - REWARD_Y_OFFSET);
            }
            else {
                // (getWidth() - 480) / 2 is the left end of a centered 480-wide span, and the
                // reward is centered between the counter and that span's right end; width 720 and
                // counter right 200 give center 400.
                moneyReward.setPosition(
                        item.getRight() + (480 - (item.getRight() - (getWidth() - 480) / 2f)) / 2 - moneyReward.getWidth() / 2,
                        getHeight() - moneyReward.getHeight() - REWARD_Y_OFFSET);
            }
            addActor(moneyReward);
            // Pools.obtain may hand back a used instance, so reset() runs before the container is
            // added.
            timer = Pools.obtain(TextStyleConfig.class);
            timer.reset();

            addActor(timer.container);
        }
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        if (withAds)
            timer.animate(delta);
    }

    public final void refreshRewardVisibility() {
        if (withAds) {
            Actor moneyReward = getChild("money_reward");

            // With no video, the button is detached and a callback holding this panel and the
            // button is stored. When video is available but the button is hidden or detached, it
            // is shown and added again.
            if ((moneyReward.isVisible() && moneyReward.getParent() != null) || !VideoRewardManager.isVideoRewardAvailable()) {
                if (!VideoRewardManager.isVideoRewardAvailable()) {
                    moneyReward.remove();
                    moneyReward.setVisible(true);
                    VideoRewardManager.rewardCallback =
                            new androidx.privacysandbox.ads.adservices.java.internal.AdServicesCallbackDispatcher(16, this, moneyReward);
                }
            }
            else {
                moneyReward.setVisible(true);
                addActor(moneyReward);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        if (withAds) {
            timer.reset();
            Actor moneyReward = getChild("money_reward");
            Actor item = getChild("money_item");

            if (MatchGame.getGameData().adsFree) {
                Actor removeAds = getChild("ads_remove_btn");
                removeAds.remove();

                moneyReward.setPosition(
                        item.getRight() + (480 - (item.getRight() - (getWidth() - 480) / 2f)) / 2 - moneyReward.getWidth() / 2,
                        getHeight() - moneyReward.getHeight() - REWARD_Y_OFFSET);
            }
        }
    }

    public UpperPanel() {
        this(true);
    }
}
