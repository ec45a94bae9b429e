/*
 * A two-stage BaseEffect: frame starts at 2 and each hit while isActive holds lowers it, indexing
 * regionsO for the particle frames and choosing the sound. When a hit leaves it inactive,
 * onFinished posts i0_2(20) with the owner's cell, records the board's pending count in ticks and
 * posts DelayedTask(this, 0), then the owner is destroyed. render scatters the current frame's
 * regions as sprite particles around the owner.
 */
package app.effect2;

import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import actors.GameBoard;
import app.effect3.SpriteParticle;
import app.assets.SoundPlayer;
import app.game.Tile;
import app.stage.textures.StageTextures;

public final class GrassStart extends BaseEffect {

    public static String[] grassStartNames = {
        "grass_start_a",
        "grass_start_b",
        "grass_start_c"
    };
    public static boolean ready;
    public int ticks;

    {
        frame = 2;
    }

    @Override
    public final void hit() {
        if (isActive()) {
            frame--;
            if (!isActive()) {
                onFinished();
                owner.onDestroy();
            }
        }
    }

    @Override
    public final int getFrameCount() {
        return 1;
    }

    @Override
    public final Array<? extends TextureRegion> getFrames() {
        return StageTextures.regionsO[frame];
    }

    @Override
    public final void onFinished() {
        final Tile tile = owner.cell;
        // Posted runnables run later on the application thread in posting order, so ticks is
        // already set when DelayedTask runs.
        Gdx.app.postRunnable(new i0_2(20, this, tile));
        ticks = GameBoard.getInstance().getPendingCount();
        Gdx.app.postRunnable(new DelayedTask(this, 0));
    }

    @Override
    public final void playSound() {
        // Frame 0 plays 165 and frame 1 plays 164; other values play nothing.
        switch (frame) {
            case 0:
                SoundPlayer.playSound(165);
                break;
            case 1:
                SoundPlayer.playSound(164);
        }

    }

    @Override
    public final void render() {
        if (frame == 0) {
            Array frames = getFrames();
            Array extras = StageTextures.regionsQ;
            Actor actor = owner;
            // Alignment 1 gives the horizontal center; the regions spread ±15 across and 0 to 20
            // above the vertical center.
            float x = actor.getX(1);
            float y = actor.getY();

            // region 4 of the first frame is not scattered
            for (int i = frames.size - 1; i >= 0; --i) {
                if (i != 4) {
                    TextureRegion region = (TextureRegion) frames.get(i);
                    float particleX = x + MathUtils.random(-15.0F, 15.0F);
                    SpriteParticle.create(region, particleX, actor.getY(1) + MathUtils.random(0.0F, 20.0F));
                }
            }

            // The outer loop makes one pass, adding each regionsQ region near the actor's bottom
            // edge with 0 to 5 of lift.
            for (int pass = 0; pass < 1; ++pass) {
                for (int i = 0; i < extras.size; ++i) {
                    SpriteParticle.create((TextureRegion) extras.get(i), x + MathUtils.random(-15.0F, 15.0F), y + MathUtils.random(0.0F, 5.0F));
                }
            }
        } else {
            Array frames = getFrames();
            Actor actor = owner;
            float x = actor.getX(1);

            // Other frames spread narrower, ±5, and sit 12 to 20 above the center.
            for (int i = 0; i < frames.size; ++i) {
                float particleX = x + MathUtils.random(-5.0F, 5.0F);
                SpriteParticle.create((TextureRegion) frames.get(i), particleX, actor.getY(1) + MathUtils.random(12.0F, 20.0F));
            }
        }

    }

    @Override
    public final void dispose() {
    }
}
