package app.animation;

import input.Assets;

import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;

public final class StoneGemAsset extends TextureItem
{

    /**
     * Assigned only after the super constructor returns, so it is still null while that
     * constructor runs.
     */
    public UnifiedTextureAtlas atlas = Assets.gameAtlas;

    public StoneGemAsset()
    {
        super(Assets.gameAtlas, "stone_gem.json", 0.46F);
    }
}
