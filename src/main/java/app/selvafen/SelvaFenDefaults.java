/*
 * Empty BaseGroup subclass whose only member is DEFAULT_COUNT, set to 0.
 */
package app.selvafen;

import game.ui.widgets.BaseGroup;

public final class SelvaFenDefaults extends BaseGroup {
    public static final int DEFAULT_COUNT;

    static {
        DEFAULT_COUNT = 0;
    }
}
