/*
 * Grid queries and actions the touch listeners drive: bounds, selection, swaps.
 */
package touch;

public interface Board {
    boolean isInside(int cellX, int cellY);
    boolean isSelectable(int cellX, int cellY);
    void select(int cellX, int cellY);
    void deselect();
    boolean requestSwap(int x1, int y1, int x2, int y2);
}
