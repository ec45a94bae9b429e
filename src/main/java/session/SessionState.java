/*
 * A shared static map of session values; clear() drops every entry at once.
 */
package session;

import java.util.HashMap;

/** State of the current play session; cleared when a level is played again. */
public final class SessionState {
    public static final HashMap<String, Object> values = new HashMap<String, Object>();

    public static void clear() {
        values.clear();
    }
}
