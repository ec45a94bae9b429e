/*
 * A single static HashMap that accepts any key and value, null included, shared by every caller.
 */
package cache;

import java.util.HashMap;

/** Values kept across the screens of one level; emptied when the level is played again. */
public final class SharedCache {
    public static final HashMap<Object, Object> entries = new HashMap<Object, Object>();
}
