/*
 * Builds an effect animation whose atlas, JSON file and scale follow an integer type, then
 * disposes it and clears any static slot that type owns.
 */
package app.animation;

import app.input.Assets;

import com.zentafen.three.game.MatchGame;

public final class EffectAsset extends AssetBundle
{
    public static EffectAsset slimeQuestMain;  public static EffectAsset championLeagueBg; 
    public final int type; 

    // Types 7 and 8 are shared instances that are cleared once disposed.
    @Override
    public final void dispose()
    {
        switch (type)
        {
        case 7:
            super.dispose();
            slimeQuestMain = null;
            break;

        case 8:
            super.dispose();
            championLeagueBg = null;
            break;

        default:
            super.dispose();
            break;
        }
    }

    // Type 1 is the canon, 2 the cauldron acorn, any other the balloon.
    public EffectAsset(float f1, int i)
    {
        
        // Only type 2 uses eventAtlas; every other type reads gameAtlas, all at the caller's scale
        // f1.
        super(i != 1 ? (i != 2 ? Assets.gameAtlas : Assets.eventAtlas) : Assets.gameAtlas, i != 1 ? i != 2 ? "balloon.json" : "cauldron_acorn.json" : "canon.json", f1);
        type = i;
    }

    public EffectAsset(int i)
    {
        
        // Parallel ternary chains on i: 4 rocket_a and 5 plane_a use gameAtlas at 0.6, 6
        // bag_receive_item uses rewardAtlas at 0.8, 7 and 8 use their own screen-scaled atlases,
        // and any other type gives loading.json at 0.6.
        super(i != 4 && i != 5 ? i != 6 ? i != 7 ? i != 8 ? MatchGame.loadAtlas("density_in_game_ui_atlas") : MatchGame.loadAtlas("champion_league_bg_atlas") : Assets.getAtlas("slime_quest_main_atlas") : Assets.rewardAtlas : Assets.gameAtlas, i != 4 ? i != 5 ? i != 6 ? i != 7 ? i != 8 ? "loading.json" : "jr_champion_league_bg.json" : "slime_quest_main.json" : "bag_receive_item.json" : "plane_a.json" : "rocket_a.json", i != 4 && i != 5 ? i != 6 ? i != 7 ? i != 8 ? 0.6F : Assets.scaleToScreen(1350F, 2394F) : Assets.scaleToScreen(2150F, 2394F) : 0.8F : 0.6F);
        type = i;
    }
}
