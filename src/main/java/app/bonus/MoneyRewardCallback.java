package app.bonus;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.velnedex.vanEvents.ItemTransactionEvent;
import app.input.VideoRewardManager;
import app.bridge.InventoryTracker;
import app.assets.DeferredAction;

/**
 * {@link VideoRewardManager.VideoRewardListener} for the {@link MoneyRewardButton}.
 *
 * <ul>
 *   <li>{@link #onRewarded()} hides the button and keeps it ready to show again.</li>
 *   <li>{@link #onFailed()} hides the button, flies coins from it to the coin
 *       counter of the parent {@link UpperPanel} and credits the coins.</li>
 * </ul>
 */
public final class MoneyRewardCallback implements VideoRewardManager.VideoRewardListener
{
    /** The button being controlled. */
    public final MoneyRewardButton rewardButton;
    /** String forwarded to {@code InventoryTracker.changeCoins}. */
    public final String itemId;

    /**
     * @param moneyRewardButton  the button to manage.
     * @param itemId             tag passed on with the coin transaction.
     */
    public MoneyRewardCallback(MoneyRewardButton moneyRewardButton, String itemId)
    {
        this.rewardButton = moneyRewardButton;
        this.itemId = itemId;
    }

    /** Hide the button and keep it ready for the next show. */
    @Override
    public final void onRewarded()
    {
        rewardButton.setVisible(false);
        rewardButton.ready = true;
    }

    /** Hide the button and grant the coin reward. */
    @Override
    public final void onFailed()
    {
        rewardButton.setVisible(false);
        rewardButton.ready = false;
        // This assumes the button's parent is an UpperPanel; any other parent throws
        // ClassCastException.
        final UpperPanel upperPanel = (UpperPanel)rewardButton.getParent();
        final String itemId = this.itemId;

           // Spawn floating coins from the reward button to the coin counter,
           // credit the inventory, then tick the counter after a short delay.
        upperPanel.timer.reset();

        // The button is looked up again by the name "money_reward", and the spawn point comes from
        // that actor.
        final MoneyRewardButton rewardButton = (MoneyRewardButton)upperPanel.children.get("money_reward");

        // Coins fly toward the "money_item" counter, aiming 20 units right of and 25 units above
        // its position.
        upperPanel.timer.layout = ((CoinCounter) upperPanel.children.get("money_item"));
        upperPanel.timer.centerX = upperPanel.timer.layout.getX() + 20;
        upperPanel.timer.centerY = upperPanel.timer.layout.getY() + 25;
        upperPanel.timer.spawnX = rewardButton.getX() + rewardButton.getWidth() / 2;
        upperPanel.timer.spawnY = rewardButton.getY() + rewardButton.getHeight() / 2;
        // Coins are credited at once; the counter tick only runs 0.5 s later.
        InventoryTracker.changeCoins(MoneyRewardButton.getRewardAmount(), ItemTransactionEvent.Placement.victory_rv_panel, itemId);

        // The number of flying coins is the reward amount divided by timer.tier.
        upperPanel.timer.spawn(MoneyRewardButton.getRewardAmount() / upperPanel.timer.tier);

        upperPanel.addAction(Actions.delay(0.5f,
                 Actions.run(new DeferredAction(upperPanel.timer, 21))));
    }
}
