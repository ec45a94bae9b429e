/*
 * Loads stone_gem.json from the game atlas at scale 0.46 and keeps that atlas in a public field.
 */
package app.animation;

import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class StoneGemAsset extends AssetBundle
{

    public UnifiedTextureAtlas atlas = Assets.gameAtlas;

    public StoneGemAsset()
    {
        super(Assets.gameAtlas, "stone_gem.json", 0.46F);
    }
}
