/*
 * Runnable used as a CountBadge tick callback: it copies the integer stored under key in the
 * source map into the target badge. RewardPanel builds one per badge, using a different LevelStats
 * map for each badge group.
 */
package app.game.ui;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultDispatcher implements Runnable {
    public final int key;
    public final CountBadge target;
    public final int kind;
    public final Map source;

    public ResultDispatcher(LinkedHashMap source, int key, CountBadge target, int kind) {
        this.kind = kind;
        this.source = source;
        this.key = key;
        this.target = target;
    }

    @Override
    public final void run() {
        Map source = this.source;
        int key = this.key;
        CountBadge target = this.target;
        // Every kind branch does the same lookup; kind only records which badge group created the
        // dispatcher.
        switch (kind) {
            case 0:
                // A missing key leaves the badge count as it was. A present value must be an
                // Integer or the cast throws.
                if (source.containsKey(key)) {
                    target.setCount((Integer) source.get(key));
                }
                return;
            case 1:
                if (source.containsKey(key)) {
                    target.setCount((Integer) source.get(key));
                }
                return;
            case 2:
                if (source.containsKey(key)) {
                    target.setCount((Integer) source.get(key));
                }
                return;
            default:
                if (source.containsKey(key)) {
                    target.setCount((Integer) source.get(key));
                }
        }
    }
}
