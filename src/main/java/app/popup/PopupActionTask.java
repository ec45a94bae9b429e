/*
 * Performs one OfferPopup button action, chosen by the integer type given at construction. Code 0
 * does nothing and 1 clears the owner's opening flag. Code 2 completes a coin purchase of the
 * owner's offer pack. Code 3 runs the pending purchase when coins suffice and otherwise opens the
 * shop. Code 4 shows a rewarded video with a RewardedAdCallback, and any other code closes the
 * owner.
 */
package app.popup;

import app.bridge.InventoryTracker;
import app.input.VideoRewardManager;
import physics.Physics;
import app.progress.LevelStats;
import app.screen.GameScreen;
import app.shop.BoosterPackCatalog;
import app.shop.BoosterPackCatalog.BoosterPack;
import app.shop3.PendingAction;
import app.shop3.ShopPopup;
import app.util.Triple;
import com.badlogic.gdx.math.MathUtils;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.velnedex.vanEvents.VANSystem;
import java.util.Iterator;
import popups.PopupManager;

public final class PopupActionTask implements Runnable {
	
	public final int type;
	public final OfferPopup owner;
	public PopupActionTask(OfferPopup container, int type) {
        this.type = type;
        this.owner = container;
	}

	@Override
	public final void run() {
		switch (type) {
			case 0:
				break;
			case 1:
				owner.opening = false;
				break;
			case 2:
				owner.hasStarted = true;
				BoosterPack bp = owner.offer;
				String key = bp.key;
				// Keys are matched with contains, so a key holding both "moves" and "exit" takes
				// both branches.
				if(key.contains("moves")) {
					LevelStats.lives++;
				}
				if(key.contains("exit")) {
					// The exit level advances and is clamped to the last index of exitKeys. Each
					// clamp adds 50 to the "package.exit.3" pack's amount, which is what this
					// action charges in coins. With 3 keys, a level of 3 becomes 2.
					LevelStats.level++;
					String[] keys = LevelStats.exitKeys;
					int levelIndex = LevelStats.level;
						if(levelIndex >= keys.length) {
							LevelStats.level = keys.length - 1;
							BoosterPack pack = BoosterPackCatalog.getPack("package.exit.3");
							pack.amount += 50;
					    } 
			    }
				
				// The popup is removed before the charge and the reward events, so those steps run
				// with the popup already closed.
				popups.PopupManager.getInstance().remove(owner);
				BoosterPack boosterPack = owner.offer;
				// The pack amount is deducted as coins. The balance comparison happens in code 3,
				// not in this branch.
				InventoryTracker.changeCoins(-boosterPack.amount, ItemTransactionEvent.Placement.level_end_offer, null);
				Iterator<Triple<String, Integer, Float>> it = boosterPack.rewards.iterator();
				Triple<String, Integer, Float> reward = null;
			    while(it.hasNext()) {
					reward = it.next();
					 // Rewards that map to a non-zero booster id are logged as received, then
					 // spent, and the id is queued in pendingEvents. The third value is the unit
					 // cost and the total is rounded: 3 boosters at 12.5 give 38.
					 if(Physics.boosterId(reward.first) != 0) {
						 	int itemCount = InventoryTracker.getItemCount(reward.first);
							ItemTransactionEvent trackEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.fromInventory(reward.first), ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.level_end_offer, reward.second, reward.second + itemCount);
							trackEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
							trackEvent.unit_cost = reward.third;
							trackEvent.total_price = MathUtils.round(reward.third * reward.second);
							trackEvent.currency_used = "COINS_ID";
							VANSystem.getInstance().trackEvent("item_transaction", trackEvent.convertToParamsAndFree());
							trackEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.fromInventory(reward.first), ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.level_end_offer, reward.second, itemCount);
							trackEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
							VANSystem.getInstance().trackEvent("item_transaction", trackEvent.convertToParamsAndFree());
							LevelStats.pendingEvents.add(Physics.boosterId(reward.first));
					 }
				else {
					 	// Only "MOVES_5_ID" is handled among the other rewards, and any other name
					 	// is skipped. Each unit is 5 moves, so a second value of 2 adds 10 to both
					 	// the score and currentIndex, with a unit cost of third / 5.
					 	if(reward.first.equals("MOVES_5_ID")) {
							ItemTransactionEvent trackEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.in, ItemTransactionEvent.Placement.level_end_offer, reward.second * 5, reward.second * 5);
							trackEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
							trackEvent.unit_cost = reward.third / 5f;
							trackEvent.total_price = reward.third;
							trackEvent.currency_used = "COINS_ID";
							VANSystem.getInstance().trackEvent("item_transaction", trackEvent.convertToParamsAndFree());
							trackEvent = ItemTransactionEvent.createTransactionWithLevel(ItemTransactionEvent.TransactionItem.moves, ItemTransactionEvent.TransactionType.out, ItemTransactionEvent.Placement.level_end_offer, reward.second * 5, 0);
							trackEvent.level = String.valueOf(MatchGame.getGameData().currentLevel);
							VANSystem.getInstance().trackEvent("item_transaction", trackEvent.convertToParamsAndFree());
							GameScreen.instance.addScore(reward.second * 5);
							LevelStats.currentIndex+= reward.second * 5;
						}
                    }
                }
				
				break;
			case 3:
				// If coins fall short of the offer amount, the shop is pushed and nothing is
				// charged.
				if(InventoryTracker.getCoins() >= owner.offer.amount) {
					PendingAction.runPending();
                } else {
                    PopupManager.getInstance().push(new ShopPopup());
                }
				break;
			case 4:
				// The placement name ends with the remaining move count, for example "eom_rv_3"
				// with 3 moves left.
				VideoRewardManager.showVideoReward("eom_rv_" + LevelStats.getRemainingMoves(), new RewardedAdCallback(owner));
				break;
			default:
				PopupManager.getInstance().remove(owner);
                break;
		}
		
	}
}
