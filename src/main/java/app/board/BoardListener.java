/*
 * Callbacks for board events (clears, type changes, spawns, target and blocker hits), plus an
 * update hook and a load notice.
 */
package app.board;

import actors.GameBoard;

import gem.Gem;

public interface BoardListener {

    void onUpdate();

    void onBoardLoaded(GameBoard gameBoard);

    void onCellCleared(int colorType, int cellType, boolean hasEffect);

    void onObjectCleared(final Gem gem, boolean hasEffect);

    void onCellChanged(int oldType, int newType);

    void onObjectSpawned(final Gem gem);

    void onTargetHit(int colorType, int cellType, boolean hasEffect);

    void onBlockerHit(int colorType, int cellType, boolean hasEffect);

    void onBlockerChanged(int cellType, int objectType);
}
