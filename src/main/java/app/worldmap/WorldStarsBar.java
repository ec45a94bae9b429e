/*
 * Progress bar for a world's stars. It reads the star count saved for the world's index, turns it
 * into a 0–1 fraction of three stars per level, and shows that share of the bar by cropping both
 * the texture region and the image height. When the count reaches the maximum, the complete star
 * is added.
 */
package app.worldmap;

import app.game.ui.AtlasImage;
import app.input.Assets;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.PlayerProgress;
import com.zentafen.three.game.gameplay.load.WorldInfo;

import game.ui.widgets.BaseGroup;

public final class WorldStarsBar extends BaseGroup {
    public WorldInfo world;
    public AtlasImage levelInfoImage;
    public AtlasImage completeImage, progressImage;
    public TextureRegion region;
    public int starsEarned;
    public int maxStars;
    public float progress, regionV, regionV2, barHeight;

    public WorldStarsBar(WorldInfo world) {
        setTransform(false);
        setTouchable(Touchable.disabled);
        this.world = world;
        // Three stars per level, so 20 levels give a maximum of 60.
        maxStars = world.levels.size * 3;
        levelInfoImage = new AtlasImage(Assets.atlas, "level_info_cont");
        completeImage = new AtlasImage(Assets.atlas, ("star_world_complete"));
        progressImage = new AtlasImage(Assets.atlas, ("world_prog"));
        region = new TextureRegion(Assets.atlas.findRegion("world_prog"));
        // The original V and V2 are kept so each reset crops from the full region and not from the
        // previous crop.
        regionV = region.getV();
        regionV2 = region.getV2();
        barHeight = progressImage.image.getHeight();
        progressImage.setPosition(3, 3);
        completeImage.setPosition( 87,9);
        addActor(levelInfoImage);
        addActor(progressImage);
        setSize(levelInfoImage.getWidth(), levelInfoImage.getHeight());
        reset();
    }

    @Override
    public void reset() {
        PlayerProgress gameData = MatchGame.getGameData();
        starsEarned = gameData.prefs.getInteger("world-stars-count-" + world.index, 0);
        progress = MathUtils.clamp(((float)starsEarned) / ((float)maxStars), 0, 1);
        // V moves from V2 toward the top by the progress share, keeping the lower part of the
        // texture. With 30 of 60 stars, progress is 0.5, V sits halfway, and the image is half of
        // barHeight.
        region.setV(regionV2 - ((regionV2 - regionV) * progress));
        progressImage.setDrawable(new TextureRegionDrawable(region));
        progressImage.image.setHeight(barHeight * progress);
        // Nothing here removes completeImage, so once added it stays through later resets.
        if (starsEarned >= maxStars) {
            addActor(completeImage);
        }
    }
}
