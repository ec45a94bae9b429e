/*
 * Loads chests_prizes.json from the reward atlas at scale 1.0 and clears the static instance slot
 * when disposed.
 */
package app.animation;

import app.input.Assets;

public final class ChestPrizesAsset extends AssetBundle
{

    public static ChestPrizesAsset instance;

    @Override
    public final void dispose()
    {
        super.dispose();
        instance = null;
    }

    public ChestPrizesAsset()
    {
        super(Assets.rewardAtlas, "chests_prizes.json", 1.0F);
    }
}
