/*
 * Holds the local player's view of the tournament room: every known slot in a list sorted by
 * tokens and in a map by id, plus the end timer. readPlayers merges each server reply, and rank
 * reads the local player's place from the sorted list. rewards maps places 1 to 3 to fixed reward
 * tables, and DEFAULT_SETTINGS is sent when signing up.
 */
package app.room;

import app.contest2.RewardTable;
import app.input.DailyResetTimer;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public final class TournamentStandings {
    /**
     * 172800000 ms is 48 hours and 345600000 ms is 96 hours.
     */
    public static final RoomParams DEFAULT_SETTINGS = new RoomParams("planet_casino contest_v=version_g=0", false, 1, 1000, 172800000, 345600000);
    // more tokens first; on equal tokens the earlier timestamp first
    public static final Comparator TOKEN_ORDER = new Comparator(){

        @Override
        public final int compare(Object object, Object object2) {
            PlayerSlot playerSlot = (PlayerSlot)object;
            PlayerSlot playerSlot2 = (PlayerSlot)object2;
            TimedValue timedValue = playerSlot.getEntry("tokens");
            TimedValue timedValue2 = playerSlot2.getEntry("tokens");
            // A slot with no tokens entry sorts after every slot that has one, and two such slots
            // compare equal. Token values are compared after truncating them to int. For example,
            // A with 50 at t=9 against B with 50 at t=4 returns 1, so B comes first; A with 60
            // against B with 50 returns -1.
            return (timedValue == null || timedValue2 != null && ((Float)timedValue.value).intValue() <= ((Float)timedValue2.value).intValue() && (((Float)timedValue.value).intValue() != ((Float)timedValue2.value).intValue() || timedValue.timestamp >= timedValue2.timestamp)) ? (timedValue2 != null && (timedValue == null || ((Float)timedValue2.value).intValue() > ((Float)timedValue.value).intValue() || ((Float)timedValue2.value).intValue() == ((Float)timedValue.value).intValue() && timedValue2.timestamp < timedValue.timestamp) ? 1 : 0) : -1;
        }
    };
    public static RewardTable rewardsRankOne = new RewardTable();
    public static RewardTable rewardsRankThree;
    public static RewardTable rewardsRankTwo;
    /**
     * Set by UpdateParamsListener on each successful update and null before the first one.
     */
    public DailyResetTimer timer;
    public int playerId;
    public HashMap<Integer, PlayerSlot> playersById;
    /**
     * Holds the same slots as playersById and is re-sorted by TOKEN_ORDER during each readPlayers.
     */
    public ArrayList<PlayerSlot> players;

    static {
        // Each addPoints pairs an amount with an item id; place two gets half of place one, and
        // place three gets a smaller, different set.
        rewardsRankOne.addPoints(1000, "COINS_ID");
        rewardsRankOne.addPoints(2, "DYNAMITE_ID");
        rewardsRankOne.addPoints(2, "LIGHTENING_ID");
        rewardsRankOne.addPoints(2, "HYPER_ID");
        rewardsRankOne.addPoints(2, "ROCKET_ID");
        rewardsRankOne.addPoints(2, "ARROW_ID");
        rewardsRankTwo = new RewardTable();
        rewardsRankTwo.addPoints(500, "COINS_ID");
        rewardsRankTwo.addPoints(1, "DYNAMITE_ID");
        rewardsRankTwo.addPoints(1, "LIGHTENING_ID");
        rewardsRankTwo.addPoints(1, "HYPER_ID");
        rewardsRankTwo.addPoints(1, "ROCKET_ID");
        rewardsRankTwo.addPoints(1, "ARROW_ID");
        rewardsRankThree = new RewardTable();
        rewardsRankThree.addPoints(250, "COINS_ID");
        rewardsRankThree.addPoints(2, "DYNAMITE_ID");
        rewardsRankThree.addPoints(1, "HYPER_ID");
        rewardsRankThree.addPoints(1, "ROCKET_ID");
    }

    public TournamentStandings(int n) {
        this.playerId = n;
        this.playersById = new HashMap();
        this.players = new ArrayList();
    }

    /**
     * Returns the local player's 1-based place in the sorted list, or 1000 if the player is not
     * listed; a missing tokens entry counts as 0.
     */
    public final int rank() {
        // places of the 1000-player room not yet taken by a listed player
        int n4 = 1000 - this.playersById.size();
        int n3 = 1;
        int n = 0;
        while (n < this.players.size()) {
            PlayerSlot playerSlot = this.players.get(n);
            TimedValue timedValue = playerSlot.getEntry("tokens");
            int tokens = timedValue != null ? ((Float)timedValue.value).intValue() : 0;
            // Unlisted places rank above every negative token count, so they are added once, at
            // the first negative player. For example, with 3 listed players holding 30, 5 and -2
            // tokens, n4 is 997 and the places are 1, 2 and 3 + 997 = 1000.
            if (n4 > 0 && tokens < 0) {
                n3 += n4;
                n4 = 0;
            }
            if (playerSlot.id == this.playerId) {
                return n3;
            }
            ++n3;
            ++n;
        }
        return 1000;
    }

    /**
     * Places 1, 2 and 3 get their own tables; any other place, including the 1000 of an unlisted
     * player, gets null, which joinRoom treats as no reward.
     */
    public final RewardTable rewards() {
        int n = this.rank();
        if (n <= 3) {
            if (n == 1) {
                return rewardsRankOne;
            }
            if (n == 2) {
                return rewardsRankTwo;
            }
            if (n == 3) {
                return rewardsRankThree;
            }
        }
        return null;
    }

    /**
     * For each listed player, an unseen id gets a new slot from its profile in both collections,
     * while a known id keeps its existing slot; every param of the player is then passed to
     * putValue.
     */
    public final void readPlayers(JsonValue jsonValue) {
        for (JsonValue child = jsonValue.getChild("players"); child != null; child = child.next()) {
            int n = child.getInt("id");
            if (!this.playersById.containsKey(n)) {
                // getChild returns the profile's first child, so .parent gives back the profile
                // object.
                JsonValue profile = child.getChild("profile").parent;
                int n2 = profile.getInt("type");
                String string = profile.getString("name");
                String string2 = profile.getString("url");
                PlayerSlot playerSlot = new PlayerSlot(n, new AvatarConfig(string, n2, string2));
                this.players.add(playerSlot);
                this.playersById.put(n, playerSlot);
            }
            JsonValue param = child.getChild("params");
            PlayerSlot playerSlot = this.playersById.get(n);
            while (param != null) {
                JsonValue field = param.child;
                Object value = null;
                long timestamp = 0L;
                String name = param.name();
                // each param holds a "value" entry and a timestamp entry
                for (int i = 0; i < 2; ++i) {
                    // Any child other than "value" is taken as the timestamp; numbers become
                    // Float, which TOKEN_ORDER and rank cast from.
                    if (field.name().equals("value")) {
                        if (field.isNumber()) {
                            value = field.asFloat();
                        } else if (field.isString()) {
                            value = field.asString();
                        } else if (field.isBoolean()) {
                            value = field.asBoolean();
                        } else if (field.isLong()) {
                            value = field.asLong();
                        }
                    } else {
                        timestamp = field.asLong();
                    }
                    field = field.next;
                }
                playerSlot.putValue(value, name, timestamp);
                param = param.next;
            }
            // The sort runs after each merged player, so the list is in token order after every
            // step, including the last.
            Collections.sort(this.players, TOKEN_ORDER);
        }
    }
}
