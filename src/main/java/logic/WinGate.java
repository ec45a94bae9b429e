/*
 * Holds the active win gate in a static slot, plus a shared fallback whose isDone always reports
 * true.
 */
package logic;

/**
 * What a won level waits for before victory shows (the on_win experiment). current is null until
 * set; fallback is a gate that is always done.
 */
public class WinGate {
    public static WinGate current;
    public static final WinGate fallback = new WinGate();

    public boolean isDone() {
        return true;
    }
}
