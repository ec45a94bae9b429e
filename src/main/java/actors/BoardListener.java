/*
 * Callback contract for board events: a reset, a finish, and a change to one cell at a given
 * column and row.
 */
package actors;

public interface BoardListener {

    void onReset();

    void onFinish();

    void onCellChanged(int column, int row);
}
