/*
 * Wraps a rock animation and a hit counter for a breakable tile, and update advances the floater
 * motion and the animation together.
 */
package app.game;

import actors.Floater;
import app.animation.AssetBundle;
import app.animation.StageHolder;
import app.level2.LevelManager;
import app.assets2.SuperGiantRockAsset;
import physics.Physics;

public final class BreakBar extends Floater {
    public int hitsLeft;
    public StageHolder rocketBar;

    public BreakBar() {
        super();
        // The shared asset is rebuilt whenever this scale, derived from the cell size, differs
        // from the cached one's.
        float scale = LevelManager.getCellScale() * 0.46f / 55;
        AssetBundle asset = Physics.rockAsset;
        if (asset == null || asset.scale != scale) {
            Physics.rockAsset = new SuperGiantRockAsset(scale);
        }
        rocketBar = new StageHolder(Physics.rockAsset);
        rocketBar.createEntry(0, "01_static", false);
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        rocketBar.update(delta);
    }
}
