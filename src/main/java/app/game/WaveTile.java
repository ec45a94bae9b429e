/*
 * Draws a one-cell wave tile. A click, when key 45 is in the sprite cache and its item count is
 * positive, plays a sound and hit effect and starts a 0.3-second squash animation.
 */
package app.game;

import app.assets.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.actions.HitEffects;
import app.level2.LevelManager;
import app.progress.LevelStats;

import java.util.Map;

public final class WaveTile extends Entity implements Clickable, LayeredDrawable {

    private static final float DURATION = 0.3f;
    public float kickY;
    public float kickX;
    public float timer = DURATION;

    public WaveTile(Tile o) {
        owner = o;
    }

    @Override
    public final void onClick(int x, int y) {
        Map cache = LevelStats.spriteCache;
        Integer key = 45;
        if (cache.containsKey(key) && ((Integer) LevelStats.itemCache.get(key)).intValue() > 0) {
            // A new squash starts only after the previous one has finished.
            if (timer >= DURATION) timer = 0;
            SoundPlayer.playSound(179);
            HitEffects.playEffect(owner);
        }
    }

    @Override
    public final void drawBody(Batch batch, float parentAlpha) {
        TextureAtlas.AtlasRegion r = TileRegions.waveRegion;
        float x = owner.getX() + 0 - kickX / 2f;
        float y = owner.getY() + kickY;
        batch.draw(r, x, y, LevelManager.getCellScale() + kickX, LevelManager.getCellScale() + 0);
    }

    @Override
    public final void drawTop(Batch batch, float parentAlpha) {

    }

    @Override
    public final void update(float delta) {
        if (timer < DURATION) {
            // A sine bump over the timer: at 0.15 s kickY is 12 and kickX is -12, so the image
            // rises 12 and narrows by 12 while staying centred.
            float wave = (float) Math.sin(Math.PI * (double) (timer / DURATION));
            kickY = 12 * wave;
            kickX = wave * -12;
        } else {
            timer = DURATION;
            kickX = kickY = 0;
        }
        timer += delta;
    }

    @Override
    public final int getLayer() {
        return 1;
    }

    @Override
    public final void release() {
        // Release stops any running squash so a reused tile starts at rest.
        timer = DURATION;
        kickX = kickY = 0;
        super.release();
    }
}
