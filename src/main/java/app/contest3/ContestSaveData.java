/*
 * Saved record holding a version and a list of short arrays. hasEnoughRecords is false for a null
 * map or a missing key, and true only when the stored list holds at least four arrays.
 */
package app.contest3;

import java.util.ArrayList;
import java.util.HashMap;

public final class ContestSaveData
{
    public int version;
    public ArrayList<short[]> records;
    
    public ContestSaveData() {
        this.records = new ArrayList<short[]>();
    }
    
    public static boolean hasEnoughRecords(final HashMap map, final int key) {
        return map != null && map.containsKey(key) && ((ContestSaveData) map.get(key)).records.size() >= 4;
    }
}
