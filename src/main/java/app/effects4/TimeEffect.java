/*
 * Draws the gem's color frame, then a "time" region with the resolution suffix over the full cell
 * from the gem's position.
 */
package app.effects4;

import app.bridge.AssetLoader;
import app.input.Assets;
import app.level2.LevelManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import gem.Gem;
import gem.GemTextures;

public final class TimeEffect extends AbstractGemRenderer {
    public TextureAtlas.AtlasRegion timeRegion;

    @Override
    public final void draw2(Batch batch) {
        super.draw2(batch);
        drawRegion(batch, this.timeRegion, 0.0f, 0.0f, LevelManager.getCellScale(), LevelManager.getCellScale());
    }

    @Override
    public final void load() {
        setRegion(GemTextures.getFrame(((Gem) this.actor).colorType));
        this.timeRegion = Assets.gameAtlas.findRegion(AssetLoader.withResolutionSuffix("time"));
    }
}
