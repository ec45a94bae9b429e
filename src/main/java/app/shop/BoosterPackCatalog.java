/*
 * Builds a fixed table of fifteen coin-priced packs the first time one is requested and keeps it
 * in a static map keyed by pack id. Each pack's coin amount comes from the "coins.package.prefs"
 * preferences, with a hard-coded default when nothing is stored. Each pack's reward list splits
 * that amount into per-reward shares. The defaults for moves.1 to moves.3 use a multiplier that is
 * chosen once, during a first session, from an experiment override and then saved to the game's
 * preferences. Callers go through getPack, which runs load before every lookup.
 */
package app.shop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import app.experiment.ExperimentHandler;
import app.util.Triple;
import com.zentafen.three.game.MatchGame;

import java.util.HashMap;
import java.util.LinkedList;

public final class BoosterPackCatalog {

    /**
     * Mutable record for one pack. key is its map key, titleKey and descKey are passed on as
     * given, and amount is the coin amount. descKey is empty for the moves, exit and lives packs.
     */
    public static final class BoosterPack {

        public String key;
        public String titleKey;
        public String descKey;
        public int amount;
        /**
         * Each entry is (reward id, count, share of amount). The share is a float so uneven splits
         * such as 400 / 3 ≈ 133.33 keep their fraction.
         */
        public LinkedList<Triple<String,Integer,Float>> rewards;

    }

    /**
     * Raw map from pack key to BoosterPack. It stays null until load runs, which is why getPack
     * calls load first.
     */
    public static HashMap packs;

    /**
     * Returns null for any key not registered in load. The cast is needed because the map is
     * untyped.
     */
    public static BoosterPack getPack(String key) {
        load();
        return (BoosterPack) packs.get(key);
    }

    /**
     * Builds the map only while packs is null. Later calls return at once, so amounts stored in
     * preferences after the first call are not seen until packs is set back to null.
     */
    public static void load() {
        if (packs == null) {
            packs = new HashMap();

            // An integer stored under a pack's key replaces the default passed to getInteger
            // below.
            Preferences pref = Gdx.app.getPreferences("coins.package.prefs");

            BoosterPack pack1 = new BoosterPack();
            pack1.key = "package.rocket";
            pack1.titleKey = "wooden_popup_rocket_title";
            pack1.descKey = "wooden_popup_rocket_desc";
            // With no stored value the rocket pack costs 400, and its single entry gives 3 rockets
            // with a share of 400 / 3 ≈ 133.33. Packs 2 to 7 follow the same pattern with their
            // own defaults.
            pack1.amount = pref.getInteger("package.rocket",400);
            pack1.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack1.rewards.add(new Triple<String,Integer,Float>("ROCKET_ID",3,pack1.amount / 3F));

            BoosterPack pack2 = new BoosterPack();
            pack2.key = "package.arrow";
            pack2.titleKey = "wooden_popup_arrow_title";
            pack2.descKey = "wooden_popup_arrow_desc";
            pack2.amount = pref.getInteger("package.arrow",400);
            pack2.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack2.rewards.add(new Triple<String,Integer,Float>("ARROW_ID",3,pack2.amount / 3F));

            BoosterPack pack3 = new BoosterPack();
            pack3.key = "package.hammer";
            pack3.titleKey = "wooden_popup_hammer_title";
            pack3.descKey = "wooden_popup_hammer_desc";
            pack3.amount = pref.getInteger("package.hammer",200);
            pack3.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack3.rewards.add(new Triple<String,Integer,Float>("HAMMER_ID",3,pack3.amount / 3F));

            BoosterPack pack4 = new BoosterPack();
            pack4.key = "package.shuffle";
            pack4.titleKey = "wooden_popup_shuffle_title";
            pack4.descKey = "wooden_popup_shuffle_desc";
            pack4.amount = pref.getInteger("package.shuffle",100);
            pack4.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack4.rewards.add(new Triple<String,Integer,Float>("SHUFFLE_ID",3,pack4.amount / 3F));

            BoosterPack pack5 = new BoosterPack();
            pack5.key = "package.dynamite";
            pack5.titleKey = "wooden_popup_dynamic_title";
            pack5.descKey = "wooden_popup_dynamic_desc";
            pack5.amount = pref.getInteger("package.dynamite",100);
            pack5.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack5.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",3,pack5.amount / 3F));

            BoosterPack pack6 = new BoosterPack();
            pack6.key = "package.lightening";
            pack6.titleKey = "wooden_popup_lightening_title";
            pack6.descKey = "wooden_popup_lightening_desc";
            pack6.amount = pref.getInteger("package.lightening",100);
            pack6.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack6.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",3,pack6.amount / 3F));

            BoosterPack pack7 = new BoosterPack();
            pack7.key = "package.hyper";
            pack7.titleKey = "wooden_popup_super_jewel_title";
            pack7.descKey = "wooden_popup_super_jewel_desc";
            pack7.amount = pref.getInteger("package.hyper",150);
            pack7.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack7.rewards.add(new Triple<String,Integer,Float>("HYPER_ID",3,pack7.amount / 3F));

            // price multiplier for the out-of-moves packs, stored once
            if (MatchGame.getGameData().prefs.getBoolean("first.session", true) &&
                    !MatchGame.getPreferences().contains("egp.coins.multi")
            ) {
                // Runs only while first.session is true (its value when unset) and no multiplier
                // key exists yet, so the choice is made once and then kept. The value 2 is written
                // and flushed before the experiment is consulted.
                MatchGame.getGameData().prefs.putInteger("egp.coins.multi",2).flush();
                // applyOverride gets false as its fallback. Only a true result raises the stored
                // multiplier from 2 to 3.
                boolean override = (Boolean) ExperimentHandler.getInstance().applyOverride(false,"egp_mult");
                if (override) {
                    MatchGame.getGameData().prefs.putInteger("egp.coins.multi",3).flush();
                }

            }
            // Falls back to 1 when nothing was ever stored. The defaults below are then 50, 100
            // and 150; with a multiplier of 3 they are 150, 300 and 450.
            int mult = MatchGame.getGameData().prefs.getInteger("egp.coins.multi",1);

            BoosterPack pack8 = new BoosterPack();
            pack8.key = "package.moves.1";
            pack8.titleKey = "wooden_popup_out_of_moves_1";
            pack8.descKey = "";
            // The single reward carries the whole amount as its share, e.g. 100.0 when mult is 2.
            pack8.amount = pref.getInteger("package.moves.1",mult * 50);
            pack8.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack8.rewards.add(new Triple<String,Integer,Float>("MOVES_5_ID",1,(float) pack8.amount));

            BoosterPack pack9 = new BoosterPack();
            pack9.key = "package.moves.2";
            pack9.titleKey = "wooden_popup_out_of_moves_2";
            pack9.descKey = "";
            pack9.amount = pref.getInteger("package.moves.2",mult * 100);
            pack9.rewards = new LinkedList<Triple<String,Integer,Float>>();
            // Two rewards split the amount in half, so a default of 200 gives 100.0 to each.
            pack9.rewards.add(new Triple<String,Integer,Float>("MOVES_5_ID",1,pack9.amount / 2F));
            pack9.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",1,pack9.amount / 2F));

            BoosterPack pack10 = new BoosterPack();
            pack10.key = "package.moves.3";
            pack10.titleKey = "wooden_popup_out_of_moves_3";
            pack10.descKey = "";
            pack10.amount = pref.getInteger("package.moves.3",mult * 150);
            pack10.rewards = new LinkedList<Triple<String,Integer,Float>>();
            // Three rewards take a third each, e.g. 300 / 3 = 100.0 with mult 2.
            pack10.rewards.add(new Triple<String,Integer,Float>("MOVES_5_ID",1,pack10.amount / 3F));
            pack10.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",1,pack10.amount / 3F));
            pack10.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",1,pack10.amount / 3F));

            BoosterPack pack11 = new BoosterPack();
            pack11.key = "package.moves.4";
            pack11.titleKey = "wooden_popup_out_of_moves_4";
            pack11.descKey = "";
            // Unlike moves.1 to moves.3, this default ignores mult. The shares below use the
            // literal 350, so each stays 350 / 3 ≈ 116.67 whatever amount is stored.
            pack11.amount = pref.getInteger("package.moves.4",350);
            pack11.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack11.rewards.add(new Triple<String,Integer,Float>("MOVES_5_ID",1,350 / 3F));
            pack11.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",1,350 / 3F));
            pack11.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",1,350 / 3F));

            BoosterPack pack12 = new BoosterPack();
            pack12.key = "package.exit.1";
            pack12.titleKey = "wooden_popup_exit_1";
            pack12.descKey = "";
            pack12.amount = pref.getInteger("package.exit.1",100);
            pack12.rewards = new LinkedList<Triple<String,Integer,Float>>();
            // Exit packs split their amount evenly: 100 / 2 = 50.0 each here, 150 / 3 = 50.0 for
            // exit.2 and 200 / 3 ≈ 66.67 for exit.3.
            pack12.rewards.add(new Triple<String,Integer,Float>("HYPER_ID",1,pack12.amount / 2F));
            pack12.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",1,pack12.amount / 2F));

            BoosterPack pack13 = new BoosterPack();
            pack13.key = "package.exit.2";
            pack13.titleKey = "wooden_popup_exit_2";
            pack13.descKey = "";
            pack13.amount = pref.getInteger("package.exit.2",150);
            pack13.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack13.rewards.add(new Triple<String,Integer,Float>("HYPER_ID",1,pack13.amount / 3F));
            pack13.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",1,pack13.amount / 3F));
            pack13.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",1,pack13.amount / 3F));

            BoosterPack pack14 = new BoosterPack();
            pack14.key = "package.exit.3";
            pack14.titleKey = "wooden_popup_exit_3";
            pack14.descKey = "";
            pack14.amount = pref.getInteger("package.exit.3",200);
            pack14.rewards = new LinkedList<Triple<String,Integer,Float>>();
            pack14.rewards.add(new Triple<String,Integer,Float>("HYPER_ID",1,pack14.amount / 3F));
            pack14.rewards.add(new Triple<String,Integer,Float>("DYNAMITE_ID",1,pack14.amount / 3F));
            pack14.rewards.add(new Triple<String,Integer,Float>("LIGHTENING_ID",1,pack14.amount / 3F));

            BoosterPack pack15 = new BoosterPack();
            pack15.key = "lives.full";
            pack15.titleKey = "out_of_lives";
            pack15.descKey = "";
            pack15.amount = pref.getInteger("lives.full",100);
            pack15.rewards = new LinkedList<Triple<String,Integer,Float>>();
            // This share is a fixed 100 and is not derived from the stored amount.
            pack15.rewards.add(new Triple<String,Integer,Float>("LIVES_5_ID",1,100F));

            // Each map key repeats the pack's key field. A repeated key would replace the earlier
            // pack, so the fifteen keys must stay distinct.
            packs.put("package.rocket",pack1);
            packs.put("package.arrow",pack2);
            packs.put("package.hammer",pack3);
            packs.put("package.shuffle",pack4);
            packs.put("package.dynamite",pack5);
            packs.put("package.lightening",pack6);
            packs.put("package.hyper",pack7);
            packs.put("package.moves.1",pack8);
            packs.put("package.moves.2",pack9);
            packs.put("package.moves.3",pack10);
            packs.put("package.moves.4",pack11);
            packs.put("package.exit.1",pack12);
            packs.put("package.exit.2",pack13);
            packs.put("package.exit.3",pack14);
            packs.put("lives.full",pack15);
        }
    }

}
