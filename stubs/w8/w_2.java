package w8;

import java.util.Map;

/**
 * Stand-in for kotlinx.serialization's JsonObject under its shrunk name: a JSON object over the
 * map of its members, as app.game.Manager.wrap builds it.
 */
public final class w_2 extends h_2 {
    /**
     * Not a Map, unlike kotlinx's.
     */
    public final Map content;

    public w_2(Map content) {
        this.content = content;
    }
}
