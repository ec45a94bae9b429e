/*
 * A single static flag shared by all code; nothing here clears it.
 */
package boosters;

/** enabled: the level in play has obstacle goal 33; set at each level start. */
public final class BoosterFlags {
    public static boolean enabled;
}
