/*
 * Fires a rocket up one column. activate uses constant acceleration from rest to work out when the
 * rocket reaches the board and how long it takes to cross it. It schedules an ExplosionRunnable
 * for the column with those values. It then launches a pooled RocketParticleActor from below the
 * lower edge up to the upper panel, clipped to the play area. Last, it logs a Powerup_Use event,
 * records -1 for ROCKET_ID and resets that item's button.
 */
package game.powerup;

import actors.GameBoard;

import app.assets.SoundPlayer;
import app.bridge.InventoryTracker;
import app.input.Assets;
import app.level2.LevelManager;
import app.screen.GameScreen;
import app.screen.LevelScreen3;
import app.util.PooledBundle;

import grid.CellGrid;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.ItemTransactionEvent;

import physics.Physics;

import panels.PanelLayout;

import particles.ParticlePools;

public final class RocketPowerup implements Selection {
    @Override
    public final void activate(int i, int i2) {
        PanelLayout w = Physics.panelLayout;
        float top = w.getUpperPanel().getY();
        // min is the lower of the bottom panel's top and the board's bottom, so y below is never
        // negative.
        float min = Math.min(w.getBottomPanel().getTop(), GameBoard.getInstance().getY());
        // Board height: getCellScale() times the row count.
        float cellScale = LevelManager.getCellScale() * LevelManager.instance.boardRows;
        float y = GameBoard.getInstance().getY() - min;
        double d = y;
        double d2 = y * 1280.0f + 0.0f;
        // 1280 is twice the actor's gravity of 640, so sqrt is the rocket's speed after rising y
        // from rest. For example, y=20 gives 160.
        double sqrt = Math.sqrt(d2);
        double d3 = cellScale;
        double d4 = 1280.0f * cellScale;
        double d5 = (sqrt * sqrt) + d4;
        SoundPlayer.playSound(80);
        // The first delay is 2y/v, for example 2·20/160 = 0.25 s; if y is 0 this is 0/0, which is
        // NaN. The second value is 2H/(v1+v2), the time to cross the board, where v2 = sqrt(v1² +
        // 1280·H). For example, H=450 and v1=160 give about 0.96 s.
        GameBoard.getInstance().addAction(Actions.delay((float) ((d / (0.0d + sqrt)) * 2.0d), Actions.run(new ExplosionRunnable(sqrt, 2.0d * (d3 / (Math.sqrt(d5) + sqrt)), i))));
        RocketParticleActor rocketParticleActor = Pools.obtain(RocketParticleActor.class);
        float y2 = min - GameBoard.getInstance().getY();
        float y3 = top - GameBoard.getInstance().getY();
        float f = 1 / 1.5f;
        PanelLayout w2 = Physics.panelLayout;
        float y4 = w2.getUpperPanel().getY();
        float bottom;
        // On LevelScreen3 the clip reaches down to -getOffsetY(); on other screens it starts at
        // the bottom panel's top.
        if (GameScreen.instance.getClass() == LevelScreen3.class) {
            bottom = -Assets.getOffsetY();
        } else {
            bottom = w2.getBottomPanel().getTop();
        }
        // The clip covers 480 plus both horizontal offsets and runs up to the upper panel's y.
        rocketParticleActor.srcBounds.set(-Assets.getOffsetX(), bottom, Assets.getOffsetX() * 2.0f + 480, y4 - bottom);
        rocketParticleActor.velocity = 0.0f;
        // The gravity must stay half of the 1280 used above, or the scheduled delays stop matching
        // the rocket's motion.
        rocketParticleActor.gravity = 640.0f;
        rocketParticleActor.initialVelocity = 0.0f;
        TextureAtlas.AtlasRegion atlasRegion = EffectAssets.rocketRegion;
        rocketParticleActor.frame = atlasRegion;
        rocketParticleActor.width = ((float) atlasRegion.getRegionWidth()) * f;
        rocketParticleActor.height = rocketParticleActor.frame.getRegionHeight() * f;
        // Subtracting half the sprite width centers the sprite on the computed column x.
        rocketParticleActor.offsetX = androidx.appcompat.graphics.drawable.d.b(2.0f, CellGrid.columnToX(i)) - rocketParticleActor.width / 2.0f;
        // In board-relative coordinates, the sprite starts with its top at min and stops drawing
        // once posY reaches the upper panel.
        rocketParticleActor.startY = y2 - rocketParticleActor.height;
        rocketParticleActor.posY = rocketParticleActor.startY;
        rocketParticleActor.endY = y3;
        rocketParticleActor.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        rocketParticleActor.setPosition(0.0f, 0.0f);
        rocketParticleActor.setSize(rocketParticleActor.width, rocketParticleActor.height);
        rocketParticleActor.particleEffect = ParticlePools.effectPool1.obtain();
        GameScreen.instance.addToLayer(1, rocketParticleActor);
        PooledBundle pooledBundle = new PooledBundle();
        pooledBundle.put("type", "rocket");
        MatchGame.instance.trackEventWithParams("Powerup_Use", pooledBundle);
        InventoryTracker.changeItem(-1, ItemTransactionEvent.Placement.in_game_play, "ROCKET_ID");
        w.getBottomPanel().createItem("ROCKET_ID").reset();
    }

}
