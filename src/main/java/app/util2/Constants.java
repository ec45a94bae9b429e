/*
 * Holds a shared default value of zero and fetches a class logger when the class loads.
 */
package app.util2;

import java.util.logging.Logger;

public final class Constants {
    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        Logger.getLogger(Constants.class.getName());
    }
}
