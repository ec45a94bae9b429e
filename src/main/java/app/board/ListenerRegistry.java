/*
 * A lazily created singleton that maps BonusType values to board listeners. getListener returns a
 * mapped listener only in session mode 3, and only when the map has an entry for
 * a_2.a(LevelManager.instance.colorTypes). Otherwise it returns the shared DefaultBoardListener.
 */
package app.board;

import app.match3.BonusType;

import com.zentafen.three.game.MatchGame;

import com.mbridge.msdk.video.signal.communication.a_2;

import app.level2.LevelManager;

import java.util.HashMap;

public final class ListenerRegistry {

    public static ListenerRegistry instance;

    public DefaultBoardListener defaultListener;
    public HashMap listeners;

    public ListenerRegistry() {
        listeners = new HashMap();
        defaultListener = new DefaultBoardListener();
    }

    public static BoardListener getListener() {
        ListenerRegistry lr;

        // The first call creates the registry with an empty map and a default listener.
        if (instance == null) instance = new ListenerRegistry();
        lr = instance;

        if (MatchGame.sessionStats.mode == 3 && lr.listeners.containsKey(a_2.a(LevelManager.instance.colorTypes))) {
            // Ordinals 0 to 3 select Flip, Object, Score and Multiple_Collect; any other ordinal
            // falls back to the default listener.
            switch (a_2.a(LevelManager.instance.colorTypes).ordinal()) {
                case 0:
                    return (BoardListener) lr.listeners.get(BonusType.Flip);
                case 1:
                    return (BoardListener) lr.listeners.get(BonusType.Object);
                case 2:
                    return (BoardListener) lr.listeners.get(BonusType.Score);
                case 3:
                    return (BoardListener) lr.listeners.get(BonusType.Multiple_Collect);
                default:
                    return lr.defaultListener;
            }
        }
        return lr.defaultListener;
    }
}
