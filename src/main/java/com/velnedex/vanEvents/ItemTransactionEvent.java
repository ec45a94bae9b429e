/*
 * Describes one item transaction for analytics as a pooled object. The factory methods take an
 * instance from the libGDX pool and fill it, and the caller may then set the remaining public
 * fields such as prices and currency. convertToParamsAndFree copies everything into a PooledBundle
 * and returns the instance to the pool, whose reset restores every field, so the event must not be
 * used after conversion. The nested enums hold the exact strings that are sent, so renaming a
 * constant leaves the sent value unchanged.
 */
package com.velnedex.vanEvents;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;

import app.bridge.InventoryTracker;

import app.util.PooledBundle;

public class ItemTransactionEvent implements Pool.Poolable {

	// Class Members

	public static String NULL = "NULL";

	// Variables

	public TransactionItem item;

	public TransactionType transaction_type;

	public Placement placement;

	/**
	 * These string fields start as the text NULL rather than a null reference, and reset puts that
	 * text back, so unset values are sent as NULL.
	 */
	public String currency_used = NULL;

	public String iap_local_currency = NULL;

	public String sub_placement = NULL;

	public String placement_id = NULL;

	/**
	 * Stays null unless a WithLevel factory fills it from the current level.
	 */
	public String level;

	public int balance;

	/**
	 * unit_cost and total_price are never set by the factories; they stay 0 until the caller
	 * assigns them.
	 */
	public float unit_cost;

	public int nb_units;

	public float total_price;

	// Methods

	public static ItemTransactionEvent createInventoryTransaction(String item, TransactionType type, Placement placement,
			int nbUnits) {
		ItemTransactionEvent ev = Pools.get(ItemTransactionEvent.class).obtain();
		ev.item = fromInventory(item);
		ev.transaction_type = type;
		ev.placement = placement;
		ev.nb_units = nbUnits;
		// The balance is projected from the count the tracker holds at call time: holding 7 with 2
		// units out gives 5, and with 2 units in gives 9.
		if (type == TransactionType.out) {
			ev.balance = InventoryTracker.getItemCount(item) - nbUnits;
		} else {
			ev.balance = InventoryTracker.getItemCount(item) + nbUnits;
		}
		return ev;
	}

	public static ItemTransactionEvent createInventoryTransactionWithLevel(String item, TransactionType type,
			Placement placement, int nbUnits) {
		ItemTransactionEvent ev = createInventoryTransaction(item, type, placement, nbUnits);
		// Appending to an empty builder turns currentLevel into its string form, so level 42
		// becomes "42".
		ev.level = new StringBuilder("")
				.append(MatchGame.getGameData().currentLevel)
				.toString();
		return ev;
	}

	/**
	 * Unlike the inventory variant, the balance is taken from the caller as is, with no tracker
	 * lookup.
	 */
	public static ItemTransactionEvent createTransaction(TransactionItem item, TransactionType type, Placement placement,
			int nbUnits, int balance) {
		ItemTransactionEvent ev = Pools.get(ItemTransactionEvent.class).obtain();
		ev.item = item;
		ev.transaction_type = type;
		ev.placement = placement;
		ev.nb_units = nbUnits;
		ev.balance = balance;
		return ev;
	}

	public static ItemTransactionEvent createTransactionWithLevel(TransactionItem item, TransactionType type,
			Placement placement, int nbUnits, int balance) {
		ItemTransactionEvent ev = createTransaction(item, type, placement, nbUnits, balance);
		ev.level = new StringBuilder("")
				.append(MatchGame.getGameData().currentLevel)
				.toString();
		return ev;
	}

	/**
	 * Maps an inventory ID to its item. Any other ID gives null. moves, superSelvaFen and adsFree
	 * have no inventory ID in this mapping.
	 */
	public static TransactionItem fromInventory(String item) {
		switch (item) {
		case "HAMMER_ID":
			return TransactionItem.hammer;
		case "LIVES_5_ID":
			return TransactionItem.lives;
		case "ARROW_ID":
			return TransactionItem.arrow;
		case "ROCKET_ID":
			return TransactionItem.rocket;
		case "LUCY_SPIN_X10":
			return TransactionItem.x10SelvaFenPack;
		case "COINS_ID":
			return TransactionItem.coins;
		case "HYPER_ID":
			return TransactionItem.hyper;
		case "LIGHTENING_ID":
			return TransactionItem.lightening;
		case "GOLD_TICKETS_ID":
			return TransactionItem.tickets;
		case "SHUFFLE_ID":
			return TransactionItem.shuffle;
		case "DYNAMITE_ID":
			return TransactionItem.dynamite;
		default:
			return null;
		}
	}

	/**
	 * item, transaction_type and placement must be set before this call, since their fields are
	 * read directly.
	 */
	public PooledBundle convertToParamsAndFree() {
		PooledBundle params = PooledBundle.obtain();
		params.put("item", item.item);
		params.put("item_type", item.item_type);
		params.put("transaction_type", transaction_type.type);

		params.put("unit_cost", unit_cost);
		params.put("nb_units", nb_units);
		params.put("total_price", total_price);
		params.put("currency_used", currency_used);

		params.put("placement", placement.name);
		params.put("sub_placement", sub_placement);
		params.put("placement_id", placement_id);
		params.put("level", level);
		params.put("balance", balance);
		params.put("iap_local_currency", iap_local_currency);

		// Freeing comes last because the bundle already holds the values, so the reset that
		// freeing triggers cannot clear what is returned.
		Pools.free(this);
		return params;
	}

	@Override
	public void reset() {
		item = null;
		transaction_type = null;
		unit_cost = 0f;
		nb_units = 0;
		total_price = 0f;
		placement = null;
		currency_used = NULL;
		sub_placement = NULL;
		placement_id = NULL;
		iap_local_currency = NULL;
		level = null;
		balance = 0;
	}

	public enum TransactionType {
		in("in"), out("out");
		public final String type;

		TransactionType(String type) {
			this.type = type;
		}
	}

	/**
	 * Each item stores its sent name and the string of its item type, not the ItemTypes constant;
	 * superSelvaFen and x10SelvaFenPack are sent as super_lucky_spin and x10_lucky_spin_pack.
	 */
	public enum TransactionItem {
		coins("coins", ItemTypes.soft_currency),
		moves("moves", ItemTypes.other),
		dynamite("dynamite", ItemTypes.consumable),
		lightening("lightening", ItemTypes.consumable),
		hyper("hyper", ItemTypes.consumable),
		rocket("rocket", ItemTypes.consumable),
		arrow("arrow", ItemTypes.consumable),
		hammer("hammer", ItemTypes.consumable),
		shuffle("shuffle", ItemTypes.consumable),
		tickets("tickets", ItemTypes.consumable),
		lives("lives", ItemTypes.consumable),
		superSelvaFen("super_lucky_spin", ItemTypes.consumable),
		x10SelvaFenPack("x10_lucky_spin_pack", ItemTypes.consumable),
		adsFree("ads_free", ItemTypes.other);

		public final String item;
		public final String item_type;

		private TransactionItem(String item, ItemTypes item_type) {
			this.item = item;
			this.item_type = item_type.type;
		}
	}

	public enum ItemTypes {
		soft_currency("soft_currency"), consumable("consumable"), other("other");
		public final String type;

		private ItemTypes(String type) {
			this.type = type;
		}
	}

	/**
	 * Most placements send their constant name, but gold_treasure, meta_screen_decoration_chest
	 * and mission_queue_bar send gold_treasure_rv, ms_deco_chest and mq_bar.
	 */
	public enum Placement {
		game_start("game_start"),
		level_end("level_end"),
		level_end_offer("level_end_offer"),
		level_end_offer_rv("level_end_offer_rv"),
		level_end_rv("level_end_rv"),
		meta_rv("meta_rv"),
		gold_treasure("gold_treasure_rv"),// Gold treasure
		victory_rv_panel("victory_rv_panel"),
		in_game_play("in_game_play"),
		shop_popup("shop_popup"),
		shop("shop"),
		super_lucky_spin("super_lucky_spin"),
		meta_screen_decoration_chest("ms_deco_chest"),
		spin_wheel("spin_wheel"),
		spin_wheel_rv_multiplier("spin_wheel_rv_multiplier"),
		extra_spin_wheel("extra_spin_wheel"),
		extra_spin_wheel_rv_multiplier("extra_spin_wheel_rv_multiplier"),
		throne_race("throne_race"),
		throne_race_rv("throne_race_rv"),
		race("race"),
		piggy_race("piggy_race"),
		weekly_race("weekly_race"),
		daily_bonus("daily_bonus"),
		daily_bonus_rv_multiplier("daily_bonus_rv_multiplier"),
		meta_screen("meta_screen"),
		quests("quests"),
		chest("chest"),
		rv("rv"),
		general("general"),
		update("update"),
		pvp("pvp"),
		end_of_game_contest("end_of_game_contest"),
		marathon_race("marathon_race"),
		mission_queue_bar("mq_bar"),
		buying_spin_wheel("buying_spin_wheel"),
		shield_attack("shield_attack"),
		x10_lucky_spin("x10_lucky_spin"),
		slime_contest("slime_contest");

		public final String name;

		Placement(String name) {
			this.name = name;
		}
	}

}
