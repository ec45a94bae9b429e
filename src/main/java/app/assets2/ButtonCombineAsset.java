/*
 * Loads button_combine.json from the shared common atlas at scale 0.67, and unload nulls the
 * static instance after the base unload.
 */
package app.assets2;

import app.animation.AssetBundle;
import app.input.Assets;

public final class ButtonCombineAsset extends AssetBundle {

    public static ButtonCombineAsset instance;

    public ButtonCombineAsset() {
        super(Assets.commonAtlas, "button_combine.json", 0.67f);
    }

    @Override
    public void unload() {
        super.unload();
        instance = null;
    }
}
