/*
 * A static holder; the Session type itself carries no state.
 */
package boosters;

/** The boosters of the level in play; each level start begins a new session. */
public final class Boosters {
    public static Session session;

    public static final class Session {
    }
}
