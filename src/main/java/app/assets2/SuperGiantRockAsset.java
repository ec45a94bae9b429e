/*
 * Loads super_giant_rock.json from the common atlas at a scale the caller chooses.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class SuperGiantRockAsset extends AssetBundle {

    public SuperGiantRockAsset(float scale) {
        super(Assets.commonAtlas, "super_giant_rock.json", scale);
    }
}
