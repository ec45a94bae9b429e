/*
 * A single static int shared by all readers; nothing here resets it.
 */
package app.state;

/**
 * The effect state of the board: TaskRunnable's goal step reads current (0 until something sets
 * it).
 */
public final class EffectState {
    public static int current;
}
