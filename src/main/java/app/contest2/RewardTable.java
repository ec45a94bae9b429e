/*
 * Maps item keys to amounts and grants each amount to the inventory under a given placement.
 */
package app.contest2;

import app.bridge.InventoryTracker;

import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.HashMap;

public final class RewardTable {
    public HashMap<String, Integer> pointsByKey = new HashMap<>();

    public RewardTable(String key, int points) {
        this();
        addPoints(points, key);
    }

    public RewardTable() {
    }

    public final void addPoints(int points, String key) {
        // Putting an existing key replaces its amount rather than adding to it.
        this.pointsByKey.put(key, Integer.valueOf(points));
    }

    public final void award(ItemTransactionEvent.Placement placement) {
        // Keys are granted in HashMap iteration order, which is unspecified.
        for (String key : this.pointsByKey.keySet()) {
            InventoryTracker.changeItem(this.pointsByKey.get(key).intValue(), placement, key);
        }
    }

    public final RewardTable doubled() {
        // Builds a new table, so shared tables such as coinsLarge are unchanged; for example, 3000
        // coins becomes 6000.
        RewardTable result = new RewardTable();
        for (String key : this.pointsByKey.keySet()) {
            result.addPoints(this.pointsByKey.get(key).intValue() * 2, key);
        }
        return result;
    }
}
