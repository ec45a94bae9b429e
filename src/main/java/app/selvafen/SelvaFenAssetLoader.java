/*
 * Asset bundle for the lucky_spin.json animation on the SelvaFen atlas; unload releases the bundle
 * first and then clears the static instance.
 */
package app.selvafen;

import app.animation.AssetBundle;
import app.input.Assets;

public final class SelvaFenAssetLoader extends AssetBundle {
    public static SelvaFenAssetLoader instance = null;

    @Override
    public final void unload() {
        super.unload();
        instance = null;
    }

    public SelvaFenAssetLoader() {
        super(Assets.selvaFenAtlas, "lucky_spin.json", 0.6f);
    }
}
