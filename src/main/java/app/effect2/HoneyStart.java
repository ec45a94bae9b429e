/*
 * A two-stage BaseEffect for honey: frame starts at 2, each hit while isActive holds lowers it,
 * and the frame indexes regionsW and picks the sound. When a hit leaves it inactive, onFinished
 * posts i0_2(21) with the owner's cell, stores the board's pending count and posts TileTask mode
 * 0, then the owner is destroyed.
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

public final class HoneyStart extends BaseEffect {

    public int count;
    public static String[] honeyStartNames = {
        "honey_start_a",
        "honey_start_b",
        "honey_start_c"
    };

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
        return StageTextures.regionsW[frame];
    }

    @Override
    public final void onFinished() {
        final Tile tile = owner.cell;
        Gdx.app.postRunnable(new i0_2(21, this, tile));
        // count is later handed to addBonusTurns by TileTask mode 1, which HoneySpreadListener
        // posts when the honey_start animation completes.
        count = GameBoard.getInstance().getPendingCount();
        Gdx.app.postRunnable(new TileTask(this, 0));
    }

    @Override
    public final void playSound() {
        // Frame 0 plays 198 and frame 1 plays 128; other values play nothing.
        switch (frame) {
            case 0:
                SoundPlayer.playSound(198);
                break;
            case 1:
                SoundPlayer.playSound(128);
        }

    }

    @Override
    public final void render() {
        Array<? extends TextureRegion> frames = getFrames();
        Actor actor = owner;
        float baseX = androidx.appcompat.graphics.drawable.d.b(2.0F, actor.getX());
        float baseY = androidx.appcompat.graphics.drawable.d.b(2.0F, actor.getY());
        // Frame 0 spreads particles ±15 on both axes around the base point; other frames only
        // above it, 0 to 15.
        if (frame == 0) {
            for (int pass = 0; pass < 1; ++pass) {
                for (int i = 0; i < frames.size; ++i) {
                    SpriteParticle.create(frames.get(i), baseX + MathUtils.random(-15.0F, 15.0F), baseY + MathUtils.random(-15.0F, 15.0F));
                }
            }
        } else {
            for (int i = 0; i < frames.size; ++i) {
                SpriteParticle.create(frames.get(i), baseX + MathUtils.random(-15.0F, 15.0F), baseY + MathUtils.random(0.0F, 15.0F));
            }
        }

    }
}
