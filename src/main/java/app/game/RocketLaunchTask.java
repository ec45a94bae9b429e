/*
 * Launches a rocket piece when run, typically scheduled as a runnable. It starts a vertical wave
 * up the rocket's column and hands the tile's RocketBar animation to a new ParticleActor that
 * climbs from the tile. It then schedules a DeferredAction on the tile. delay sets the wave's
 * spacing, and half of it sets when that action runs; speed becomes the rocket's target y.
 */
package app.game;

import app.assets.DeferredAction;
import app.assets.SoundPlayer;
import physics.Physics;
import app.effect3.WaveAction2;
import app.effects.ParticleActor;
import grid.CellGrid;
import app.input.Assets;
import panels.PanelLayout;
import app.screen.GameScreen;
import com.esotericsoftware.spine.Bone;
import actors.GameBoard;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import particles.ParticlePools;

public final class RocketLaunchTask implements Runnable {

  public final RocketTile owner;
  public final double delay;
  public final float speed;

  public RocketLaunchTask(RocketTile owner, double delay, float speed) {
    this.owner = owner;
    this.delay = delay;
    this.speed = speed;
  }

  @Override
  public final void run() {
    RocketTile owner = this.owner;
    double delay = this.delay;
    float speed = this.speed;
    SoundPlayer.playSound(124);
    Physics.vibrate(1000);
    // The wave starts at the rocket's column, 7 units below the y of the row two above the tile,
    // which is the first row past the rocket's two-cell height.
    float waveX = CellGrid.columnToX(owner.owner.column);
    float waveY = CellGrid.rowToY(owner.owner.row + 2) - 7.0F;
    WaveAction2 wave = Actions.action(WaveAction2.class);
    wave.anchor = null;
    wave.startX = waveX;
    wave.startY = waveY;
    // countY 0 makes one vertical sweep up the rocket's column.
    wave.countY = 0;
    wave.countX = 1;
    wave.excluded = null;
    GameBoard.getInstance().addAction(wave);
    boolean primary = owner.active;
    // The two ternaries pick owner and its partner in opposite order, so together they test both
    // cells: the result is true when either cell has under flags 128, whichever one is active.
    wave.ignoreBlocked =
        (primary ? owner : owner.next).owner.underFlags == 128
            || (!primary ? owner : owner.next).owner.underFlags == 128;
    wave.offset = 0.0F;
    // delay serves as the wave's spacing and, halved, as the wait before the deferred action; e.g.
    // 0.8 gives 0.4 seconds.
    float duration = wave.spacing = (float) delay;
    wave.maxReach = 650.0F;

    ParticleActor rocket = new ParticleActor();
    float x = (rocket.animation = owner.bar).rootGroup.getX();
    float y = owner.owner.getY();
    float startY = GameBoard.getInstance().getY() + y;
    int column = owner.owner.column;
    PanelLayout layout = Physics.panelLayout;
    float bottom = layout.getUpperPanel().getY();
    float top = layout.getBottomPanel().getTop();
    // keep the rocket inside the area between the two panels
    rocket.bounds.set(
        -Assets.getOffsetX(), top, Assets.getOffsetX() * 2.0F + 480, bottom - top);
    // It rises from rest with an acceleration of 650 until it reaches speed, the upper panel's y.
    rocket.elapsed = 0.0F;
    rocket.acceleration = 650.0F;
    rocket.velocity = rocket.startVelocity = 0.0F;
    rocket.x = x;
    rocket.startY = startY;
    rocket.y = startY;
    rocket.endY = speed;
    rocket.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    rocket.setPosition(0.0F, 0.0F);
    rocket.setSize(rocket.animation.rootGroup.getWidth(), rocket.animation.rootGroup.getHeight());
    rocket.trailEffect = ParticlePools.rocketTrailPool.obtain();
    rocket.mainEffect = ParticlePools.rocketFrontPool.obtain();
    // The front and back particle anchors are bones looked up by slot name, so the skeleton must
    // contain both slots.
    rocket.mainConfig = rocket.animation.animator.findBySlotName("rocket_front_particle");
    rocket.trailConfig = rocket.animation.animator.findBySlotName("rocket_back_particle");
    VelnedexParticleEffect frontEffect = rocket.mainEffect;
    float startX = rocket.x;
    Bone frontBone = rocket.mainConfig;
    // The front effect starts at the rocket's start position, shifted by the front bone's offset.
    frontEffect.setPosition(startX + frontBone.getX(), rocket.startY + frontBone.getY());
    GameScreen.instance.addToLayer(1, rocket);
    // Clearing the tile's bar leaves the animation held only by the flying rocket actor.
    owner.bar = null;
    GameBoard.getInstance()
        .addAction(Actions.delay(duration / 2.0F, Actions.run(new DeferredAction(owner, 2))));
  }
}
