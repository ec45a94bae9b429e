/*
 * Holds level-override settings read from game preferences, enabled only when the prefix path key
 * exists. When enabled, it reads the test offset and amount, loads GameInfo from worlds.json under
 * that prefix, and creates an InputCallbackDispatcher for itself. getInstance creates the single
 * instance on first use.
 */
package app.bridge;

import androidx.core.view.inputmethod.InputCallbackDispatcher;
import com.badlogic.gdx.Gdx;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.gameplay.load.GameInfo;

public final class LevelOverride {
    public static LevelOverride instance;
    public boolean overrideEnabled;
    public String levelPrefix;
    public int testOffset;
    public int testAmount;
    public GameInfo gameInfo;
    public InputCallbackDispatcher refresher;

    public LevelOverride() {
        // When the prefix key is absent, the other fields keep their defaults, and gameInfo and
        // refresher stay null.
        this.overrideEnabled = MatchGame.getGameData().prefs.contains("override.levels.prefix.path");
        if (this.overrideEnabled) {
            this.levelPrefix = MatchGame.getGameData().prefs.getString("override.levels.prefix.path");
            this.testOffset = MatchGame.getGameData().prefs.getInteger("override.levels.test.offset");
            this.testAmount = MatchGame.getGameData().prefs.getInteger("override.levels.test.amount");
            this.gameInfo = getGameInfo();
            this.refresher = new InputCallbackDispatcher(this, 16);
        }
    }

    public static LevelOverride getInstance() {
        if (instance == null)
            instance = new LevelOverride();
        return instance;
    }

    public final synchronized GameInfo getGameInfo() {
        String prefix = this.levelPrefix;
        // GameInfo is reloaded only when none is cached or the cached prefix differs. The check is
        // repeated under the GameInfo class lock. For example, a prefix of levels_test reads
        // levels_test/worlds.json.
        if (this.gameInfo == null || !this.gameInfo.levelPrefix.equals(prefix)) {
            synchronized (GameInfo.class) {
                if (this.gameInfo == null || !this.gameInfo.levelPrefix.equals(prefix)) {
                    this.gameInfo = GameInfo.fromJson(prefix, Gdx.files.internal(prefix + "/" + "worlds.json").readString("UTF-8"));
                }
            }
        }
        return this.gameInfo;
    }
}
